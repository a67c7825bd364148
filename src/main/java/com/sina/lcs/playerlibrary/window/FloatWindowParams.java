/*
 * Mutable holder for a floating window's type, position and size; each setter returns the same
 * object so calls can chain, and FloatWindow copies the values once when it is built.
 */
package com.sina.lcs.playerlibrary.window;

import android.view.WindowManager;

/**
 * Where and how big a floating window is, and its window type.
 */
public class FloatWindowParams {

    /**
     * Defaults to TYPE_APPLICATION; x, y, width and height default to zero.
     */
    private int windowType = WindowManager.LayoutParams.TYPE_APPLICATION;
    private int x;
    private int y;
    private int width;
    private int height;

    public int getWindowType() {
        return windowType;
    }

    public FloatWindowParams setWindowType(int windowType) {
        this.windowType = windowType;
        return this;
    }

    public int getX() {
        return x;
    }

    public FloatWindowParams setX(int x) {
        this.x = x;
        return this;
    }

    public int getY() {
        return y;
    }

    public FloatWindowParams setY(int y) {
        this.y = y;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FloatWindowParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public FloatWindowParams setHeight(int height) {
        this.height = height;
        return this;
    }
}
