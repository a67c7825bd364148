/*
 * Builds TopicDetailHeaderView directly from TopicModel objects whose fields are set by
 * reflection. The first test checks that the summary is read from the JSON in ext, that missing
 * keywords show "无", and that the stock section appears for FROM_TOPIC_STOCK. The second checks
 * that refreshData rebinds every count and the upvote state to the new topic instead of keeping
 * the first topic's values.
 */
package com.sina.licaishi.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi_library.stock.model.TopicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A topic's header shows the summary its extras carry, and "无" when it has no keywords. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailHeaderViewTest {

    @Test
    public void showsTheSummaryFromTheExtrasAndNoKeywords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicModel topic = new TopicModel();
        // TopicModel's fields are set through ReflectionHelpers rather than through setters.
        ReflectionHelpers.setField(topic, "title", "新能源");
        // ext holds a JSON string, and the header reads the summary from its desc key.
        ReflectionHelpers.setField(topic, "ext", "{\"desc\": \"锂电池的下一步\"}");
        ReflectionHelpers.setField(topic, "comment_num", 12);
        TopicDetailHeaderView header = new TopicDetailHeaderView(activity, topic, null, TopicDetailHeaderView.FROM_TOPIC_STOCK);

        TextView summary = header.findViewById(R.id.tv_topic_summary);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("锂电池的下一步", summary.getText().toString());
        assertEquals("12", ((TextView) header.findViewById(R.id.tv_topic_comment)).getText().toString());
        // No keywords were set, so the header falls back to "关键词：无".
        assertEquals("关键词：无", ((TextView) header.findViewById(R.id.tv_topic_keywords)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_topic_stock).getVisibility());
    }

    @Test
    public void refreshWithAnotherTopicShowsItsOwnZeroCountsAndNoUpvote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicModel first = new TopicModel();
        ReflectionHelpers.setField(first, "title", "新能源");
        ReflectionHelpers.setField(first, "comment_num", 12);
        // The first topic has non-zero counts and is already upvoted, so stale values would show
        // if refreshData kept them.
        ReflectionHelpers.setField(first, "parise_num", 5);
        ReflectionHelpers.setField(first, "is_parise", 1);
        TopicDetailHeaderView header = new TopicDetailHeaderView(activity, first, null, TopicDetailHeaderView.FROM_TOPIC_TALK);
        TopicModel second = new TopicModel();
        ReflectionHelpers.setField(second, "title", "白酒");
        // The second topic sets only a title, so its counts are 0 and it is not upvoted.
        header.refreshData(second, null);

        TextView upvote = header.findViewById(R.id.tv_topic_upvote);
        assertEquals("0", ((TextView) header.findViewById(R.id.tv_topic_comment)).getText().toString());
        assertEquals("0", upvote.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be cleared once
        // the new topic is not upvoted.
        assertNull(upvote.getCompoundDrawables()[2]);
    }
}
