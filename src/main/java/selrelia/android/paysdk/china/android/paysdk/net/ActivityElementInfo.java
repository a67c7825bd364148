/*
 * Holds four optional string values, WC01, WC02, BC01 and BC02, through plain getters and setters.
 * PayWayAdapter parses WC02 as a row text color and BC02 as a row background color when they are
 * non-empty.
 */
package selrelia.android.paysdk.china.android.paysdk.net;

public class ActivityElementInfo {

    private String WC01;
    private String WC02;
    private String BC01;
    private String BC02;

    public String getWC01() { return WC01; }

    public void setWC01(String WC01) { this.WC01 = WC01; }

    public String getWC02() { return WC02; }

    public void setWC02(String WC02) { this.WC02 = WC02; }

    public String getBC01() {
        return BC01;
    }

    public void setBC01(String BC01) {
        this.BC01 = BC01;
    }

    public String getBC02() {
        return BC02;
    }

    public void setBC02(String BC02) { this.BC02 = BC02; }
}
