package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.util.List;

/**
 * 文件列表和文件操作的结果回调. 在工作线程中回调, 更新界面需切回主线程.
 */
public interface IExplorerManagerDelegate {

    /**
     * 文件列表获取成功
     */
    void acceptFileListDataSuccful(List<FileNode> fileNodes);

    /**
     * 文件列表获取失败
     */
    void acceptFileListDataError(int errorCode);

    /**
     * 文件操作成功
     */
    void operationSuccful(int operationType);

    /**
     * 文件操作失败
     */
    void operationError(int operationType, int errorCode);
}
