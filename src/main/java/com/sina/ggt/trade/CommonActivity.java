package com.sina.ggt.trade;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.arouter.ArouterConstants;

/**
 * The trade module's page host under its own route (ArouterConstants.INTENT_COMMON): like
 * CommonTabActivity, it shows the page whose route path comes under INTENT_PATH.
 */
@Route(path = ArouterConstants.INTENT_COMMON)
public class CommonActivity extends CommonTabActivity {
}
