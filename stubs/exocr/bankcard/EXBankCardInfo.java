/* Stand-in for the exocr OCR SDK (exocr.*, not served): what is read from a bank card. */
package exocr.bankcard;

public class EXBankCardInfo {
    public String strNumbers;
    public String strBankName;
    public String strCardName;
}
