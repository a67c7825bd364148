/*
 * Writes a ConsumeRecordItem into a Bundle, sends the bundle through a Parcel, and reads it back
 * to check that three of its fields survive.
 */
package cn.bravelix.perofficial.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordItemTest {

    @Test
    public void aRecordPutInABundleArrivesWithItsFields() {
        ConsumeRecordItem record = new ConsumeRecordItem();
        record.setProduct_name("鲜花");
        record.setCoin("10");
        record.setPlanner_name("王理财");
        Bundle args = new Bundle();
        args.putParcelable("record", record);

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Reading starts at the current position, so it is reset to 0. Otherwise the read would
        // begin after the written data.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The read bundle needs a class loader that can find ConsumeRecordItem before
        // getParcelable can rebuild it.
        read.setClassLoader(ConsumeRecordItem.class.getClassLoader());
        ConsumeRecordItem got = read.getParcelable("record");

        assertEquals("鲜花", got.getProduct_name());
        assertEquals("10", got.getCoin());
        assertEquals("王理财", got.getPlanner_name());
        parcel.recycle();
    }
}
