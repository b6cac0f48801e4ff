package com.valsadex.baixiaoer.logicrelated.conversionutil;

/**
 * 文件数据相关的常量
 */
public class DataContants {

    /**
     * 按时间排序: 旧的在前 (FileNode 的自然顺序)
     */
    public static final int SORT_TYPE_TIME = 0;

    /**
     * 当前相册的排序方式
     */
    public static int CURRENT_SORT_TYPE = SORT_TYPE_TIME;
}
