/*
 * Hosts MyJoinCircleFragment in the fl_my_circle_list container under an action bar with up
 * navigation; newIntentInstance builds the launch intent.
 */
package com.sina.licaishicircle.sections.circlelist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.sections.circlelist.fragment.MyJoinCircleFragment;

/**
 * 我的圈子: all the circles the user has joined, the list of MyJoinCircleFragment.
 */
public class MyCircleListActivity extends BaseActionBarActivity {

    public static Intent newIntentInstance(Context context) {
        return new Intent(context, MyCircleListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_activity_my_circle_list);
        setTitle("我的圈子");
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_my_circle_list, new MyJoinCircleFragment()).commit();
        }
    }
}
