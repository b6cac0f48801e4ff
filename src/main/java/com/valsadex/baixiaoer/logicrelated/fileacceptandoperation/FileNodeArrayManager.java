/*
 * Keeps the photos from the latest folder listing. setFileList builds a fresh list and swaps it in
 * through a volatile field, so a reader on another thread sees either the old list or the new one
 * whole, never one being filled.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次获取的文件列表, 按类型分开保存
 */
public class FileNodeArrayManager {

    private volatile List<FileNode> mPhotoFileList = new ArrayList<>();

    /**
     * 每次获取后换成新的列表, 调用者可以在自己的列表上排序
     */
    void setFileList(List<FileNode> fileNodes) {
        List<FileNode> photos = new ArrayList<>();
        for (FileNode node : fileNodes) {
            if (node.getmFileType() == FileNode.FILE_TYPE_PHOTO) {
                photos.add(node);
            }
        }
        mPhotoFileList = photos;
    }

    /**
     * 最近一次获取的照片
     */
    public List<FileNode> getmPhotoFileList() {
        return mPhotoFileList;
    }
}
