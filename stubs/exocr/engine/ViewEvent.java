/* Stand-in for the exocr OCR SDK (exocr.*, not served): the events of an ID card scan with the caller's own
 * scan view. */
package exocr.engine;

import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {
    void onCardDetected(Parcelable result);

    void onRecoErrorWithWrongSide();

    void onLightChanged(float lightness);

    void onTimeOut();

    void onPauseRecognize();

    void invalideView(int time);

    void onCameraDenied();

    void refreshScanViewByRecoContnueWithSide(boolean front);

    Rect getRectByOrientation(int orientation);

    void onBack();
}
