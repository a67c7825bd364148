package com.sina.licaishilibrary.ui.activity;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.sina.licaishilibrary.R;

/**
 * Base of the action-bar screens whose layout carries a tab strip (a TabLayout with the id
 * tabLayout) over their pages. The strip is looked up each time the content is set, however the
 * subclass sets it, so subclasses can fill tabLayout right after setting their layout.
 */
public abstract class SinaBaseActionBarWithTabActivity extends SinaBaseActionBarActivity {

    protected TabLayout tabLayout;
    protected Toolbar toolbar;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        tabLayout = findViewById(R.id.tabLayout);
        toolbar = findViewById(R.id.toolbar);
        // the page's own bar is its action bar unless one is set already
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }
}
