package com.sina.licaishi.ui.activity;

import android.os.Bundle;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import com.sina.licaishi.R;

/**
 * The example screenshot for importing stocks by image: shows what a picture to pick should look
 * like.
 */
public class ExampleActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_example);
    }
}
