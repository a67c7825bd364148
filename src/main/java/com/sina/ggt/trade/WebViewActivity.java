package com.sina.ggt.trade;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sina.ggt.trade.fragment.WebFragment;

/**
 * Shows one web page of the trade module: the "url" extra under the "title" extra, in a WebFragment
 * that takes the extras as its arguments.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_common_tab);
        if (savedInstanceState == null) {
            WebFragment fragment = new WebFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment).commit();
        }
    }
}
