/*
 * Measures wall-clock time since the last reset, as whole seconds in string form.
 */
package sina.com.cn.courseplugin.tools;

public class ElapsedTimer {

    private long startTime = 0;

    public ElapsedTimer() {

    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public String getElapsedSeconds() {
        // Without a prior reset, startTime is 0, so this returns seconds since the epoch.
        return Long.toString((System.currentTimeMillis() - startTime) / 1000);
    }

}
