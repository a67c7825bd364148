/*
 * Binds one news item to PromotionSelfChoiceViewHolder and checks the title and the author line
 * when no publish time is set.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo;
import com.sina.licaishi_discover.model.LcsHomeDynamicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news row of the optional-stock intelligence list. */
@RunWith(RobolectricTestRunner.class)
public class PromotionSelfChoiceViewHolderTest {

    @Test
    public void rowWithoutPublishTimeShowsItsAuthor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        PromotionSelfChoiceViewHolder holder = new PromotionSelfChoiceViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_promotion_self_choice, parent, false));
        LcsHomeBigShotDynamicInfo item = new LcsHomeBigShotDynamicInfo();
        // getInfo() returns the object set here, so the info must be set before the title and
        // author can be written into it.
        item.setInfo(new LcsHomeDynamicInfo());
        item.getInfo().setTitle("半导体板块午后走强");
        item.getInfo().setAuthor("新浪财经");

        holder.onBind(item);

        assertEquals("半导体板块午后走强", ((TextView) holder.itemView.findViewById(R.id.item_promotion_content)).getText().toString());
        // The author and the time are joined by two spaces. With no time set, the line keeps those
        // two trailing spaces instead of dropping them.
        assertEquals("新浪财经  ", ((TextView) holder.itemView.findViewById(R.id.item_promotion_name_time)).getText().toString());
    }
}
