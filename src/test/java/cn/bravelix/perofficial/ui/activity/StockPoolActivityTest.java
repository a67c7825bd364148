package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.model.SubjectHeaderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The theme's stock pool, opened by its route with the pool's stocks, lists each stock with its description. */
@RunWith(RobolectricTestRunner.class)
public class StockPoolActivityTest {

    @Test
    public void listsThePoolsStocks() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("平安银行");
        parcel.writeString("sz000001");
        parcel.writeString("银行龙头");
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.setDataPosition(0);
        ArrayList<SubjectHeaderModel.StockDetailBean> stocks = new ArrayList<>();
        stocks.add(SubjectHeaderModel.StockDetailBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/subject/stockpool").withParcelableArrayList("data", stocks).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(StockPoolActivity.class, started).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("平安银行", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("银行龙头", ((TextView) row.findViewById(R.id.tvDescribe)).getText().toString());
    }
}
