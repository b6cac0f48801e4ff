// Stand-in for the VPN library's log switch (com.minhui.vpn.logmanage.LogManagerWD): a bit mask of enabled levels.
package com.minhui.vpn.logmanage;

public class LogManagerWD {

    private static final LogManagerWD instance = new LogManagerWD();

    public int LOG_SWITCH = 0;

    public static LogManagerWD getInstance() {
        return instance;
    }
}
