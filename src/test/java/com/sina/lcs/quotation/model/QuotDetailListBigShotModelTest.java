/*
 * Round-trips a QuotDetailListBigShotModel, with a nested planner, info object and symbol list,
 * through a Bundle written to a Parcel and read back, then checks one field at each level. A
 * Bundle only parcels its contents when written, so the write and read are what exercise the
 * nested Parcelable code.
 */
package com.sina.lcs.quotation.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotDetailListBigShotModelTest {

    @Test
    public void anEntryPutInABundleArrivesWithItsFieldsAndInfo() {
        QuotDetailListBigShotModel entry = new QuotDetailListBigShotModel();
        entry.setId(7);
        PlannerInfo planner = new PlannerInfo();
        planner.setName("王理财");
        entry.setPlanner(planner);
        LcsHomeDynamicInfo info = new LcsHomeDynamicInfo();
        info.setTitle("大盘异动");
        SymbolInfo symbol = new SymbolInfo();
        symbol.setName("平安银行");
        // The list is set first because the symbol is added to the list getSymbols returns.
        info.setSymbols(new ArrayList<>());
        info.getSymbols().add(symbol);
        entry.setInfo(info);
        Bundle args = new Bundle();
        args.putParcelable("entry", entry);

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // Without this loader, getParcelable could fail to find the model's class when
        // unparcelling.
        read.setClassLoader(QuotDetailListBigShotModel.class.getClassLoader());
        QuotDetailListBigShotModel got = read.getParcelable("entry");

        assertEquals(7, got.getId());
        assertEquals("王理财", got.getPlanner().getName());
        assertEquals("大盘异动", got.getInfo().getTitle());
        assertEquals("平安银行", got.getInfo().getSymbols().get(0).getName());
        parcel.recycle();
    }
}
