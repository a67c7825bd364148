/*
 * Calls the H5 message handlers directly with a plain activity as host, checks the error_no each
 * one answers with, and reads the intent it then starts from the host's shadow. Several tests go
 * on to launch that intent's screen and check what it shows or whether it closes. Each handler
 * test first leaves out one required field to get its refusal code, then adds that field and
 * expects 1. Started intents are read only after idling the main looper, and permissions are
 * granted on the application's shadow before the screen that needs them opens.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.activity.JalvirexWebActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.jalvirex.android.message.handler.Message50115;
import com.jalvirex.android.message.handler.Message60005;
import com.jalvirex.android.message.handler.Message60008;
import com.jalvirex.android.message.handler.Message60014;
import com.jalvirex.android.message.handler.Message60016;
import com.jalvirex.android.widget.CustomButton;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity;
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;
import com.jalvirex.mobile.account.activitys.IdentityTakePhotoActivity2;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/** The account-opening SDK's native side: H5 message handlers answer and open their screens (the ID card scanners); the PDF reader. */
@RunWith(RobolectricTestRunner.class)
public class JalvOpenAccountTest {

    /**
     * Every handler answers with a JSON string, and only its error_no is compared. The value 1
     * means accepted, and each refusal below has its own negative code.
     */
    private static String answerOf(String json) throws Exception {
        return new JSONObject(json).getString("error_no");
    }

    @Test
    public void detailLinkNeedsUrlThenOpensWebPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject content = new JSONObject().put("moduleName", "open").put("title", "详情");
        // The content has no url, so the handler refuses with -5011501.
        assertEquals("-5011501", answerOf(new Message50115().handlerMessage(host, new AppMessage(50115, content))));

