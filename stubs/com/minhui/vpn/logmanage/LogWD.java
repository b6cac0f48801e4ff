// Stand-in for the VPN library's logger (com.minhui.vpn.logmanage.LogWD): writes when the level's bit is on in LOG_SWITCH.
package com.minhui.vpn.logmanage;

import android.util.Log;

public class LogWD {

    public static void writeMsg(Object who, int level, String msg) {
        if ((LogManagerWD.getInstance().LOG_SWITCH & level) != 0) {
            Log.d("VpnLog", (who == null ? "" : who.getClass().getSimpleName()) + " " + msg);
        }
    }
}
