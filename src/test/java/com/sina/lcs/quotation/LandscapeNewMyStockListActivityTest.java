package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ScreenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * My stocks turned to landscape show the group's name, and the data columns scroll beside the
 * pinned name column, starting a sixth of the screen in.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeNewMyStockListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheGroupWithTheColumnsBesideTheNames() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // the modules (the quote module's navigator among them) start as the app starts them
        cn.bravelix.perofficial.LCSApp.getInstance().init();
        // As NewMyStockTabFragment opens it when the phone is turned.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LandscapeNewMyStockListActivity.class)
                .putExtra("groupId", "-1").putExtra("groupName", "我的自选");

        LandscapeNewMyStockListActivity activity = Robolectric.buildActivity(LandscapeNewMyStockListActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的自选", ((TextView) activity.findViewById(R.id.tv_groupName_newMyStockListLand_frament)).getText().toString());
        FrameLayout.LayoutParams columns = (FrameLayout.LayoutParams)
                activity.findViewById(R.id.clhsv_newMyStockListLand_fragment).getLayoutParams();
        assertEquals((int) ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity, 7f)) / 6), columns.leftMargin);
    }
}
