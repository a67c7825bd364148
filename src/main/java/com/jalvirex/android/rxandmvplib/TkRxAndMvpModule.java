/*
 * Keeps one shared instance per process. That instance holds the Application passed to initialze
 * and returns fixed build identifiers as constant values.
 */
package com.jalvirex.android.rxandmvplib;

import android.app.Application;

public class TkRxAndMvpModule{

    private Application application;

    /**
     * lazy
     */
    static class HOLDER {
        /**
         * The JVM loads HOLDER on the first call to with(), so the instance is created lazily and
         * exactly once.
         */
        static TkRxAndMvpModule INSTANCE = new TkRxAndMvpModule();
    }

    public static TkRxAndMvpModule with() {
        return HOLDER.INSTANCE;
    }

    /**
     * Once a non-null app is stored, later calls leave it unchanged; until then getApplication
     * returns null.
     */
    public void initialze(Application app) {
        if(this.application == null) {
            this.application = app;
        }
    }

    public Application getApplication() {
        return this.application;
    }


    public String getApplicationId() {
        return "com.jalvirex.framework.support";
    }

    public String getArchivesBaseName() {
        return "jalvirex-framework-support";
    }

    public String getVersion() {
        return "1.0.5-rc3";
    }

    public String getVersionCode() {
        return "6";
    }

    public long getBuildTimeMillis() {
        return 1545294155996L;
    }

    public String getBuildTime() {
        return "2018-12-20 16:22:35";
    }

}
