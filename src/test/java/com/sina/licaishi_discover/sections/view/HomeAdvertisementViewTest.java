package com.sina.licaishi_discover.sections.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sina.licaishi_discover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAdvertisementViewTest {

    @Test
    public void closeHidesTheBannerBeforeTellingTheListener() {
        HomeAdvertisementView view = new HomeAdvertisementView(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        view.setOnShareListener(new HomeAdvertisementView.OnShareListener() {
            @Override public void onDismiss() { calls.add("dismiss"); }
            @Override public void onItemClick() { calls.add("item"); }
            @Override public void onCloseClick() { calls.add("close:" + view.getVisibility()); }
        });
        view.findViewById(R.id.mShareClose).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(List.of("close:" + View.GONE), calls);
    }
}
