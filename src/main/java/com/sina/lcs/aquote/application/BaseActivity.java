package com.sina.lcs.aquote.application;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sina.lcs.aquote.utils.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import com.sina.lcs.quotation.R;

/**
 * Base of the A-share quote screens. A layout without its own toolbar (id toolbar) is placed
 * under a shared toolbar; either toolbar becomes the support action bar, so setTitle and
 * getSupportActionBar act on it, and onInitToolBar lets a screen dress it. The toolbar's back
 * arrow closes the screen; showSearchView shows a search button that calls onSearchClicked.
 */
public class BaseActivity extends AppCompatActivity {

    private View searchView;
    /** Requests of the screen; disposed when it is destroyed. */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, null, false);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            super.setContentView(view);
        } else {
            View base = LayoutInflater.from(this).inflate(R.layout.quote_activity_base, null, false);
            FrameLayout container = base.findViewById(R.id.quote_base_content);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(base);
            toolbar = base.findViewById(R.id.quote_base_toolbar);
            searchView = base.findViewById(R.id.quote_base_search);
            searchView.setOnClickListener(v -> onSearchClicked());
        }
        setSupportActionBar(toolbar);
        onInitToolBar(toolbar);
    }

    /**
     * Shows the back arrow, which closes the screen.
     */
    protected void onInitToolBar(Toolbar toolbar) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void showSearchView() {
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the stock search.
     */
    protected void onSearchClicked() {
        AppUtil.turnToSearchHomeActivity(this);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
