/*
 * Checks how LcsPlannerHomePlanIntermediary picks and fills its rows from plan models that the
 * plan helper builds. refreshData with true replaces the rows and with false appends to them.
 * getItemViewType and getViewHolder together choose between the sell and running holders, and
 * onBindViewHolder formats the return of a running plan.
 */
package com.sina.licaishi.ui.intermediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionRunningViewHolder;
import com.sina.licaishi.ui.intermediary.viewholder.PlanCollectionSellViewHolder;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A planner's plans: not yet running plans (status up to 2) get the sell row, the others the running row with their return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class LcsPlannerHomePlanIntermediaryTest {

    /**
     * Sets only the name, the status and the current return, the three fields these rows read.
     */
    private static MPlanerModel plan(String name, int status, float ror) {
        MPlanerModel m = new MPlanerModel();
        m.setName(name);
        m.setStatus(status);
        m.setCurr_ror(ror);
        return m;
    }

    @Test
    public void rowsFollowThePlanStatusAndARefreshReplacesThem() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        LcsPlannerHomePlanIntermediary rows = new LcsPlannerHomePlanIntermediary(parent.getContext(), new ArrayList<MPlanerModel>());
        rows.refreshData(Arrays.asList(plan("presale", 2, 0f), plan("running", 3, 0.125f)), true);
        // false appends, so the two plans from the first call plus this one give 3.
        rows.refreshData(Arrays.asList(plan("ended", 5, -0.05f)), false);
        assertEquals(3, rows.getItemCount());

        // Position 0 has status 2, which gets the sell holder.
        RecyclerView.ViewHolder sell = rows.getViewHolder(parent, rows.getItemViewType(0));
        assertTrue(sell instanceof PlanCollectionSellViewHolder);
        RecyclerView.ViewHolder running = rows.getViewHolder(parent, rows.getItemViewType(1));
        // A return of 0.125 is shown as a signed percentage with two decimals: "+12.50%".
        rows.onBindViewHolder(running, 1);
        assertTrue(running instanceof PlanCollectionRunningViewHolder);
        assertEquals("+12.50%", ((TextView) running.itemView.findViewById(R.id.tv_curr_ror)).getText().toString());

        // true replaces everything, so only this one plan is left.
        rows.refreshData(Arrays.asList(plan("only", 1, 0f)), true);
        assertEquals(1, rows.getItemCount());
    }
}
