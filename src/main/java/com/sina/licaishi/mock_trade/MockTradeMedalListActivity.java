package com.sina.licaishi.mock_trade;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.mock_trade.fragment.MedalListFragment;

/**
 * The medal wall of the mock account (or, with the "isMatch" extra, of the contest account),
 * shown by MedalListFragment.
 */
public class MockTradeMedalListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_trade_activity_medal_list);
        if (savedInstanceState == null) {
            MedalListFragment fragment = new MedalListFragment();
            Bundle args = new Bundle();
            args.putBoolean("isMatch", getIntent().getBooleanExtra("isMatch", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_medal_list, fragment).commit();
        }
    }
}
