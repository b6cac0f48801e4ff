/*
 * Formats a duration in milliseconds as minutes and seconds for display.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import java.util.Locale;

/**
 * 视频相关工具
 */
public class VideoUtils {

    /**
     * 时长（毫秒）转为 "分:秒"，如 3000 为 "00:03"
     */
    public static String timeToStr2(long timeMs) {
        long totalSeconds = timeMs / 1000;
        // Minutes are not wrapped into hours and leftover milliseconds are dropped: 3725000 ms is
        // 3725 s, shown as 62:05, and 2999 ms shows as 00:02.
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
