/*
 * Lists a folder on a pool thread and keeps only regular files whose suffix marks a photo or
 * video, leaving out dot-files unless asked. It sorts the result by time when asked, stores it in
 * FileNodeArrayManager, and hands the same list to the delegate. The constructor is
 * package-private, so instances come from FileDataAcceptAndOperation with its shared pool and list
 * manager.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 本地文件夹的文件列表获取
 */
public class FileListDataSourceHandler {

    private final IExplorerManagerDelegate mDelegate;
    private final FileNodeArrayManager mFileNodeArrayManager;
    private final Executor mExecutor;

    FileListDataSourceHandler(IExplorerManagerDelegate delegate, FileNodeArrayManager manager, Executor executor) {
        this.mDelegate = delegate;
        this.mFileNodeArrayManager = manager;
        this.mExecutor = executor;
    }

    /**
     * 在工作线程中列出文件夹里的照片和视频, 结果回调给 delegate.
     * 文件夹还不存在时 (还没有拍过) 回调空列表; 无法读取时回调 ERROR_FOLDER_UNREADABLE.
     *
     * @param folderPath     文件夹
     * @param sortType       排序方式 (DataContants)
     * @param showHiddenFile 是否列出隐藏文件 (以 . 开头)
     */
    public void queryAcceptFileListForFolderPath(final String folderPath, final int sortType, final boolean showHiddenFile) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(folderPath);
                // A missing folder becomes an empty array and is reported as success with no
                // files; only listFiles returning null (not a directory, or an I/O error) takes
                // the error path.
                File[] files = folder.exists() ? folder.listFiles() : new File[0];
                if (files == null) {
                    LogWD.writeMsg(FileListDataSourceHandler.this, 4, "文件夹无法读取: " + folderPath);
                    mDelegate.acceptFileListDataError(FileDataAcceptAndOperation.ERROR_FOLDER_UNREADABLE);
                    return;
                }
                List<FileNode> fileNodes = new ArrayList<>();
                for (File file : files) {
                    int type = fileTypeOf(file.getName());
                    // Directories are skipped even when their name ends in a media suffix, and
                    // type 0 files are never listed.
                    if (file.isFile() && type != 0 && (showHiddenFile || !file.getName().startsWith("."))) {
                        fileNodes.add(new FileNode(file, type));
                    }
                }
                // Any other sortType keeps the order listFiles gave, which is not defined.
                if (sortType == DataContants.SORT_TYPE_TIME) {
                    Collections.sort(fileNodes);
                }
                // The manager is updated before the delegate runs, so a delegate reading
                // getmPhotoFileList sees this query's photos.
                mFileNodeArrayManager.setFileList(fileNodes);
                mDelegate.acceptFileListDataSuccful(fileNodes);
            }
        });
    }

    /**
     * 按后缀 (不分大小写) 判断: 照片, 视频, 或 0 (不是相册文件)
     */
    private static int fileTypeOf(String name) {
        // Lowercasing the name makes a mixed-case suffix still match. The photo suffix is checked
        // first, so a name matching both would count as a photo.
        String lower = name.toLowerCase();
        if (lower.endsWith(Constant.SAVE_PHOTO_SUFFIX.toLowerCase())) {
            return FileNode.FILE_TYPE_PHOTO;
        }
        if (lower.endsWith(Constant.SAVE_VIDEO_SUFFIX) || lower.endsWith(Constant.SAVE_VIDEO_SUFFIX_AVI)
                || lower.endsWith(Constant.SAVE_VIDEO_SUFFIX_MOV)) {
            return FileNode.FILE_TYPE_VIDEO;
        }
        // 0 is the not-media marker the caller filters out, distinct from FILE_TYPE_PHOTO (1) and
        // FILE_TYPE_VIDEO (2).
        return 0;
    }
}
