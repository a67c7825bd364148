/* Stand-in for the exocr OCR SDK (exocr.*, not served): the recognition engine. Its licensed native engine
 * is not here, so it never starts and every recognition reports failure. */
package exocr.engine;

import android.content.Context;

public final class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    private EngineManager() {
    }

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
    }

    public void finishEngine() {
    }
}
