package lthj.exchangestock.trade.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.fragment.WithTitleFragment;

/**
 * The base of the trading screens that host pages: it gives the module its context, and the back
 * key goes first to the pages shown, one of which may take it.
 */
public class BaseActivity3 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(this);
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WithTitleFragment && fragment.isVisible()
                    && ((WithTitleFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
