/*
 * Builds a placeholder row in code: a vertical, centred layout holding an empty-data picture over
 * a given text. A tap on it calls reloadData on the given fragment. It is not a RecyclerView
 * holder; callers add the view from getConvertView to a list themselves.
 */
package com.sina.licaishi.mock_trade.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.TradeBaseFragment;

/**
 * The "nothing here" row of a trade list: an optional picture over a text. A tap on it loads the
 * fragment's list again.
 */
public class BusinessEmptyViewHolder {

    private final LinearLayout convertView;
    private final ImageView imageView;

    public BusinessEmptyViewHolder(Context context, String text, final TradeBaseFragment fragment) {
        convertView = new LinearLayout(context);
        convertView.setOrientation(LinearLayout.VERTICAL);
        convertView.setGravity(Gravity.CENTER);
        // 40 dp turned into pixels and truncated: at density 3 this is 120 px, top and bottom.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        convertView.setPadding(0, padding, 0, padding);
        // RecyclerView layout params let the view sit directly in a RecyclerView as a full-width
        // row.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_empty_data);
        convertView.addView(imageView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        convertView.addView(textView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fragment, a tap does nothing.
                if (fragment != null) {
                    fragment.reloadData();
                }
            }
        });
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * GONE takes the picture's space away too, so only the text remains centred.
     */
    public void showImg(boolean show) {
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
