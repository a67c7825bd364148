/*
 * Round-trips a red-packet banner model, holding a nested route model, through a Bundle that is
 * written to a Parcel and read back, the way fragment arguments travel. It then checks that each
 * field that was set survives.
 */
package com.sina.licaishilibrary.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkTopModelTest {

    @Test
    public void redPacketBannerSurvivesTheFragmentArguments() {
        TalkTopModel banner = new TalkTopModel();
        banner.setTitle("红包");
        banner.setRelation_id("42");
        banner.setDrawableID(7);
        TalkTopRouteModel route = new TalkTopRouteModel();
        route.setType("h5");
        banner.setRoute(route);
        Bundle args = new Bundle();
        args.putParcelable("red_packet", banner);

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or the read would start after the
        // written data.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The unparcelled Bundle is given the model's class loader so that getParcelable can
        // rebuild TalkTopModel and its route.
        read.setClassLoader(TalkTopModel.class.getClassLoader());
        TalkTopModel got = read.getParcelable("red_packet");

        assertEquals("红包", got.getTitle());
        assertEquals("42", got.getRelation_id());
        assertEquals(7, got.getDrawableID());
        assertEquals("h5", got.getRoute().getType());
        parcel.recycle();
    }
}
