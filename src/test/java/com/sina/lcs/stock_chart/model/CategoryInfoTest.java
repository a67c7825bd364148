package com.sina.lcs.stock_chart.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A category keeps its market, code and volume unit (hands for Shanghai/Shenzhen, shares for
 * Hong Kong) when passed through fragment arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryInfoTest {

    @Test
    public void volumeUnitFollowsMarketAndSurvivesParcel() {
        CategoryInfo hs = new CategoryInfo();
        hs.setMarketCode("sh", "600000");
        assertEquals("手", hs.volumnUnit);

        CategoryInfo hk = new CategoryInfo();
        hk.name = "腾讯控股";
        hk.setMarketCode("hk", "00700");
        Parcel parcel = Parcel.obtain();
        hk.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CategoryInfo copy = CategoryInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("股", copy.volumnUnit);
        assertEquals("hk00700", copy.id);
        assertEquals(CategoryInfo.TYPE_HK, copy.type);
        assertEquals("腾讯控股", copy.name);
    }
}
