/*
 * Binds one DataBean entry to a list row. setViewData stores the context and then calls
 * setItemData, which shows the time part of the created time and the content text, and hands URL
 * click handling to the common module protocol. It also shows the picture, if there is one, with a
 * tap that opens PhotoViewFragment, and sets divider visibility from isone. setItemData reads
 * mContext, so calling it before setViewData leaves that context null.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTopLinModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.PhotoViewFragment;

public class TopLinItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_content, tv_time;
    public ImageView iv_cover_one;
    private ImageView imageView;
    private Context mContext;
    /**
     * One loader instance for all rows; displayImage loads the picture into the given view.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View viewDiv;

    public TopLinItemViewHolder(View itemView) {
        super(itemView);

        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        imageView = (ImageView) itemView.findViewById(R.id.iv_original_pic);
        viewDiv = itemView.findViewById(R.id.divider_view);
    }

    public void setViewData(final DiscoverTopLinModel.DataBean discoverTopLinModel, Context context) {
        mContext = context;

        // A null model leaves the row showing whatever an earlier bind put there.
        if (discoverTopLinModel != null) {
            setItemData(discoverTopLinModel, tv_time, tv_content, imageView);
        }
    }

    public void setItemData(final DiscoverTopLinModel.DataBean model, final TextView tv_time, final TextView tv_content, final ImageView iv_pic) {
        // Keeps the characters from length−8 up to length−3, so a value ending in "10:25:30" shows
        // "10:25". The value must be at least 8 characters long, or substring throws.
        tv_time.setText(model.getCreated_time().substring(model.getCreated_time().length() - 8, model.getCreated_time().length() - 3));
        tv_content.setText(model.getContent());
        // 超链接
        ModuleProtocolUtils.getCommonModuleProtocol(mContext).setURLClickEvent(tv_content, itemView);
        if (model.getOriginal_pic() != null && model.getOriginal_pic().length() > 0) {
            iv_pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getOriginal_pic(), iv_pic);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // mContext must be an AppCompatActivity, because the fragment is shown through
                    // its support fragment manager.
                    PhotoViewFragment.newInstance(model.getOriginal_pic()).show(((AppCompatActivity) mContext).getSupportFragmentManager(), PhotoViewFragment.class.getSimpleName());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            iv_pic.setVisibility(View.GONE);
        }
        // An isone of 0 hides the divider but keeps its space (INVISIBLE); any other value shows
        // it.
        if (model.getIsone() == 0) {
            viewDiv.setVisibility(View.INVISIBLE);
        } else {
            viewDiv.setVisibility(View.VISIBLE);
        }
    }
}
