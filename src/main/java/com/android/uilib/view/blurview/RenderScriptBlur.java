/*
 * Wraps one RenderScript context and its intrinsic blur script, made in the constructor and
 * released by destroy. Each blur call copies the bitmap into an allocation, blurs it into a second
 * allocation of the same type and copies the result out. With canModifyBitmap true the result
 * overwrites and returns the input bitmap; otherwise a new bitmap of the same size and config is
 * returned.
 */
package com.android.uilib.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur of a bitmap with RenderScript's intrinsic blur (radius up to 25).
 */
public class RenderScriptBlur {

    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;
    private final boolean canModifyBitmap;

    /**
     * @param canModifyBitmap whether the input bitmap may be blurred in place
     */
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        this.canModifyBitmap = canModifyBitmap;
    }

    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
        Bitmap output = canModifyBitmap ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Allocation out = Allocation.createTyped(renderScript, in.getType());
        // The intrinsic takes radii above 0 and up to 25, so 40 becomes 25 and 0 becomes 0.1.
        blurScript.setRadius(Math.max(0.1f, Math.min(25f, blurRadius)));
        blurScript.setInput(in);
        blurScript.forEach(out);
        out.copyTo(output);
        // Both allocations are freed on every call; the script and the context stay until destroy.
        in.destroy();
        out.destroy();
        return output;
    }

    public void destroy() {
        blurScript.destroy();
        renderScript.destroy();
    }
}
