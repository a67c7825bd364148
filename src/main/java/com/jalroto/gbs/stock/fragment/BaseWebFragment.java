package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalroto.gbs.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import ru.vang.progressswitcher.ProgressWidget;

/**
 * A web page in a fragment: the page sits in a {@link ProgressWidget} that shows progress while it
 * loads and an error view (tap to retry) when loading fails. Subclasses decide what to load in
 * {@link #loadUrl()}, which runs once the view is made (and again on a retry), and hand the address
 * to {@link #loadData(String)}.
 */
public abstract class BaseWebFragment extends Fragment {

    protected View contentView;
    protected ProgressWidget progressWidget;
    protected WebView webView;
    private boolean loadFailed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.gbs_fragment_base_web, container, false);
        progressWidget = contentView.findViewById(R.id.progress_widget);
        webView = contentView.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressWidget != null) {
                    if (loadFailed) {
                        progressWidget.showError();
                    } else {
                        progressWidget.showContent();
                    }
                }
            }
        });
        initProgressWidget();
        loadUrl();
        return contentView;
    }

    private void initProgressWidget() {
        progressWidget.setOnErrorViewClickListener(ErrorViewClickListener.create(this));
    }

    static void onErrorViewClick(BaseWebFragment fragment, View view) {
        fragment.loadUrl();
    }

    /** Works out the page's address and loads it through {@link #loadData(String)}. */
    public abstract void loadUrl();

    protected void loadData(String url) {
        if (webView == null) {
            return;
        }
        loadFailed = false;
        progressWidget.showProgress();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        progressWidget = null;
        webView = null;
    }

    /**
     * Click listener that keeps its fragment and passes every click to the fragment's static
     * progress-widget handler, inside click tracing.
     */
    @NBSInstrumented
    static final class ErrorViewClickListener implements View.OnClickListener {
        private final BaseWebFragment fragment;

        private ErrorViewClickListener(BaseWebFragment baseWebFragment) {
            this.fragment = baseWebFragment;
        }

        public static View.OnClickListener create(BaseWebFragment baseWebFragment) {
            return new ErrorViewClickListener(baseWebFragment);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // If the handler throws, the exit call is never reached.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            BaseWebFragment.onErrorViewClick(this.fragment, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
