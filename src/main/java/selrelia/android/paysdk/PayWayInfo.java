/*
 * Holds one payment method for PayWayAdapter: a drawable resource id for its icon and the name
 * shown beside it. Both are plain mutable fields with no checks.
 */
package selrelia.android.paysdk;

public class PayWayInfo {
    private int imageId;
    private String payWayName;

    public PayWayInfo() {
    }

    public PayWayInfo(int imageId, String payWayName) {
        this.imageId = imageId;
        this.payWayName = payWayName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }
}
