// Stand-in for the VPN library's service (com.minhui.vpn.service.FirewallVpnService): a VpnService
// that marks the VPN running while it lives; it captures no packets.
package com.minhui.vpn.service;

import android.content.Intent;
import android.net.VpnService;

import com.minhui.vpn.conConfig;

public class FirewallVpnService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        conConfig.getInstance().running = true;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        conConfig.getInstance().running = false;
        super.onDestroy();
    }
}
