/* Stand-in for the Thinkive account-opening SDK's ImageState (com.jalvirex.mobile.account.data, not
 * served): holds the scanner camera's last raw frame (JPEG bytes). The scanner engine that fills it
 * is a device part not here, so it holds none. */
package com.jalvirex.mobile.account.data;

public final class ImageState {
    private static final ImageState INSTANCE = new ImageState();

    private ImageState() {
    }

    public static ImageState getImageState() {
        return INSTANCE;
    }

    public byte[] getImageBytes() {
        return null;
    }
}
