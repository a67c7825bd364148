/* Stand-in for the exocr OCR SDK (exocr.*, not served): the events of a bank card scan with the caller's own
 * scan view. */
package exocr.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {
    void onBankCardDetected(Parcelable result);

    void onLightChanged(float light);

    void onTimeOut(Bitmap bitmap);

    void invalideView(int orientation);

    void onCameraDenied();

    Rect getRectByOrientation(int orientation);

    void onBack();
}
