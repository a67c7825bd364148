/*
 * Hosts the merged trade screen by placing one FDTradeMergeFragment into the container view.
 */
package com.sina.ggt.trade;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.sina.ggt.trade.fragment.FDTradeMergeFragment;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container_view, new FDTradeMergeFragment())
                .commit();
        }

    }
}
