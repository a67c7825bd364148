/*
 * Loads one typeface from the app assets once and shares it with any TextView passed to applyFont,
 * through a lazily created singleton.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {
    private Typeface typeface;

    private FontManager(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.otf");
    }

    private static FontManager instance;

    /**
     * Only the first call creates the instance; contexts passed on later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null){
            instance = new FontManager(context);
        }
    }

    public static FontManager getInstance(Context context){
        if (instance == null){
            init(context);
        }
        return instance;
    }

    public void applyFont(TextView textView) {
        textView.setTypeface(typeface);
    }
}
