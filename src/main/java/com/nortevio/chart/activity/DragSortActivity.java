/*
 * Builds its screen in code. For the main-chart and then the sub-chart index list it adds a label
 * and a ListView, and the two lists share the leftover height equally. Each list's adapter gets a
 * listener that turns a row's key code into a parameter panel, shown in a popup anchored at the
 * bottom. The category id built from the intent extras is passed to both adapters.
 */
package com.nortevio.chart.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.CciIndexSettingAdapter;
import com.nortevio.chart.adapter.DragSortAdapter;
import com.nortevio.chart.adapter.EneIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.ObvIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;
import com.nortevio.chart.adapter.VolumeIndexSettingAdapter;
import com.nortevio.chart.adapter.WrIndexSettingAdapter;
import com.nortevio.chart.index.IndexFactory;

/**
 * The K-line index settings of a contract (extras CONTRACT_MARKET, CONTRACT_CODE): the main-chart
 * and sub-chart indexes in the user's order; the settings icon of a row opens that index's
 * parameter panel, and a closed panel counts as cancelled.
 */
public class DragSortActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain string concatenation: a missing extra is appended as the text null, so a market
        // given without a code yields the market followed by null.
        String categoryId = getIntent().getStringExtra("CONTRACT_MARKET") + getIntent().getStringExtra("CONTRACT_CODE");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addList(root, "主图指标", new DragSortAdapter(this, IndexFactory.getMainKlineIndex(this), 0, categoryId, null));
        addList(root, "副图指标", new DragSortAdapter(this, IndexFactory.getSubKlineIndex(this), 0, categoryId, null));
        setContentView(root);
    }

    private void addList(LinearLayout root, String title, DragSortAdapter adapter) {
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        root.addView(tvTitle);
        // Only keyCode is used, as the index name; categoryId and lineType are ignored, and root
        // is captured as the popup anchor.
        adapter.setCheckableListener((keyCode, categoryId, lineType) -> showIndexSetting(root, keyCode));
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the two lists split the space left after the labels.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void showIndexSetting(LinearLayout root, String indexName) {
        IndexSettingBaseAdapter adapter = settingAdapter(indexName);
        // For an index with no panel the tap does nothing.
        if (adapter == null) {
            return;
        }
        // A new adapter is built for every tap, and initView is called on it before its view is
        // placed in the popup.
        adapter.initView();
        // Focusable, so the panel's edit boxes can take keyboard input.
        PopupWindow popup = new PopupWindow(adapter.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Every way of closing the popup, including after a confirm, goes through
        // notifyCancelClicked.
        popup.setOnDismissListener(adapter::notifyCancelClicked);
        popup.showAtLocation(root, android.view.Gravity.BOTTOM, 0, 0);
    }

    /** The parameter panel of an index; null for one without parameters. */
    private IndexSettingBaseAdapter settingAdapter(String indexName) {
        // A null indexName throws NullPointerException, as any switch on a null String does.
        switch (indexName) {
            case "MA": return new MaIndexSettingAdapter(this);
            case "BOLL": return new BollIndexSettingAdapter(this);
            case "ENE": return new EneIndexSettingAdapter(this);
            case "MACD": return new MacdIndexSettingAdapter(this);
            case "KDJ": return new KDJIndexSettingAdapter(this);
            case "RSI": return new RsiIndexSettingAdapter(this);
            case "BIAS": return new BiasIndexSettingAdapter(this);
            case "CCI": return new CciIndexSettingAdapter(this);
            case "WR": return new WrIndexSettingAdapter(this);
            case "OBV": return new ObvIndexSettingAdapter(this);
            // Both the Latin name and the Chinese label select the volume panel.
            case "VOLUME":
            case "成交量": return new VolumeIndexSettingAdapter(this);
            // Matching is exact, so a name not listed, or a case variant such as ma, returns null.
            default: return null;
        }
    }
}
