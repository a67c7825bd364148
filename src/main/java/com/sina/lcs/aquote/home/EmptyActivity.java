package com.sina.lcs.aquote.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.nortevio.base.base.AtyEmpty;

/**
 * Hosts the fragment named by class under a toolbar with the given title and a back arrow; the
 * fragment may change the title later (Activity.setTitle).
 */
public class EmptyActivity extends AtyEmpty {

    /**
     * Opens fragmentName with args (an empty Bundle when null) under title, in landscape when
     * landscape is set.
     */
    public static void handleLaunch(Activity activity, String fragmentName, String title, boolean landscape, Bundle args) {
        Intent intent = new Intent(activity, EmptyActivity.class);
        intent.putExtra("KEY_FRAG_NAME", fragmentName);
        intent.putExtra("KEY_FRAG_ARG", args != null ? args : new Bundle());
        intent.putExtra("title", title);
        intent.putExtra("landscape", landscape);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isPortrait() {
        return !getIntent().getBooleanExtra("landscape", false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getIntent().getStringExtra("title"));
    }
}
