package lthj.exchangestock.trade.activity;

import android.os.Bundle;

import lthj.exchangestock.trade.fragment.TraderLoginFragment;

/**
 * The trader login screen: hosts TraderLoginFragment, which opens the trading frame once the
 * server accepts the login (the launching extras go on to the frame) and finishes this screen.
 */
public class TraderLoginActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TraderLoginFragment()).commit();
        }
    }
}
