/*
 * Shows a static rules page: onCreate sets the layout, turns on the action bar's up arrow and puts
 * the lottery rules title on the bar.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import com.sina.licaishi.R;

/** The lottery's rules, opened from the lottery page's menu. */
public class LotteryRuleActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_rule);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_lottery_rule_title);
    }
}
