// Stand-in for the VPN library's shared state (com.minhui.vpn.conConfig): the context, the mobile
// network bound for the VPN's traffic, the IP type and whether the VPN runs. No packet capture.
package com.minhui.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class conConfig {

    private static final conConfig instance = new conConfig();

    public volatile boolean running = false;
    public Context gcontext;
    public volatile Network gnetwork;
    public int iptype;

    public static conConfig getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        gcontext = context;
    }

    /** Binds a connected mobile network now; true when there is one. */
    public boolean setContextNetworknothread(Context context) {
        gcontext = context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                gnetwork = network;
                return true;
            }
        }
        return false;
    }

    /** Asks for a mobile network; gnetwork is set when the system hands one over. */
    public void setContextNetwork(Context context) {
        gcontext = context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                gnetwork = network;
            }

            @Override
            public void onLost(Network network) {
                gnetwork = null;
            }
        });
    }

    /** 0 when a mobile network is bound, -1 otherwise. */
    public int testnet() {
        return gnetwork != null ? 0 : -1;
    }
}
