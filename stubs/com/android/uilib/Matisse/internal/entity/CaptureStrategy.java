/* Stand-in for Matisse (zhihu's image picker, kept in the uilib module; not served): where a
 * camera capture is stored. */
package com.android.uilib.Matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
