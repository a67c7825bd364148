/*
 * Keeps the RePlugin-managed course plugin installed and up to date as soon as the service is
 * created. If the plugin is missing, or its installed version is below 13, the files under
 * "pluginapk" are copied into files/userPlugins and courseplugin.apk is installed from there.
 * Otherwise the server's plugin update list is fetched and cached under "plugin_params" in
 * preferences. Each silent entry named "courseplugin" with a higher version is then handed to
 * com.pelrezo.framework.util.a_2, and the path that its completion callback reports is installed.
 * silkPlugin follows the same steps for the tips library, with a minimum version of 1. Errors are
 * only printed or ignored.
 */
package com.sina.licaishi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.qihoo360.replugin.RePlugin;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.model.PluginUpdateModle;
import com.sina.licaishi.ui.activity.UpdateActivity;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishi.util.PluginUtils;
import com.pelrezo.framework.a.a_2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PluginCheckUpdateService extends Service {
    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The check runs once per service instance, because there is no onStartCommand override;
        // starting an already running service does not repeat it.
        coursePlugin();
    }

    private void coursePlugin() {
        if (RePlugin.isPluginInstalled("sina.com.cn.courseplugin")) {
            // A fixed minimum of 13. For example, an installed version of 12 is replaced from the
            // bundled file without asking the server, while version 13 goes on to the server
            // check.
            if (RePlugin.getPluginVersion("sina.com.cn.courseplugin") < 13) {
                //进行安装
                localInstall("courseplugin.apk");
            } else {
                // Sends the class's simple name and the host app's integer version from
                // LcsUtil.getIntVersion.
                CommenApi.checkPluginUpdate(PluginCheckUpdateService.class.getSimpleName(), LcsUtil.getIntVersion(getBaseContext()), new VolleyCallback<List<PluginUpdateModle>>() {
                    @Override
                    public void onSuccess(List<PluginUpdateModle> result) {
                        String str = a_2.b(result);
                        // The full list is cached before any filtering, so "plugin_params" holds
                        // every returned entry, including non-silent ones; an empty list is cached
                        // as well.
                        PreferenceUtil.put(LCSApp.getInstance(), "plugin_params", str);
                        if (result.size() > 0) {
                            for (PluginUpdateModle item : result) {
                                // All three conditions must hold. For example, is_silent 1,
                                // plugin_version "14" against an installed 13, and name
                                // "courseplugin" qualifies. A non-numeric plugin_version makes
                                // Integer.valueOf throw NumberFormatException. The installed
                                // version is looked up by the entry's own package_name.
                                if (item.is_silent == 1
                                        && Integer.valueOf(item.plugin_version) > RePlugin.getPluginVersion(item.package_name)
                                        && "courseplugin".equals(item.name)) {
                                    //更新插件
                                    final com.pelrezo.framework.util.a_2 mB = new com.pelrezo.framework.util.a_2(getBaseContext());
                                    // The listener is set before the call below. Only onComplete
                                    // acts; progress and failure callbacks are ignored, so a
                                    // failed attempt leaves the installed version unchanged.
                                    mB.a(new com.pelrezo.framework.util.a_2.a_3() {
                                        @Override
                                        public void onProgress(int progress) {
                                        }

                                        @Override
                                        public void onComplete(String path, String fileName) {
                                            //安装插件
                                            PluginUtils.getInstance().installPlugin(getBaseContext(), path, null, true);
                                        }

                                        @Override
                                        public void onFailed() {

                                        }
                                    });
                                    // Passes UpdateActivity's class name, the entry name, its surl
                                    // and true to the instance configured above.
                                    mB.a(UpdateActivity.class.getName(), item.name, item.surl, true);
                                }
                            }

                        }

                    }

                    // Request errors are ignored, with no retry; the installed plugin stays as it
                    // is until the service is created again.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
            }
        } else {
            // When no course plugin is installed at all, the bundled copy is used without
            // contacting the server.
            localInstall("courseplugin.apk");
        }
    }

    private void silkPlugin() {
        if (RePlugin.isPluginInstalled("com.sina.licaishi_tips_lib")) {
            // Same flow as coursePlugin, but for the tips library, with a minimum version of 1 and
            // the bundled file silkplugin.apk.
            if (RePlugin.getPluginVersion("com.sina.licaishi_tips_lib") < 1) {
                //进行安装
                localInstall("silkplugin.apk");
            } else {
                CommenApi.checkPluginUpdate(PluginCheckUpdateService.class.getSimpleName(), LcsUtil.getIntVersion(getBaseContext()), new VolleyCallback<List<PluginUpdateModle>>() {
                    @Override
                    public void onSuccess(List<PluginUpdateModle> result) {
                        String str = a_2.b(result);
                        PreferenceUtil.put(LCSApp.getInstance(), "plugin_params", str);
                        if (result.size() > 0) {
                            for (PluginUpdateModle item : result) {
                                // Unlike coursePlugin, the installed version here is read from the
                                // fixed tips library package rather than from item.package_name.
                                if (item.is_silent == 1
                                        && Integer.valueOf(item.plugin_version) > RePlugin.getPluginVersion("com.sina.licaishi_tips_lib")
                                        && "silkplugin".equals(item.name)) {
                                    //更新插件
                                    final com.pelrezo.framework.util.a_2 mB = new com.pelrezo.framework.util.a_2(getBaseContext());
                                    mB.a(new com.pelrezo.framework.util.a_2.a_3() {
                                        @Override
                                        public void onProgress(int progress) {
                                        }

                                        @Override
                                        public void onComplete(String path, String fileName) {
                                            //安装插件
                                            PluginUtils.getInstance().installPlugin(getBaseContext(), path, null, true);
                                        }

                                        @Override
                                        public void onFailed() {

                                        }
                                    });
                                    mB.a(UpdateActivity.class.getName(), item.name, item.surl, true);
                                }
                            }

                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
            }
        } else {
            //内置安装
            localInstall("silkplugin.apk");
        }
    }

    private void localInstall(String pluginName) {
        // Lives under the app's internal files directory; the result of mkdirs is not checked, so
        // a failure there surfaces as an IOException from the copy.
        File installDir = new File(getFilesDir(), "userPlugins");
        if (!installDir.exists()) {
            installDir.mkdirs();
        }
        try {
            LcsUtil.doCopy(getBaseContext(), "pluginapk",
                    installDir.getAbsolutePath());
            // The install path is userPlugins/<pluginName>, for example
            // files/userPlugins/courseplugin.apk.
            String path = installDir.getAbsolutePath() + "/" + pluginName;
            PluginUtils.getInstance().installPlugin(getBaseContext(), path, null, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
