/*
 * Feeds PlateContentLayout lists of PlateRankBean and counts the children of its row layouts. It
 * checks that cells fill three to a row and that row separators follow the filled rows. It also
 * checks that a second, shorter list clears rows the first one filled.
 */
package com.jalroto.gbs.quote.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalroto.gbs.R;
import com.jalroto.javabean.PlateRankBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The plate grid: three cells a row with a separator between neighbours; the second row (and
 * its horizontal separator) shows once a fourth plate comes; each cell shows the plate's rate.
 */
@RunWith(RobolectricTestRunner.class)
public class PlateContentLayoutTest {

    @Test
    public void fillsTheRowsThreeCellsAtATime() {
        PlateContentLayout layout = new PlateContentLayout(RuntimeEnvironment.getApplication());
        List<PlateRankBean> plates = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PlateRankBean bean = new PlateRankBean();
            bean.setPlateName("板块" + i);
            bean.setPlateRate(i == 0 ? 0.0125f : -0.01f);
            plates.add(bean);
        }
        layout.setContentData(plates);

        LinearLayout row1 = layout.findViewById(R.id.ll_content_01);
        LinearLayout row2 = layout.findViewById(R.id.ll_content_02);
        // With 4 plates, row 1 holds 3 cells and the 2 separators between them, 5 children in all,
        // and row 2 holds the fourth cell alone.
        assertEquals(5, row1.getChildCount());
        assertEquals(1, row2.getChildCount());
        // The separator under row 1 shows because row 2 has a cell; the one under row 2 stays
        // hidden while row 3 is empty.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.separator_horiz_01).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.separator_horiz_02).getVisibility());
        TextView rate = row1.getChildAt(0).findViewById(R.id.tv_plate_range);
        // 0.0125f is shown as "1.25%", the rate times 100 to two decimals with no sign, in the
        // colour expected for a positive rate.
        assertEquals("1.25%", rate.getText().toString());
        assertEquals(0xFFF22121, rate.getCurrentTextColor());
    }

    @Test
    public void aShorterListEmptiesTheThirdRow() {
        PlateContentLayout layout = new PlateContentLayout(RuntimeEnvironment.getApplication());
        // 9 plates fill all three rows; the second call, with 4, must remove the old cells of row
        // 3 and hide its separator again.
        layout.setContentData(plates(9));
        layout.setContentData(plates(4));

        assertEquals(1, ((LinearLayout) layout.findViewById(R.id.ll_content_02)).getChildCount());
        assertEquals(0, ((LinearLayout) layout.findViewById(R.id.ll_content_03)).getChildCount());
        assertEquals(View.GONE, layout.findViewById(R.id.separator_horiz_02).getVisibility());
    }

    private static List<PlateRankBean> plates(int count) {
        List<PlateRankBean> plates = new ArrayList<>();
        // Rates are left unset; only the count of plates matters to this test.
        for (int i = 0; i < count; i++) {
            PlateRankBean bean = new PlateRankBean();
            bean.setPlateName("板块" + i);
            plates.add(bean);
        }
        return plates;
    }
}
