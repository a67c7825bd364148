package cn.bravelix.perofficial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a tap opens: the dialogs, toasts and popup window shown after it, not Robolectric's "latest"
 * one, which an answer that came before the tap (or while its own answer is awaited) may have
 * shown. Taken before the tap: {@code Shown tap = Shown.before(); view.performClick(); tap.dialog()}.
 */
public final class Shown {
    private final int dialogs = ShadowDialog.getShownDialogs().size();
    private final int toasts = toastsShown().size();
    private final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

    private Shown() {
    }

    public static Shown before() {
        return new Shown();
    }

    /** The shown text view under v with the text and a size, or null. */
    public static TextView text(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first dialog shown since, or null. */
    public Dialog dialog() {
        List<Dialog> all = dialogs();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The first dialog of the type shown since, or null. */
    public <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog dialog : dialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The dialogs shown since, in order. */
    public List<Dialog> dialogs() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        return new ArrayList<>(all.subList(Math.min(dialogs, all.size()), all.size()));
    }

    /** The first toast shown since, or null. */
    public Toast toast() {
        List<Toast> all = toastsShown();
        return all.size() > toasts ? all.get(toasts) : null;
    }

    /** The texts of the toasts shown since, in order: a toast's text, else its view's (a text view, or its tv_msg). */
    public List<String> toastTexts() {
        List<Toast> all = toastsShown();
        List<String> texts = new ArrayList<>();
        for (Toast toast : all.subList(Math.min(toasts, all.size()), all.size())) {
            texts.add(text(toast));
        }
        return texts;
    }

    /** The text of the first toast shown since (as in toastTexts), or null. */
    public String toastText() {
        List<String> texts = toastTexts();
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The popup window shown since (the latest, when it is not the one shown before), or null. */
    public PopupWindow popup() {
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return latest != popup ? latest : null;
    }

    private static List<Toast> toastsShown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    }

    private static String text(Toast toast) {
        String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        View view = toast.getView();
        if (text == null && view != null) {
            TextView shown = view instanceof TextView ? (TextView) view : view.findViewById(com.pelrezo.framework.R.id.tv_msg);
            text = shown == null ? null : shown.getText().toString();
        }
        return text;
    }
}
