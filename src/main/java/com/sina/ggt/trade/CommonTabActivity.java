package com.sina.ggt.trade;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.arouter.ArouterConstants;

/**
 * Hosts one trade page, found by its route path. The path comes under INTENT_PATH, either in a
 * bundle under INTENT_BUNDLE (which also becomes the page's arguments) or in the extras
 * themselves (NavHelper.navCommonTabActivity). A path with no page closes the screen.
 */
@Route(path = ArouterConstants.INTENT_COMMON_TAB)
public class CommonTabActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_common_tab);
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra(ArouterConstants.INTENT_BUNDLE);
        if (bundle == null) {
            bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        }
        String path = bundle.getString(ArouterConstants.INTENT_PATH);
        Object page = path == null ? null : ARouter.getInstance().build(path).with(bundle).navigation(this);
        if (!(page instanceof Fragment)) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_view, (Fragment) page)
                .commit();
    }
}
