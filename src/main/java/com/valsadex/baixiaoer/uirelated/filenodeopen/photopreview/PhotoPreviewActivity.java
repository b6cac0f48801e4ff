/*
 * Full-screen pager of photos from the camera save folder, in reverse natural order, opened at the
 * photo whose path came in the intent. onCreate starts an asynchronous folder query, and the
 * IExplorerManagerDelegate callbacks post their results to mHandler, which builds the adapter.
 * Deleting follows the same route. onClick records the current photo in mDeletingNode and asks for
 * deletion. The success or error callback then posts a message that updates the list, hands the
 * node to MainFrameHandleInstance for a delete notice, and closes the screen once no photos are
 * left.
 */
package com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter.PhotoPreviewAdapter;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.view.ValsadexViewPager;
import com.valsadex.tmscope.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 照片预览: 相册中的照片左右滑动查看 (新的在前, 与相册顺序相同), 从 Constant.CURRENT_PATH 指定的照片开始.
 * 删除当前照片后通知相册.
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener, IExplorerManagerDelegate, ValsadexViewPager.OnPageChangeListener {

    private static final int MSG_FILE_LIST = 1;
    private static final int MSG_DELETE_SUCCESS = 2;
    private static final int MSG_DELETE_ERROR = 3;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mDelete;
    private ValsadexViewPager mViewPager;

    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    private List<FileNode> mPhotoList = new ArrayList<>();
    private FileDataAcceptAndOperation mFileDataAcceptAndOperation;
    private String mCurrentPath;
    /**
     * 正在删除的照片
     */
    private FileNode mDeletingNode;

    /**
     * Bound to the main looper, so every list and view change made from the delegate callbacks
     * happens on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_LIST:
                    showPhotoList((List<FileNode>) msg.obj);
                    break;
                case MSG_DELETE_SUCCESS:
                    // mPhotoList is the same list object the adapter holds, so removing from it
                    // and notifying is enough to drop the page.
                    mPhotoList.remove(mDeletingNode);
                    MainFrameHandleInstance.getInstance().sendPhotoDeleteBoradcastNotify(mDeletingNode);
                    mDeletingNode = null;
                    if (mPhotoList.isEmpty()) {
                        // Nothing is left to show after the last photo is deleted.
                        finish();
                    } else {
                        mPhotoPreviewAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_DELETE_ERROR:
                    // Clearing the guard lets the user try the delete again.
                    mDeletingNode = null;
                    UtilTools.showResultToast(PhotoPreviewActivity.this, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        mBack = (ImageView) findViewById(R.id.photo_preview_back);
        mTitle = (TextView) findViewById(R.id.photo_preview_title);
        mDelete = (TextView) findViewById(R.id.photo_preview_delete);
        mViewPager = (ValsadexViewPager) findViewById(R.id.photo_preview_viewpager);
        mDelete.setText(Strings.getString(R.string.App_Album_Delete, this));
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);

        mCurrentPath = getIntent().getStringExtra(Constant.CURRENT_PATH);
        mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 1, 1);
        mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(
                AppPathInfo.getSaveCameraDataPath2AndroidO(), DataContants.CURRENT_SORT_TYPE, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no handler case runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showPhotoList(List<FileNode> photos) {
        // Replaces the list. An empty result, which includes a failed query, closes the screen.
        mPhotoList = photos;
        if (mPhotoList.isEmpty()) {
            finish();
            return;
        }
        mPhotoPreviewAdapter = new PhotoPreviewAdapter(this, mPhotoList, false);
        mViewPager.setAdapter(mPhotoPreviewAdapter);
        // Opens at the photo matching mCurrentPath. If none matches, the pager stays on the first
        // page, and if several match, the last one wins.
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).getmFilePath().equals(mCurrentPath)) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Shown as 1-based, e.g. position 2 of 10 photos reads 3/10.
        mTitle.setText((position + 1) + "/" + mPhotoList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_preview_back:
                finish();
                break;
            case R.id.photo_preview_delete:
                // Only one deletion runs at a time, so taps are ignored while mDeletingNode is
                // set.
                if (mDeletingNode == null && !mPhotoList.isEmpty()) {
                    mDeletingNode = mPhotoList.get(mViewPager.getCurrentItem());
                    mFileDataAcceptAndOperation.deleteFileNode(mDeletingNode);
                }
                break;
        }
    }

    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodes) {
        // Ignores the given list and takes only the photos from the array manager. They are copied
        // so sorting does not reorder the manager's list, then put in reverse natural order.
        List<FileNode> photos = new ArrayList<>(mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmPhotoFileList());
        Collections.sort(photos, Collections.<FileNode>reverseOrder());
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_LIST, photos));
    }

    @Override
    public void acceptFileListDataError(int errorCode) {
        // A failed query is treated as an empty list, which closes the screen.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_LIST, new ArrayList<FileNode>()));
    }

    @Override
    public void operationSuccful(int operationType) {
        // operationType is not checked, because the delete is the only operation started here.
        mHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
    }

    @Override
    public void operationError(int operationType, int errorCode) {
        mHandler.sendEmptyMessage(MSG_DELETE_ERROR);
    }
}
