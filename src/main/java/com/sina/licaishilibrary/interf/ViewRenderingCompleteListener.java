package com.sina.licaishilibrary.interf;

/** Told when a dialog's views have been built, so their content may be filled in. */
public interface ViewRenderingCompleteListener {

    void renderingComplete();
}
