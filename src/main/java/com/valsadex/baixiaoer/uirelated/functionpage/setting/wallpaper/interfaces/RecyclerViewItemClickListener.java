package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces;

/**
 * 列表条目点击回调（壁纸列表、首页设备列表）
 */
public interface RecyclerViewItemClickListener {

    /**
     * @param position 被点击条目在数据列表中的位置
     */
    void onItemSingleClick(int position);
}
