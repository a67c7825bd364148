/* Stand-in for the exocr OCR SDK (exocr.*, not served): the bank card reader. Its licensed engine is not
 * here: a scan ends at once as a time-out (ViewEvent) or a failure (DataCallBack). */
package exocr.bankcard;

import android.app.Activity;
import android.view.View;

public final class BankManager {
    /** The code a failed scan reports: the recognition engine is not available. */
    static final int ENGINE_NOT_AVAILABLE = -1;

    private static final BankManager INSTANCE = new BankManager();

    private Activity activity;

    private BankManager() {
    }

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public enum supportOrientations {
        onlyPortrait,
        onlyLandscapeLeft
    }

    public void setView(View view) {
    }

    public void showLogo(boolean show) {
    }

    public void setUseLog(boolean useLog) {
    }

    public void setPackageName(String packageName) {
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
    }

    public void setAutoFlash(boolean autoFlash) {
    }

    public void recognize(Activity activity, ViewEvent event) {
        this.activity = activity;
        event.onTimeOut(null);
    }

    public void recognize(Activity activity, DataCallBack callBack) {
        this.activity = activity;
        callBack.onRecFailed(ENGINE_NOT_AVAILABLE, null);
    }

    public Activity getActivity() {
        return activity;
    }

    public void pauseRecognizeWithStopStream(boolean stopStream) {
    }

    public void continueRecognize() {
    }

    public void stopRecognize() {
    }
}
