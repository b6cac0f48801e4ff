/*
 * Serializable record of one wallpaper: style and in-style index are only ever written, while the
 * total id and drawable resource id are read back.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean;

import java.io.Serializable;

/**
 * 一张壁纸：风格、风格内序号、总编号（"风格-序号"，保存为当前壁纸）和图片资源
 */
public class WallpaperInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int styleId;
    private int subID;
    /**
     * Text such as "2-5", which WallpaperUtils.getSelectWallpaper turns into the drawable name
     * ic_wallpaper_style2_5.
     */
    private String totalId;
    private int resourceId;

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setSubID(int subID) {
        this.subID = subID;
    }

    public String getTotalId() {
        return totalId;
    }

    public void setTotalId(String totalId) {
        this.totalId = totalId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
