/*
 * Resolves drawable ids by field name through reflection and maps a saved wallpaper id to its
 * image, falling back to the default wallpaper.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

/**
 * 壁纸资源查找
 */
public class WallpaperUtils {

    /**
     * 按名字取资源id，例如 getResId("ic_wallpaper_style2_5", R.drawable.class)
     * @return 资源id，找不到时为0
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            // Reads a static int field, so no instance is needed; any failure, such as an unknown
            // name, is logged and gives 0.
            return c.getField(resName).getInt(null);
        } catch (Exception e) {
            LogWD.writeMsg(e);
            return 0;
        }
    }

    /**
     * 保存的壁纸总编号（"风格-序号"，如 "2-5"）对应的图片；未选择过（""）时为默认壁纸。
     * 设置页预览（isPreview 为 true）与首页背景用同一张图。
     */
    public static int getSelectWallpaper(String totalId, boolean isPreview) {
        if (totalId != null && !totalId.isEmpty()) {
            // For "2-5" this looks up ic_wallpaper_style2_5; a result of 0 means no such drawable,
            // so the default is returned.
            int resId = getResId("ic_wallpaper_style" + totalId.replace('-', '_'), R.drawable.class);
            if (resId != 0) {
                return resId;
            }
        }
        return R.drawable.ic_wallpaper_default;
    }
}
