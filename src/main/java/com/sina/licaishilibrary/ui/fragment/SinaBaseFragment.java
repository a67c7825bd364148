package com.sina.licaishilibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrezo.framework.network.volley.NetworkEvent;
import com.sina.licaishilibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. The page layout (getContentViewLayoutId) is inflated once into
 * base_content_layout of a frame that also holds the progress and reload layouts and the empty
 * layout's stub; contentView is the page layout. initData runs once, after the first view is
 * created (on every view creation when isUserDefault answers false). While started, the fragment receives the network events (NetworkEvent) on the main
 * thread through onReceiverMessageEvent.
 */
public abstract class SinaBaseFragment extends Fragment {

    protected View rootView;
    protected View contentView;
    protected View base_content_layout;
    protected View base_progress_layout;
    protected View base_reload_layout;
    protected View base_empty_layout;
    protected ViewStub base_empty_stub;
    /** Width of the screen in pixels, known from onCreateView on. */
    protected int screenWidth;
    private boolean isDataInited;

    public abstract int getContentViewLayoutId();

    public abstract void initData();

    public abstract void reloadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sina_base_fragment, container, false);
            base_content_layout = rootView.findViewById(R.id.base_content_layout);
            base_progress_layout = rootView.findViewById(R.id.base_progress_layout);
            base_reload_layout = rootView.findViewById(R.id.base_reload_layout);
            base_empty_stub = rootView.findViewById(R.id.base_empty_stub);
            contentView = inflater.inflate(getContentViewLayoutId(), (ViewGroup) base_content_layout, false);
            ((ViewGroup) base_content_layout).addView(contentView);
            base_reload_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentLayout();
                    reloadData();
                }
            });
        }
        // The kept view may still sit in the previous container; a view can have one parent only.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isDataInited || !isUserDefault()) {
            isDataInited = true;
            initData();
        }
    }

    /**
     * True (the default): initData runs once, after the first view is created. A page that
     * answers false runs it on every view creation.
     */
    public boolean isUserDefault() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showContentLayout() {
        base_content_layout.setVisibility(View.VISIBLE);
        base_progress_layout.setVisibility(View.GONE);
        base_reload_layout.setVisibility(View.GONE);
        if (base_empty_layout != null) base_empty_layout.setVisibility(View.GONE);
    }

    public void showProgressLayout() {
        base_progress_layout.setVisibility(View.VISIBLE);
        base_content_layout.setVisibility(View.GONE);
        base_reload_layout.setVisibility(View.GONE);
        if (base_empty_layout != null) base_empty_layout.setVisibility(View.GONE);
    }

    public void showReloadLayout() {
        base_reload_layout.setVisibility(View.VISIBLE);
        base_content_layout.setVisibility(View.GONE);
        base_progress_layout.setVisibility(View.GONE);
        if (base_empty_layout != null) base_empty_layout.setVisibility(View.GONE);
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
        base_content_layout.setVisibility(View.GONE);
        base_progress_layout.setVisibility(View.GONE);
        base_reload_layout.setVisibility(View.GONE);
        if (base_empty_layout != null) {
            TextView emptyText = base_empty_layout.findViewById(R.id.listview_empty_text);
            if (emptyText != null) {
                emptyText.setText(message);
            }
        }
    }

    /**
     * A view of this fragment's layout, once it is created.
     */
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * True while the fragment is shown and not paused.
     */
    public boolean isBaseFragmentVisible() {
        return isResumed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverMessageEvent(NetworkEvent event) {
    }

    /**
     * A page's own handling of the network events; a page that wants them overrides this and marks
     * it @Subscribe.
     */
    public void onMessageEvent(NetworkEvent event) {
    }
}
