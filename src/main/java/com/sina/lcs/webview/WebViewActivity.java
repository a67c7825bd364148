package com.sina.lcs.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nortevio.appframework.BaseActivity;
import com.sina.lcs.webview.data.IWebData;
import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;

/**
 * Hosts one WebViewFragment for the page in the "web_data" extra, under a title that follows
 * the current page. Back goes through the fragment's page history before the screen closes.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_WEB_DATA = WebViewFragment.ARGUMENTS_WEB_DATA;

    public TextView titleBar;

    public static Intent build(Context context, IWebData data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_DATA, data);
        return intent;
    }

    /** A page loaded from a url, under the given title. */
    public static Intent build(Context context, String url, String title) {
        return build(context, new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(title).build());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_webview_activity_web_view);
        titleBar = findViewById(R.id.tv_web_title);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> handleBack());
        IWebData data = getIntent().getParcelableExtra(EXTRA_WEB_DATA);
        updateWebData(data);
        if (savedInstanceState == null) {
            Fragment fragment = WebViewFragment.build(data);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_container, fragment)
                    .commitNow();
        }
    }

    /**
     * Shows the title of the page now on top.
     */
    public void updateWebData(IWebData data) {
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            titleBar.setText(data.getTitle());
        }
    }
}
