/*
 * Reads a file's path, name, modification time and media type once, at construction, so later
 * changes on disk do not show. Identity is the absolute path, while ordering uses modification
 * time and then name.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 相册中的一个文件 (照片或视频). 可放进 Intent 传递; 自然顺序按修改时间, 旧的在前.
 */
public class FileNode implements Serializable, Comparable<FileNode> {

    private static final long serialVersionUID = 1L;

    public static final int FILE_TYPE_PHOTO = 1;
    public static final int FILE_TYPE_VIDEO = 2;

    private String mFilePath;
    private String mFileName;
    private long mLastModifyTime;
    private int mFileType;

    public FileNode(File file, int fileType) {
        this.mFilePath = file.getAbsolutePath();
        this.mFileName = file.getName();
        this.mLastModifyTime = file.lastModified();
        this.mFileType = fileType;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public String getmFileName() {
        return mFileName;
    }

    public int getmFileType() {
        return mFileType;
    }

    @Override
    public int compareTo(FileNode another) {
        // 同一时间的文件按名称排, 保证顺序稳定
        int result = Long.compare(mLastModifyTime, another.mLastModifyTime);
        // Example: a.jpg and b.jpg with the same time order as a.jpg then b.jpg.
        return result != 0 ? result : mFileName.compareTo(another.mFileName);
    }

    /**
     * 同一路径即同一文件 (广播传来的是副本)
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FileNode && mFilePath.equals(((FileNode) obj).mFilePath);
    }

    @Override
    public int hashCode() {
        // Uses the same path as equals, so the two agree when nodes are kept in sets or map keys.
        return mFilePath.hashCode();
    }
}
