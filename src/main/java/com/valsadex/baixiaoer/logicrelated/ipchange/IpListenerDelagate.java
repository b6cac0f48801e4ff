/*
 * Callbacks taking an old and a new IP string, plus one for an empty IP.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

/**
 * 手机wifi ip变化的监听
 */
public interface IpListenerDelagate {

    void onIpChangeListener(String oldIp, String newIp);

    void onEmptyIpListener();
}
