package com.sina.licaishi.model;

import android.net.Uri;

/**
 * One picture of the feedback screen's picture row (UserFeedBackActivity): its address and whether
 * it shows a delete mark (a picked picture does, the add-picture placeholder does not).
 */
public class UserFeedBackModel {
    private Uri uri;
    private boolean isshowdelete;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean getisshowdelete() {
        return isshowdelete;
    }

    public void setIsshowdelete(boolean isshowdelete) {
        this.isshowdelete = isshowdelete;
    }
}
