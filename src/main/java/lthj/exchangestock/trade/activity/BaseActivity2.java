package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.os.Bundle;

import lthj.exchangestock.common.AppContext;

/**
 * The base of the trading module's screens: the first one to open gives the module its context.
 */
public class BaseActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
    }
}
