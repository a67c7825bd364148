package lthj.exchangestock.common;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.bravelix.perofficial.LCSApp;

/**
 * The trading module's application context and the shared executor its background saves run on.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();
    private static Context context;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The context given to init, else the running application's.
     */
    public static Context getContext() {
        if (context == null && LCSApp.getInstance() != null) {
            context = LCSApp.getInstance().getApplicationContext();
        }
        return context;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
