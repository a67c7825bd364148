/*
 * Tests QuestionListAdapter row binding for two asks that differ only in is_anonymous. Row 0 ("1")
 * must show the anonymous string in place of the asker's name. Row 1 ("0") shows the name and the
 * price.
 */
package com.sina.licaishi.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuestionListAdapterTest {

    @Test
    public void anAnonymousAskHidesTheAskersName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MAskModel> asks = new ArrayList<>();
        asks.add(ask("1"));
        asks.add(ask("0"));
        // The second constructor argument is passed as null; getView must still bind rows without
        // it.
        QuestionListAdapter adapter = new QuestionListAdapter(activity, null, asks);
        FrameLayout parent = new FrameLayout(activity);

        View hidden = adapter.getView(0, null, parent);
        View shown = adapter.getView(1, null, parent);

        assertEquals(activity.getString(R.string.anonymous), ((TextView) hidden.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("asker", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
        // The price 9.9f is expected as "9元", so the adapter shows only the whole yuan and drops
        // the fraction.
        assertEquals("9元", ((TextView) shown.findViewById(R.id.tv_price)).getText().toString());
    }

    /**
     * Builds an ask with fixed content, name and price of 9.9f, so the two rows differ only in the
     * anonymous flag given.
     */
    private static MAskModel ask(String anonymous) {
        MAskModel m = new MAskModel();
        m.setContent("question");
        m.setWb_name("asker");
        m.setIs_anonymous(anonymous);
        m.setPrice(9.9f);
        return m;
    }
}
