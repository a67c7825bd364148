/*
 * Holds the settings of one web page to open and carries them between screens as a Parcelable.
 * Builder fills a private instance field by field, and build() hands out that same instance.
 * writeToParcel and the Parcel constructor then move every field across in one fixed order, so a
 * new field must be added at the same position in both.
 */
package com.sina.lcs.webview.data;

import android.os.Parcel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A web page to open, built with {@link Builder}. By default the page may reload, walks its
 * history on "back", keeps the given title and takes no token.
 */
public class WebViewData implements IWebData {

    /**
     * Parceled as the enum's ordinal, so reordering the constants of WebDataType changes what a
     * written parcel decodes to.
     */
    private WebDataType type;
    private String url;
    private String title;
    private boolean showH5Title;
    private boolean canReload = true;
    private boolean usePageHistory = true;
    private boolean needWithToken;
    /**
     * Kept as a raw int rather than a RightAction; RightAction.fromValue maps any value it does
     * not know to NONE.
     */
    private int rightAction = RightAction.NONE.value;
    private Share share;
    /**
     * Kept as a HashMap so writeSerializable can write it whole; each value in it must itself be
     * Serializable for parceling to succeed.
     */
    private HashMap<String, Object> sensorData;

    private WebViewData() {
    }

    public static class Builder {
        /**
         * build() returns this very object, not a copy, so a setter called on the Builder after
         * build() still changes the data already handed out.
         */
        private final WebViewData data = new WebViewData();

        public Builder(WebDataType type, String url) {
            data.type = type;
            data.url = url;
        }

        public Builder title(String title) {
            data.title = title;
            return this;
        }

        public Builder showH5Title(boolean show) {
            data.showH5Title = show;
            return this;
        }

        public Builder canReload(boolean canReload) {
            data.canReload = canReload;
            return this;
        }

        public Builder setUsePageHistory(boolean usePageHistory) {
            data.usePageHistory = usePageHistory;
            return this;
        }

        public Builder needWithToken(boolean needWithToken) {
            data.needWithToken = needWithToken;
            return this;
        }

        public Builder rightAction(int rightAction) {
            data.rightAction = rightAction;
            return this;
        }

        public Builder share(Share share) {
            data.share = share;
            return this;
        }

        public Builder withSensorsData(Map<String, Object> sensorData) {
            // Copies the caller's map, so later changes to that map do not reach the data; passing
            // null clears the field.
            data.sensorData = sensorData == null ? null : new HashMap<>(sensorData);
            return this;
        }

        public WebViewData build() {
            return data;
        }
    }

    @Override
    public WebDataType getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isShowH5Title() {
        return showH5Title;
    }

    @Override
    public boolean canReload() {
        return canReload;
    }

    @Override
    public boolean canUsePageHistory() {
        return usePageHistory;
    }

    /**
     * The only field that can still be changed after building.
     */
    public void setUsePageHistory(boolean usePageHistory) {
        this.usePageHistory = usePageHistory;
    }

    @Override
    public boolean isNeedWithToken() {
        return needWithToken;
    }

    @Override
    public int getRightAction() {
        return rightAction;
    }

    @Override
    public Share getShare() {
        return share;
    }

    @Override
    public Map<String, Object> getSensorData() {
        return sensorData;
    }

    @SuppressWarnings("unchecked")
    protected WebViewData(Parcel in) {
        // -1 stands for a null type, matching writeToParcel; any other value is taken as an index
        // into WebDataType.values().
        int t = in.readInt();
        type = t < 0 ? null : WebDataType.values()[t];
        url = in.readString();
        title = in.readString();
        showH5Title = in.readByte() != 0;
        canReload = in.readByte() != 0;
        usePageHistory = in.readByte() != 0;
        needWithToken = in.readByte() != 0;
        rightAction = in.readInt();
        // Share's class loader lets the nested Parcelable be found and rebuilt through its
        // CREATOR.
        share = in.readParcelable(Share.class.getClassLoader());
        Serializable map = in.readSerializable();
        // The cast is unchecked: the map was written with writeSerializable as a HashMap, so it is
        // read back as one.
        sensorData = map == null ? null : (HashMap<String, Object>) map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(url);
        dest.writeString(title);
        dest.writeByte((byte) (showH5Title ? 1 : 0));
        dest.writeByte((byte) (canReload ? 1 : 0));
        dest.writeByte((byte) (usePageHistory ? 1 : 0));
        dest.writeByte((byte) (needWithToken ? 1 : 0));
        dest.writeInt(rightAction);
        dest.writeParcelable(share, flags);
        dest.writeSerializable(sensorData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel in) {
            return new WebViewData(in);
        }

        @Override
        public WebViewData[] newArray(int size) {
            return new WebViewData[size];
        }
    };
}
