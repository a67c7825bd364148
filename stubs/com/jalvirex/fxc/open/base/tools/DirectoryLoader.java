/* Stand-in for the Thinkive account-opening SDK's storage helper (com.jalvirex.fxc.open.base, not
 * served): the roots of the external storages the app can write to, the primary one first. */
package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DirectoryLoader {

    private DirectoryLoader() {
    }

    public static List<String> getExtSDCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && !paths.contains(dir.getAbsolutePath())) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }
}
