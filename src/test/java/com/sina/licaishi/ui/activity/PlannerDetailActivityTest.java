/*
 * Builds the detail screen for plan 123 with status 3, then talks to its page the way page script
 * does: it calls the web view's chrome client onJsPrompt with JSON messages that carry a token, a
 * name and a param. First, registerAbility ties reloadUserComment to the global function onGraded.
 * Then goGrade opens the evaluation screen. Finally, the test delivers an evaluation result to the
 * fragment in lay_root and checks the script url loaded into the view.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.sina.licaishilibrary.model.MPlanerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * On the page of a running plan, the page's "goGrade" call opens the evaluation page for the plan,
 * and a successful evaluation is handed back to the page's registered callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerDetailActivityTest {

    /**
     * Every call on this JsPromptResult does nothing and returns null, which is enough for prompts
     * whose result the test never reads.
     */
    private static JsPromptResult promptResult() {
        return (JsPromptResult) Proxy.newProxyInstance(JsPromptResult.class.getClassLoader(),
                new Class<?>[]{JsPromptResult.class}, (p, m, a) -> null);
    }

    @Test
    public void gradeOpensTheEvaluationPageAndHandsBackItsResult() {
        MPlanerModel plan = new MPlanerModel();
        plan.setPln_id(123);
        plan.setName("稳健一号");
        plan.setStatus(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerDetailActivity.class)
                .putExtra("planerModel", plan);
        FragmentActivity activity = Robolectric.buildActivity(PlannerDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.wb_plandetail);

        WebChromeClient page = webView.getWebChromeClient();
        // The param is itself a JSON string inside the JSON message, hence the doubled escapes.
        page.onJsPrompt(webView, "", "{\"token\":1,\"name\":\"registerAbility\",\"param\":"
                + "\"[{\\\"ability\\\":\\\"reloadUserComment\\\",\\\"globalNames\\\":\\\"onGraded\\\"}]\"}", "", promptResult());
        page.onJsPrompt(webView, "", "{\"token\":2,\"name\":\"goGrade\",\"param\":\"{}\"}", "", promptResult());

        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ViewEvaluateSubmitActivity.class.getName(), opened.getComponent().getClassName());
        // Plan id 123 is passed on as the string "123", together with type "1" and the plan's
        // name.
        assertEquals("123", opened.getStringExtra("relation_id"));
        assertEquals("1", opened.getStringExtra("type"));
        assertEquals("稳健一号", opened.getStringExtra("relation_name"));

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.lay_root);
        // The result goes straight to the fragment under request code 1001, bypassing the
        // activity.
        fragment.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("issuccess", true).putExtra("data", "{\"content\":\"好\"}"));
        // The data string is placed into the call unquoted. The url is read from the android
        // WebView that getView() returns.
        assertEquals("javascript:onGraded({isSuccess:true,data:{\"content\":\"好\"}})", shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }
}
