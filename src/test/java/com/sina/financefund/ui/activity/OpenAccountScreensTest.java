package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opening an account: the notice page loads the document its caller asks for, the identity page
 * lets the user go on only once both the id number and the name are filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class OpenAccountScreensTest {

    @Test
    public void noticePageLoadsTheInvestorRightsNotice() {
        OpenAccountMustKnowActivity activity = Robolectric.buildActivity(OpenAccountMustKnowActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        assertEquals("投资人权益须知", activity.getSupportActionBar().getTitle().toString());
        WebView web = activity.findViewById(R.id.account_webview_login);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page=5"));
    }

    @Test
    public void identityPageNeedsIdAndName() {
        OpenAccountBankCardActivity activity = Robolectric.buildActivity(OpenAccountBankCardActivity.class,
                new Intent()).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        ((EditText) activity.findViewById(R.id.id_card)).setText("110101199001011234");
        assertFalse(next.isClickable());
        ((EditText) activity.findViewById(R.id.name)).setText("张三");
        assertTrue(next.isClickable());
    }
}
