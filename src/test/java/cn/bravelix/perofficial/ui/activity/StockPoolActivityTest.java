/*
 * Checks the theme stock pool in two ways. The first opens the ARouter route /subject/stockpool
 * with a one-stock list and checks the row's name and description. The second binds
 * ThemeStockListAdapter's holder directly and checks that a reused row loses the previous stock's
 * price. Each stock bean is built by writing strings into a Parcel and reading them back through
 * the bean's CREATOR.
 */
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
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.viewmodels.VMDyna;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.model.SubjectHeaderModel;

import cn.bravelix.perofficial.ui.adapter.ThemeStockListAdapter;
import cn.bravelix.perofficial.ui.viewHolder.ThemeStockViewHolder;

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
        // The five strings are read back in the order written; here the first shows as the name
        // and the third as the description, and the last two are null.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("平安银行");
        parcel.writeString("sz000001");
        parcel.writeString("银行龙头");
        parcel.writeString(null);
        parcel.writeString(null);
        // Rewinding to position 0 is needed, or CREATOR would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        ArrayList<SubjectHeaderModel.StockDetailBean> stocks = new ArrayList<>();
        stocks.add(SubjectHeaderModel.StockDetailBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/subject/stockpool").withParcelableArrayList("data", stocks).navigation(app);
        // The route's start is recorded on the application, and that recorded intent is then used
        // to build the page.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(StockPoolActivity.class, started).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create its rows,
        // so child 0 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("平安银行", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("银行龙头", ((TextView) row.findViewById(R.id.tvDescribe)).getText().toString());
    }

    @Test
    public void aReusedRowDropsTheLastStocksQuote() {
        ArrayList<ThemeStockListAdapter.ItemBean> items = new ArrayList<>();
        for (String symbol : new String[]{"sz000001", "sh600036"}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeString(symbol);
            // The symbol is written as both the first and the second string, so each bean's name
            // and symbol are the same.
            parcel.writeString(symbol);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.setDataPosition(0);
            items.add(new ThemeStockListAdapter.ItemBean(SubjectHeaderModel.StockDetailBean.CREATOR.createFromParcel(parcel)));
            parcel.recycle();
        }
        MCommonStockInfo quote = new MCommonStockInfo();
        quote.preClosePrice = 10.0;
        quote.dyna = new VMDyna();
        quote.dyna.lastPrice = 11.0;
        // Only the first item gets a quote, with preclose 10.0 and last price 11.0, which the row
        // shows as 11.00.
        items.get(0).quote = quote;

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        ThemeStockListAdapter adapter = new ThemeStockListAdapter(items);
        ThemeStockViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("11.00", ((TextView) holder.itemView.findViewById(R.id.tvPrice)).getText().toString());
        // Binding the same holder to the second item, which has no quote, must replace 11.00 with
        // --, so a recycled row does not carry over the first stock's price.
        adapter.bindViewHolder(holder, 1);
        assertEquals("--", ((TextView) holder.itemView.findViewById(R.id.tvPrice)).getText().toString());
    }
}
