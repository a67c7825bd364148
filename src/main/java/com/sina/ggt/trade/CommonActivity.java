package com.sina.ggt.trade;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.arouter.ArouterConstants;

/**
 * The trade module's page host under its own route (ArouterConstants.INTENT_COMMON): like
 * CommonTabActivity, it shows the page whose route path comes under INTENT_PATH; the arguments a
 * caller puts under BUNDLE_ACCOUNT_UPD_FINISH (the upgrade's finish page) go to the page too.
 */
@Route(path = ArouterConstants.INTENT_COMMON)
public class CommonActivity extends CommonTabActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra(ArouterConstants.BUNDLE_ACCOUNT_UPD_FINISH);
        if (args != null) {
            getIntent().putExtras(args);
        }
        super.onCreate(savedInstanceState);
    }
}
