// Stand-in for the VPN library's helper (com.minhui.vpn.utils.VpnServiceHelper): starts the VPN
// service once the user has consented (VpnService.prepare gives null), stops it otherwise.
package com.minhui.vpn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.minhui.vpn.service.FirewallVpnService;

public class VpnServiceHelper {

    public static void changeVpnRunningStatus(Context context, boolean start) {
        Intent intent = new Intent(context, FirewallVpnService.class);
        if (start) {
            if (VpnService.prepare(context) == null) {
                context.startService(intent);
            }
        } else {
            context.stopService(intent);
        }
    }
}
