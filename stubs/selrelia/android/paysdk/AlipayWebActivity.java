/* Stand-in for the payment SDK's H5 pay page (selrelia.android.paysdk.AlipayWebActivity, not in the first
 * commit): a WebView page that loads the "url" extra, with the progress bar and title that
 * AlipayWebChromeClient drives. No payment completes here: the page always answers RESULT_CANCELED (unpaid). */
package selrelia.android.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AlipayWebActivity extends Activity {
    ProgressBar proBar;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(this);
        proBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new AlipayWebChromeClient(this));
        root.addView(tvTitle);
        root.addView(proBar);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
