package sina.com.cn.courseplugin.listener;

import androidx.fragment.app.Fragment;

/**
 * Told by a live tab page when its load has ended, with whether it succeeded.
 */
public interface LoadFinishListener {
    void OnLoadFinish(Fragment fragment, boolean success);
}
