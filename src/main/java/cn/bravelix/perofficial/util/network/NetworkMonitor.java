/*
 * Watches connectivity through ConnectivityManager and keeps the app's sockets in step with it.
 * When a network becomes available, the two quote sockets reconnect if the app is in the
 * foreground and they are not already connected. The LcsWebSocketManager socket is asked to
 * reconnect in either case. When a network is lost, any connected quote sockets are disconnected.
 * The other callbacks only log under the "dl_net" tag.
 */
package cn.bravelix.perofficial.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import cn.bravelix.perofficial.LCSApp;

import com.sina.lcs.lcs_quote_service.socket.QuoQasSocketManager;
import com.sina.lcs.lcs_quote_service.socket.QuoTDSocketManager;
import com.sina.licaishilibrary.bootstrap.LcsWebSocketManager;
import com.pelrezo.framework.FrameworkApp;

/**
 * 网络状态监测
 */
public class NetworkMonitor {
    public static void initNetworkMonitor(){
        try{
            // Any exception while getting the service or registering, such as a SecurityException
            // from requestNetwork, is printed, and then no callback is registered.
            ConnectivityManager connectivityManager = (ConnectivityManager) FrameworkApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the system returns no ConnectivityManager, monitoring is skipped.
            if(connectivityManager!=null)
                connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Log.e("dl_net", "onAvailable");

                        // Quote sockets reconnect only while the app is in the foreground, so a
                        // network regained in the background leaves them disconnected.
                        if (LCSApp.getInstance().isAppForeground()) {
                            if (!QuoQasSocketManager.getInstance().isConnected()) {
                                QuoQasSocketManager.getInstance().connect();

                            }
                            if (!QuoTDSocketManager.getInstance().isConnected()) {
                                QuoTDSocketManager.getInstance().connect();
                            }
                        }

                        // This runs whether or not the app is in the foreground.
                        LcsWebSocketManager.getInstance().reConnect(false);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Log.e("dl_net", "onLost");

                        // Only the quote sockets are closed here, and the LcsWebSocketManager
                        // socket is not touched.
                        if (QuoQasSocketManager.getInstance().isConnected()) {
                            QuoQasSocketManager.getInstance().disConnected();
                        }
                        if (QuoTDSocketManager.getInstance().isConnected()) {
                            QuoTDSocketManager.getInstance().disConnected();
                        }

                    }
                    // This callback and the ones below only log and change no socket state.
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Log.e("dl_net", "onLinkPropertiesChanged");
                    }
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Log.e("dl_net", "onCapabilitiesChanged");
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Log.e("dl_net", "onLosing");
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.e("dl_net", "onUnavailable");
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
