/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, repackaged under
 * com.pelrezo.framework.finalteam; not served): only the members the sources call.
 */
package com.pelrezo.framework.finalteam;

/** The picker's colour theme. */
public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig(0xFF3F51B5);
    public static final ThemeConfig TEAL = new ThemeConfig(0xFF009688);

    private final int titleBarBgColor;

    public ThemeConfig(int titleBarBgColor) {
        this.titleBarBgColor = titleBarBgColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }
}
