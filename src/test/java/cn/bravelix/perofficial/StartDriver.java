package cn.bravelix.perofficial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import standin.ApiStandIn;

/**
 * Drives the program's start in Robolectric the way a person does: starts the launcher activity
 * the manifest declares, reads what each screen shows, taps buttons by their label and follows
 * the activities that get started. Shared by StartRunner (the README's start command) and
 * StartTest.
 */
class StartDriver {
    static final String MAIN_TAB = "cn.bravelix.perofficial.ui.activity.MainTabActivity";
    static final String[] TAB_IDS = {"main_tab_home", "main_tab_optional", "main_tab_live", "main_tab_quote", "main_tab_mine"};

    /** Starts the stand-in server; HostConfig's test environment then sends every request to it (plain http). */
    static ApiStandIn startServer() throws Exception {
        RetrofitUtil.setScheme("http");
        return ApiStandIn.start(0);
    }

    /** The activity the manifest declares as the launcher, or null. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** Lets the main looper run what is due and waits a little for the network's answers. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity the given one started last, launched; null when it started none. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : launch(intent);
    }

    /** The texts of the shown text views of the screen and of the dialogs over it, in order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs(activity)) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    static List<Dialog> dialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    out.add(((DialogFragment) f).getDialog());
                }
            }
        }
        return out;
    }

    /** Taps the first shown view (in a dialog first) whose text is one of labels; false if none. */
    static boolean tap(Activity activity, String... labels) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs(activity)) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            for (String label : labels) {
                View v = find(root, label);
                if (v != null) {
                    v.performClick();
                    settle();
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps tab i of MainTabActivity's bottom bar. */
    static void tapTab(Activity mainTab, int i) {
        int id = mainTab.getResources().getIdentifier(TAB_IDS[i], "id", mainTab.getPackageName());
        mainTab.findViewById(id).performClick();
        settle();
    }

    static void print(String title, List<String> texts) {
        System.out.println("=== " + title);
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static View find(View v, String label) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && label.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
