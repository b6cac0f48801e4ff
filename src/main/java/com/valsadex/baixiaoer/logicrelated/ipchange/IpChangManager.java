/*
 * Registers one receiver for connectivity and wifi state broadcasts, and on each one recomputes
 * the wifi IPv4 address; listeners hear only when the dotted string differs from the last one
 * seen. init must run first: before it the address is always "" and no receiver is registered.
 * Listeners are copied under the lock and called outside it, so a callback can add or remove
 * listeners.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听手机网络变化：wifi的ip改变或变为空时通知监听者（在主线程）
 */
public class IpChangManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final IpChangManager instance = new IpChangManager();

    private final List<IpListenerDelagate> mListeners = new ArrayList<>();
    private WifiManager mWifiManager;
    /**
     * Set by init, so the first change is measured against the address at startup.
     */
    private String mCurrentIp = "";

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkIpChange();
        }
    };

    public static IpChangManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        mCurrentIp = acceptWifiIp();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registering on the application context ties the receiver to the process rather than to
        // one activity.
        appContext.registerReceiver(mNetworkReceiver, filter);
    }

    public synchronized void addWifiChangeListener(IpListenerDelagate listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removerWifiChangeListener(IpListenerDelagate listener) {
        mListeners.remove(listener);
    }

    private void checkIpChange() {
        String newIp = acceptWifiIp();
        String oldIp = mCurrentIp;
        // Neither value is ever null, because acceptWifiIp returns "" when there is no address.
        if (newIp.equals(oldIp)) {
            return;
        }
        mCurrentIp = newIp;
        LogWD.writeMsg(this, 8, "ip变化 " + oldIp + " -> " + newIp);
        List<IpListenerDelagate> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (IpListenerDelagate listener : listeners) {
            // Losing wifi yields "" and calls onEmptyIpListener instead of the change callback;
            // going from "" to an address is reported as a change with oldIp empty.
            if (newIp.isEmpty()) {
                listener.onEmptyIpListener();
            } else {
                listener.onIpChangeListener(oldIp, newIp);
            }
        }
    }

    private String acceptWifiIp() {
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        // getIpAddress gives 0 when there is no address, and null info is treated the same way.
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return "";
        }
        // The int holds the address low byte first, so the lowest byte becomes the first octet,
        // and masking with 0xFF drops sign extension when the top byte is 128 or more. Example:
        // 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
