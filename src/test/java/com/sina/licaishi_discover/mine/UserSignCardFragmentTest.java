/*
 * Attaches UserSignCardFragment to a bare FragmentActivity and feeds it a sign model and a user
 * page model through loadData. It then reads the card's texts and checks which parts are shown for
 * a user who has not signed.
 */
package com.sina.licaishi_discover.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi_discover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sina.com.cn.courseplugin.channnel.model.NMallModel;

/** The mine page's sign card: streak text, shortened score, and the strip for an unsigned user. */
@RunWith(RobolectricTestRunner.class)
public class UserSignCardFragmentTest {

    @Test
    public void unsignedUserSeesStreakScoreAndStrip() {
        UserSignCardFragment fragment = new UserSignCardFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists before loadData writes into
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        NMallModel.NUserSignModel sign = new NMallModel.NUserSignModel();
        // A streak of 7 fills the days text, with the number set between spaces.
        sign.setSign_num(7);
        NUserPageModel user = new NUserPageModel();
        // A score of "12345" is shortened to tens of thousands with one decimal: 12345 / 10000 =
        // 1.2345, shown as "1.2w".
        user.setIntegral("12345");
        fragment.loadData(sign, user, 1);

        View view = fragment.requireView();
        assertEquals("已连续签到 7 天", ((TextView) view.findViewById(R.id.mTvSignDays)).getText().toString());
        assertEquals("1.2w", ((TextView) view.findViewById(R.id.mTvScore)).getText().toString());
        // For this user the signing strip and the open icon are shown, while the already-signed
        // frame is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.mRvCardSign).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_open).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mFlCardSign_already).getVisibility());
    }
}
