package cn.bravelix.perofficial;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sina.licaishilibrary.model.VMLUserModel;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.model.LoginModel2;
import standin.ApiStandIn;

/**
 * Signs the store's user (13800138000) in for a test whose job begins signed in, in the program as
 * its start sets it up (LCSApp.init, as after the privacy agreement): the password login goes to
 * the stand-in (which then answers as that user), and its answer is handed to the program's own
 * login handling, as the login screen does. What an earlier test asked as a visitor is answered
 * first: a visitor's answer (is_login 0) signs the app out, as it does in the app. signOut drops
 * the user kept in memory.
 */
public final class SignedIn {
    public static final String PHONE = "13800138000";

    private SignedIn() {
    }

    public static void asStoreUser(ApiStandIn server) throws Exception {
        awaitQuiet(server);
        LCSApp.getInstance().init();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/phoneLogin").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + PHONE + "&pwd=secret12").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            LoginModel2 answer = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), LoginModel2.class);
            LoginHandler.onPhoneCodeLoginSuccess(new LoginModel().from(answer), null);
        }
    }

    /** Runs the main looper until the stand-in has been asked nothing for half a second (10 s at most). */
    public static void awaitQuiet(ApiStandIn server) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int seen = -1;
        for (int still = 0; still < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int asked = server.asked();
            still = asked == seen ? still + 1 : 0;
            seen = asked;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void signOut() {
        VMLUserModel.updateUserModel(null);
    }
}