        // The same content object is reused with the url added, so only that one field differs
        // between the two calls.
        content.put("url", "https://example.invalid/detail");
        assertEquals("1", answerOf(new Message50115().handlerMessage(host, new AppMessage(50115, content))));
        // Idling first lets a start posted to the main looper run before the host's next started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(JalvirexWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.invalid/detail", started.getStringExtra("url"));
    }

    @Test
    public void witnessNeedsOrgIdThenOpensQueueWithGrantedCamera() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThinkiveInitializer.getInstance().attach(host); // as the H5 page's framework screen does
        // Camera and microphone are granted up front on the application, before the handler runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JSONObject content = new JSONObject().put("userId", "u1").put("userName", "张三").put("url", "https://example.invalid/up")
                .put("customTitleName", "见证坐席");
        // userId, userName, url and customTitleName are present but orgId is not, which gives
        // -6000503.
        assertEquals("-6000503", answerOf(new Message60005().handlerMessage(host, new AppMessage(60005, content))));

        content.put("orgId", "0001");
        assertEquals("1", answerOf(new Message60005().handlerMessage(host, new AppMessage(60005, content))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The class is compared by its full name as a string.
        assertEquals("com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity", started.getComponent().getClassName());
        // The handler passes its fields on as a serializable IntentTransformer under
        // INTENT_TRANS_PARAMS, and the orgId is read back from it.
        IntentTransformer transformer = (IntentTransformer) started.getSerializableExtra(BaseConstant.INTENT_TRANS_PARAMS);
        assertEquals("0001", transformer.getOrgId());

        // Launching the queue screen with that intent shows customTitleName as the agent name.
        TChatQueueWitnessActivity queue = Robolectric.buildActivity(TChatQueueWitnessActivity.class, started).setup().get();
        assertEquals("见证坐席", ((TextView) queue.findViewById(com.jalvirex.fxc.tchat.R.id.fxc_kh_apply_cs_name)).getText().toString());
    }

    @Test
    public void backRightAfterEnteringTheRoomOpensNoWitnessScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HashMap<String, String> params = new HashMap<>();
        params.put("customTitleName", "见证坐席");
        // The screen is built from hand-made extras: a params map holding only the title, and an
        // IntentTransformer with nothing set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TChatQueueWitnessActivity.class)
                .putExtra("intent_all_params", params).putExtra(BaseConstant.INTENT_TRANS_PARAMS, new IntentTransformer());
        ActivityController<TChatQueueWitnessActivity> controller = Robolectric.buildActivity(TChatQueueWitnessActivity.class, intent).setup();
        TChatQueueWitnessActivity queue = controller.get();
        // Back is pressed right after a successful room entry with an empty UserBean. The activity
        // is then driven through pause, stop and destroy.
        queue.enterRoomSuccess(new UserBean());
        queue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        // Idling a full second gives any start delayed after the room entry time to run; none may
        // be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(queue).getNextStartedActivity());
    }

    @Test
    public void bankScanNeedsOcrTypeThenOpensScanner() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject content = new JSONObject().put("moduleName", "open");
        // Without ocrType the handler refuses with -6001405 and starts nothing. This is checked
        // before any idling.
        assertEquals("-6001405", answerOf(new Message60016().handlerMessage(host, new AppMessage(60016, content))));
        assertNull(shadowOf(host).getNextStartedActivity());

        content.put("ocrType", "1");
        assertEquals("1", answerOf(new Message60016().handlerMessage(host, new AppMessage(60016, content))));
        shadowOf(Looper.getMainLooper()).idle();
        // TKBankScannerMainActivity3 is in this test's own package, so it needs no import.
        assertEquals(TKBankScannerMainActivity3.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherScanTypeOpensNoScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An ocrType of 2 leads to no screen. The handler's answer is not checked here.
        new Message60016().handlerMessage(host, new AppMessage(60016, new JSONObject().put("moduleName", "open").put("ocrType", "2")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void idScanNeedsOcrTypeThenOpensTheCardScanner() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThinkiveInitializer.getInstance().attach(host);
        JSONObject content = new JSONObject().put("requestParam", "a=1").put("imgType", "4").put("url", "https://example.invalid/up")
                .put("moduleName", "open").put("isAlbum", "false");
        // When ocrType is missing, this handler uses the same -6001405 code as the bank scan.
        assertEquals("-6001405", answerOf(new Message60014().handlerMessage(host, new AppMessage(60014, content))));

        content.put("ocrType", "1");
        assertEquals("1", answerOf(new Message60014().handlerMessage(host, new AppMessage(60014, content))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TKIDScannerMainActivity3.class.getName(), started.getComponent().getClassName());
        // The scanner is launched with the same intent the handler started.
        TKIDScannerMainActivity3 scanner = Robolectric.buildActivity(TKIDScannerMainActivity3.class, started).setup().get();
        // the OCR engine stand-in reads no card: the scanner says so and closes
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // the older scanner takes the same parameters and hands them to its photo page
        Intent older = new Intent(started).setClass(host, TKIDScannerMainActivity2.class);
        // The older scanner gets the same extras under another class, and it stays open.
        assertFalse(Robolectric.buildActivity(TKIDScannerMainActivity2.class, older).setup().get().isFinishing());
        Intent photo = new Intent(started).setClass(host, IdentityTakePhotoActivity2.class);
        IdentityTakePhotoActivity2 front = Robolectric.buildActivity(IdentityTakePhotoActivity2.class, photo).setup().get();
        // The photo page reads the same extras and shows the front-side prompt.
        assertEquals("拍摄身份证正面照片", ((TextView) front.findViewById(R.id.fxc_kh_takephoto_tv_notice1)).getText().toString());
    }

    @Test
    public void photoPageWithoutParamsSaysSoAndCloses() throws Exception {
        // Camera is granted, so the page's result depends only on its missing extras.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), IdentityTakePhotoActivity2.class);
        IdentityTakePhotoActivity2 page = Robolectric.buildActivity(IdentityTakePhotoActivity2.class, bare).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfReaderShowsTitleAndUnlocksSignButtonAfterReadTime() throws Exception {
        // createTempFile makes an empty file on disk, and only its path is passed on.
        File pdf = File.createTempFile("agreement", ".pdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("filePath", pdf.getAbsolutePath()).putExtra("title", "开户协议")
                .putExtra("readTime", 2).putExtra("okBtnReadText", "我已阅读");
        // A readTime of 2 is a two-second countdown, shown on the disabled sign button as 2s.
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        assertEquals("开户协议", ((TextView) activity.findViewById(R.id.tv_pdf_title)).getText().toString());
        CustomButton signed = activity.findViewById(R.id.fxc_kh_pdf_signed);
        assertFalse(signed.isEnabled());
        assertEquals("2s", signed.getText().toString());

        // Advancing the main looper by the full 2 seconds ends the countdown. This enables the
        // button and swaps in the okBtnReadText text.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(signed.isEnabled());
        assertEquals("我已阅读", signed.getText().toString());
    }

    @Test
    public void faceCheckNeedsFaceParamsThenScreenAsksRetakeWithoutPicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject content = new JSONObject().put("requestParam", "a=1").put("requestParamVideo", "v=1")
                .put("requestParamSingle", "s=1").put("url", "https://example.invalid/up")
                .put("moduleName", "open").put("userId", "u1").put("imgType", "3");
        // Every parameter except requestParamFace is present, and that field's absence gives
        // -6000802.
        assertEquals("-6000802", answerOf(new Message60008().handlerMessage(host, new AppMessage(60008, content))));

        content.put("requestParamFace", "f=1");
        assertEquals("1", answerOf(new Message60008().handlerMessage(host, new AppMessage(60008, content))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceVerifyActivity.class.getName(), started.getComponent().getClassName());

        FaceVerifyActivity face = Robolectric.buildActivity(FaceVerifyActivity.class, started).setup().get();
        Button take = face.findViewById(R.id.fxc_kh_face_verify_take_photo);
        take.performClick(); // the camera stand-in takes no picture
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed capture the button is enabled again, so the photo can be retried, and
        // the toast asks for a retake.
        assertTrue(take.isEnabled());
        assertEquals("拍取大头照失败,请重试!", ShadowToast.getTextOfLatestToast());
    }
}
