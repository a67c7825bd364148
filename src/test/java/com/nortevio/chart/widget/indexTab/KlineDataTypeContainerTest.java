package com.nortevio.chart.widget.indexTab;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nortevio.chart.index.IndexFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KlineDataTypeContainerTest {

    @After
    public void restoreForwardAdjusted() {
        IndexFactory.getIndexConfig("复权").setIndexValues(new int[]{0});
    }

    @Test
    public void selectsTheDataTypeOfTheSavedAdjustmentSetting() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("前复权", new KlineDataTypeContainer(context).getCurrentIndex());

        IndexFactory.getIndexConfig("复权").setIndexValues(new int[]{1});
        assertEquals("不复权", new KlineDataTypeContainer(context).getCurrentIndex());
    }
}
