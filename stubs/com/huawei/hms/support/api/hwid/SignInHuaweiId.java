/* Stand-in for Huawei HMS (not served): a signed-in Huawei account. */
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private String openId;
    private String photoUrl;
    private String displayName;

    public String getOpenId() {
        return openId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }
}
