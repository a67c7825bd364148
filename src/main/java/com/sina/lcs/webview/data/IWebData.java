package com.sina.lcs.webview.data;

import android.os.Parcelable;

import java.util.Map;

/**
 * A web page to open in the web view and how to show it.
 */
public interface IWebData extends Parcelable {

    WebDataType getType();

    String getUrl();

    String getTitle();

    /** Whether the page's own title replaces the given one. */
    boolean isShowH5Title();

    /** Whether a failed load offers to load again. */
    boolean canReload();

    /** Whether "back" walks the page's history before leaving. */
    boolean canUsePageHistory();

    /** Whether the user's token goes into the url. */
    boolean isNeedWithToken();

    int getRightAction();

    Share getShare();

    /** Analytics properties of the page. */
    Map<String, Object> getSensorData();
}
