/* Stand-in for the exocr OCR SDK (exocr.*, not served): the result of reading an ID card (type 1 = the side
 * with the photo, 2 = the side with the issuing office). */
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {
    public int type;
    public String cardnum;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String office;
    public String validdate;
    public Bitmap stdCardIm;
}
