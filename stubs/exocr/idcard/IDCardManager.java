/* Stand-in for the exocr OCR SDK (exocr.*, not served): the ID card reader. Its licensed engine is not here:
 * a scan ends at once as a time-out (ViewEvent) or a failure (IDCallBack), and reading a photo
 * fails. */
package exocr.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import exocr.engine.ViewEvent;
import exocr.exocrengine.EXIDCardResult;

public final class IDCardManager {
    /** The code a failed scan reports: the recognition engine is not available. */
    static final int ENGINE_NOT_AVAILABLE = -1;

    private static final IDCardManager INSTANCE = new IDCardManager();

    private IDCardManager() {
    }

    public static IDCardManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void setUseLog(boolean useLog) {
    }

    public void setScanMode(int mode, int timeoutSeconds) {
    }

    public void setShowPhoto(boolean showPhoto) {
    }

    public void setShowLogo(boolean showLogo) {
    }

    public void setPackageName(String packageName) {
    }

    public void setAutoFlash(boolean autoFlash) {
    }

    public void setFlash(boolean on) {
    }

    public void recognizeWithSide(Activity activity, ViewEvent event, boolean front) {
        event.onTimeOut();
    }

    public void recognizeWithSide(Activity activity, IDCallBack callBack, boolean front) {
        callBack.onRecFailed(ENGINE_NOT_AVAILABLE, null);
    }

    public void recPhoto(Bitmap photo, PhotoCallBack callBack) {
        callBack.onPhotoRecFailed(photo);
    }

    public void openPhoto() {
    }

    public void pauseRecognizeWithStopStream(boolean stopStream) {
    }

    public void stopRecognize() {
    }

    public interface IDCallBack {
        void onRecSuccess(int code, EXIDCardResult result);

        void onRecCanceled(int code);

        void onRecFailed(int code, Bitmap bitmap);

        void onCameraDenied();
    }

    public interface PhotoCallBack {
        void onPhotoRecSuccess(EXIDCardResult result);

        void onPhotoRecFailed(Bitmap bitmap);
    }
}
