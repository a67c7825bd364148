/*
 * Robolectric test that binds one CashInItem through CashInAdapter and checks the bound row's
 * title, its description with the link text appended, and the order in which the two listener
 * callbacks fire. Each callback appends a tagged string to one list, so a single assertion at the
 * end checks both which callbacks ran and their order.
 */
package com.lorneza.app.cashin.ui;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorneza.app.cashin.model.CashInItem;
import com.sina.ggt.trade.image.ImageLoader;
import com.sina.ggt.trade.view.recyleview.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A payment row shows its name, then its description with the link text on the next line; a tap
 * on the link reports the row and the link's address, a tap on the row the item.
 */
@RunWith(RobolectricTestRunner.class)
public class CashInAdapterTest {

    @Test
    public void rowShowsLinkAndReportsClicks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the trade module's start sets up its image loader
        ImageLoader.getInstance().init(activity, activity.getCacheDir(), 0);
        CashInAdapter adapter = new CashInAdapter(activity);
        // The assertions show the second argument as the title, the third as the description, the
        // sixth as the link text and the last as the address passed to onLinkClicked; getKey
        // returns "bank".
        CashInItem item = new CashInItem("bank", "银行转账", "工作日到账", "", "", "查看说明", "https://stand.in/help");
        adapter.addAll(Collections.singletonList(item));
        List<String> clicks = new ArrayList<>();
        adapter.setListener(new CashInAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(int position, CashInItem clicked) {
                clicks.add("item " + clicked.getKey());
            }

            @Override
            public void onLinkClicked(int position, String url) {
                clicks.add("link " + url);
            }
        });

        // A bare FrameLayout is enough as the parent, and 0 is the view type used for the single
        // row.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("银行转账", ((TextView) holder.getView(android.R.id.title)).getText().toString());
        TextView content = holder.getView(android.R.id.content);
        assertEquals("工作日到账\n查看说明", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The description "工作日到账" is five characters and the newline sits at index 5, so the link
        // text must start at 6.
        assertEquals(6, text.getSpanStart(links[0]));
        // The link is tapped before the row, and the expected list at the end relies on that
        // order.
        links[0].onClick(content);
        holder.getConvertView().performClick();
        assertEquals(List.of("link https://stand.in/help", "item bank"), clicks);
    }
}
