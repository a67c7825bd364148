/* Stand-in for the exocr OCR SDK (exocr.*, not served): the result of a bank card scan. */
package exocr.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {
    void onRecSuccess(int code, EXBankCardInfo info);

    void onRecCanceled(int code);

    void onRecFailed(int code, Bitmap bitmap);

    void onCameraDenied();
}
