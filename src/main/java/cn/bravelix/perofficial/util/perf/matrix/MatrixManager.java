package cn.bravelix.perofficial.util.perf.matrix;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.plugin.Plugin;

/**
 * The performance monitor's (Tencent Matrix) entry for testers: tells whether the monitor is
 * installed and, for each of its plugins, whether it runs.
 */
public class MatrixManager {

    public static void jumpToIssueActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!Matrix.isInstalled()) {
            text.append("Matrix 未启用");
        } else {
            for (Plugin plugin : Matrix.with().getPlugins()) {
                text.append(plugin.getTag()).append(plugin.isPluginStarted() ? "：运行中" : "：已停止").append('\n');
            }
        }
        // A toast, as the caller finishes its screen right after.
        Toast.makeText(activity.getApplicationContext(), text.toString().trim(), Toast.LENGTH_LONG).show();
    }
}
