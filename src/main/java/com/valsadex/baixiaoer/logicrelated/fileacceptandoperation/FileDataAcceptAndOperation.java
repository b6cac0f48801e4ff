/*
 * Owns one thread pool, the latest photo list and the folder-query handler, all wired to the same
 * delegate. Callers take the query handler and list manager from here and run deletes through
 * deleteFileNode. Results come back on pool threads through the delegate.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件数据的获取和操作. 所有工作都在自己的线程池中进行, 结果回调给 IExplorerManagerDelegate.
 */
public class FileDataAcceptAndOperation {

    /**
     * 文件夹无法读取
     */
    public static final int ERROR_FOLDER_UNREADABLE = 1;
    /**
     * 文件删除失败
     */
    public static final int ERROR_DELETE_FAILED = 2;

    /**
     * 操作类型: 删除
     */
    public static final int OPERATION_TYPE_DELETE = 1;

    private final IExplorerManagerDelegate mDelegate;
    private final ThreadPoolExecutor mExecutor;
    private final FileNodeArrayManager mFileNodeArrayManager = new FileNodeArrayManager();
    private final FileListDataSourceHandler mFileListDataSourceHandler;

    /**
     * @param delegate         结果回调
     * @param corePoolSize     线程池的核心线程数
     * @param maximumPoolSize  线程池的最大线程数
     */
    public FileDataAcceptAndOperation(IExplorerManagerDelegate delegate, int corePoolSize, int maximumPoolSize) {
        this.mDelegate = delegate;
        // Because the queue is unbounded, threads beyond corePoolSize are never started; extra
        // tasks wait their turn in the queue.
        this.mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // 空闲的线程会退出, 丢弃的实例不会留下线程
        this.mExecutor.allowCoreThreadTimeOut(true);
        // The handler shares this pool and the same list manager, so queries and deletes compete
        // for the same threads.
        this.mFileListDataSourceHandler = new FileListDataSourceHandler(delegate, mFileNodeArrayManager, mExecutor);
    }

    public FileListDataSourceHandler getmFileListDataSourceHandler() {
        return mFileListDataSourceHandler;
    }

    public FileNodeArrayManager getmFileNodeArrayManager() {
        return mFileNodeArrayManager;
    }

    /**
     * 删除文件, 回调 operationSuccful(OPERATION_TYPE_DELETE) 或 operationError(OPERATION_TYPE_DELETE, ERROR_DELETE_FAILED)
     */
    public void deleteFileNode(final FileNode node) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(node.getmFilePath());
                // A file that is already gone counts as success: if delete returns false but the
                // file no longer exists, success is reported. The cached photo list is not
                // changed; the next query refreshes it.
                if (file.delete() || !file.exists()) {
                    mDelegate.operationSuccful(OPERATION_TYPE_DELETE);
                } else {
                    mDelegate.operationError(OPERATION_TYPE_DELETE, ERROR_DELETE_FAILED);
                }
            }
        });
    }
}
