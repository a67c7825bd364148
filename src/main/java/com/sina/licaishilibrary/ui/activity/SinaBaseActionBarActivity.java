package com.sina.licaishilibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrezo.framework.network.volley.NetworkEvent;
import com.sina.licaishilibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens with an action bar. setContentView puts the screen's layout into
 * base_content_layout of a frame that also holds the progress and reload layouts and the empty
 * layout's stub. While started, the screen receives the network events (NetworkEvent) on the main
 * thread through onReceiverMessageEvent.
 */
public abstract class SinaBaseActionBarActivity extends AppCompatActivity {

    protected View base_content_layout;
    protected View base_progress_layout;
    protected View base_reload_layout;
    protected View base_empty_layout;
    protected ViewStub base_empty_stub;
    protected TextView tv_empty;
    protected TextView tv_empty_jump;

    private boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.sina_base_fragment, null);
        base_content_layout = root.findViewById(R.id.base_content_layout);
        base_progress_layout = root.findViewById(R.id.base_progress_layout);
        base_reload_layout = root.findViewById(R.id.base_reload_layout);
        base_empty_stub = root.findViewById(R.id.base_empty_stub);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) base_content_layout, true);
        base_reload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                base_reload_layout.setVisibility(View.GONE);
                base_content_layout.setVisibility(View.VISIBLE);
                reloadData();
            }
        });
        super.setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Loads the screen's data again; the reload layout calls it when tapped.
     */
    public void reloadData() {
    }

    /**
     * Shows the progress layout over the screen.
     */
    public void showProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the content with the empty layout showing message (the stub is inflated on first
     * use); progress and reload layouts are hidden.
     */
    public void showEmptyLayout(String message) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else if (base_empty_stub != null) {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        if (base_empty_layout == null) {
            return;
        }
        if (tv_empty == null) {
            tv_empty = base_empty_layout.findViewById(R.id.listview_empty_text);
        }
        if (tv_empty_jump == null) {
            tv_empty_jump = base_empty_layout.findViewById(R.id.tv_empty_jump);
        }
        if (tv_empty != null) {
            tv_empty.setText(message);
        }
        if (tv_empty_jump != null) {
            tv_empty_jump.setVisibility(View.GONE);
        }
    }

    /**
     * showEmptyLayout(message) with the picture drawableId above the text (-1: none).
     */
    public void showEmptyLayout(int drawableId, String message) {
        showEmptyLayout(message);
        if (tv_empty != null && drawableId != -1) {
            tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
    }

    /**
     * True while the screen is shown and not paused.
     */
    public boolean isBaseActionBarActivityVisible() {
        return isVisible;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The activity that login handling works with; subclasses may hand another.
     */
    public Activity getChildContext() {
        return this;
    }

    /**
     * Shows the content again, hiding the progress, reload and empty layouts.
     */
    public void showContentLayout() {
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.VISIBLE);
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the content with the reload layout; a tap on it runs onClickListener instead of
     * reloadData.
     */
    public void showReloadLayout(View.OnClickListener onClickListener) {
        if (base_reload_layout == null) {
            return;
        }
        base_reload_layout.setVisibility(View.VISIBLE);
        base_reload_layout.setOnClickListener(onClickListener);
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverMessageEvent(NetworkEvent event) {
    }
}
