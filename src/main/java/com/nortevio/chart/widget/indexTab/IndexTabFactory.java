/*
 * Builds and caches one IndexTab per index type string, giving each known type a fixed view id
 * plus its own label, text size and icon settings. The cache is static and keyed only by type. A
 * cached tab is reused only when it was built with the same Context instance. Unknown types get no
 * id, are not cached and yield null, which callers must check.
 */
package com.nortevio.chart.widget.indexTab;

import android.content.Context;
import android.view.View;

import com.nortevio.chart.R;

import java.util.HashMap;

public class IndexTabFactory {

    /**
     * Shared by all callers, with one entry per index type; an entry is overwritten when a
     * different context rebuilds its tab.
     */
    private static final HashMap<String, IndexTab> indexTabMaps = new HashMap<>();

    /**
     * Cached tabs are rebuilt and replaced when requested with a different context.
     */
    static IndexTab getIndexTab(Context context, String indexType){
        IndexTab tab = indexTabMaps.get(indexType);
        // Contexts are compared by reference, so any other Context instance forces a new tab that
        // replaces the cached one.
        if(tab != null && tab.getContext() == context) return tab;

        tab = new IndexTab(context);
        tab.setIndexType(indexType);
        // The type string doubles as the default label; a case below may replace it.
        tab.setText(indexType);
        switch (indexType){
            case "\u4e0d\u590d\u6743":
                tab.setId(R.id.index_bfq);
                break;
            case "\u524d\u590d\u6743":
                tab.setId(R.id.index_qfq);
                break;
            case "MA":
                tab.setId(R.id.index_ma);
                break;
            case "ENE":
                tab.setId(R.id.index_ene);
                break;
            case "BOLL":
                tab.setId(R.id.index_boll);
                break;
            case "\u591a\u7a7a":
                // Some types shrink the label to text size 10 before the id is assigned.
                tab.setTextSize(10);
                tab.setId(R.id.index_dkqs);
                break;
            case "\u6210\u4ea4\u91cf":
                tab.setId(R.id.index_volume);
                break;
            case "MACD":
                tab.setId(R.id.index_macd);
                break;
            case "KDJ":
                tab.setId(R.id.index_kdj);
                break;
            case "RSI":
                tab.setId(R.id.index_rsi);
                break;
            case "BIAS":
                tab.setId(R.id.index_bias);
                break;
            case "CCI":
                tab.setId(R.id.index_cci);
                break;
            case "WR":
                tab.setId(R.id.index_wr);
                break;
            case "OBV":
                tab.setId(R.id.index_obv);
                break;
            case "\u9ec4\u91d1BS\u70b9":
                tab.setId(R.id.index_hjbs);
                // This type shows a different label from its key, so its text no longer matches
                // getIndexType.
                tab.setText("BS点");
                // Types in this group also make the icon visible; the others keep the layout's
                // default icon visibility.
                tab.setImageViewVisibility(View.VISIBLE);
                break;
            case "\u6ce2\u6bb5\u738b":
                tab.setId(R.id.index_bdw);
                tab.setImageViewVisibility(View.VISIBLE);
                break;
            case "\u84dd\u7c89\u5f69\u5e26":
                tab.setTextSize(10);
                tab.setId(R.id.index_hlcd);
                tab.setImageViewVisibility(View.VISIBLE);
                break;
            case "\u795e\u5947\u4e5d\u8f6c":
                tab.setTextSize(10);
                tab.setId(R.id.index_sqjz);
                tab.setImageViewVisibility(View.VISIBLE);
                break;
            case "\u9ec4\u91d1\u901a\u9053":
                tab.setTextSize(10);
                tab.setId(R.id.index_hjtd);
                tab.setImageViewVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The id stays View.NO_ID only for a type matched by no case, so such types are neither
        // cached nor returned.
        if(tab.getId() != View.NO_ID){
            indexTabMaps.put(indexType, tab);
            return tab;
        }
        return null;
    }
}
