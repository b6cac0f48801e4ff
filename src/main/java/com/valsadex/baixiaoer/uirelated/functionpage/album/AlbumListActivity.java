/*
 * Grid of the files in the camera save folder, in reverse natural order, with an empty-state label
 * and an optional bottom tab bar. onCreate builds the views, registers a receiver for photo-delete
 * notices and starts an asynchronous folder query. The delegate callbacks post the sorted list to
 * mHandler, which hands it to the adapter on the main thread. Tapping a photo opens the preview
 * with its path in a bundle. Tapping any other file stores its node in
 * VideoPlayerActivity.mPlayFileNode before opening the player.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.album.adapter.AlbumListAdapter;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册: 相册文件夹里的照片和视频, 新的在前. 照片打开预览, 视频打开播放.
 */
public class AlbumListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IExplorerManagerDelegate {

    /**
     * Intent extra that hides the bottom bar when false. The bar is shown when the extra is
     * missing.
     */
    public static final String SHOW_BOTTOM_BAR_TAG = "SHOW_BOTTOM_BAR_TAG";
    private static final int MSG_FILE_LIST = 1;

    private ImageView mBack;
    private TextView mTitle;
    private GridView mGridView;
    private TextView mEmptyTv;
    private LinearLayout mBottomBar;
    private TextView mTabDevice;
    private TextView mTabAlbum;
    private TextView mTabSetting;

    private AlbumListAdapter mAlbumListAdapter;
    /**
     * Starts empty and is replaced whole by each query result. The item click and the delete
     * receiver index into it and remove from it.
     */
    private List<FileNode> mFileList = new ArrayList<>();
    private FileDataAcceptAndOperation mFileDataAcceptAndOperation;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FILE_LIST) {
                // Hands the new list to the adapter, then updates the empty label to match.
                mFileList = (List<FileNode>) msg.obj;
                mAlbumListAdapter.setFileList(mFileList);
                refreshEmptyView();
            }
        }
    };

    /**
     * 预览页删除了照片: 从列表中去掉
     */
    private BroadcastReceiver mPhotoDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removal goes through FileNode's equals against the node carried in the intent.
            // Nothing changes if no item matches.
            FileNode node = (FileNode) intent.getSerializableExtra("PHOTO_PREVIEW_DELETE_INFO");
            if (mFileList.remove(node)) {
                mAlbumListAdapter.notifyDataSetChanged();
                refreshEmptyView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        initListener();
        // Receives delete notices for the whole life of the screen, paired with unregisterReceiver
        // in onDestroy.
        registerReceiver(mPhotoDeleteReceiver, new IntentFilter("PHOTO_PREVIEW_DELETE_NOTIFY"));

        mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 1, 1);
        mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(
                AppPathInfo.getSaveCameraDataPath2AndroidO(), DataContants.CURRENT_SORT_TYPE, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate, so the receiver is not left registered
        // after the activity is gone.
        unregisterReceiver(mPhotoDeleteReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.album_back);
        mTitle = (TextView) findViewById(R.id.album_title);
        mGridView = (GridView) findViewById(R.id.album_grid);
        mEmptyTv = (TextView) findViewById(R.id.album_empty_tv);
        mBottomBar = (LinearLayout) findViewById(R.id.album_bottom_bar);
        mTabDevice = (TextView) findViewById(R.id.album_bottom_device);
        mTabAlbum = (TextView) findViewById(R.id.album_bottom_album);
        mTabSetting = (TextView) findViewById(R.id.album_bottom_setting);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Lable_Album, this));
        mEmptyTv.setText(Strings.getString(R.string.App_Album_Empty, this));
        mTabDevice.setText(Strings.getString(R.string.App_Homepage_Teeth, this));
        mTabAlbum.setText(Strings.getString(R.string.App_Lable_Album, this));
        mTabSetting.setText(Strings.getString(R.string.App_Setting, this));
        // Marks the album tab as the current one.
        mTabAlbum.setSelected(true);
        // 私密空间隐藏bar
        mBottomBar.setVisibility(getIntent().getBooleanExtra(SHOW_BOTTOM_BAR_TAG, true) ? View.VISIBLE : View.GONE);
        // The adapter starts with the empty list, and mHandler swaps in the real one later.
        mAlbumListAdapter = new AlbumListAdapter(this, mFileList);
        mGridView.setAdapter(mAlbumListAdapter);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mTabDevice.setOnClickListener(this);
        mTabSetting.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    private void refreshEmptyView() {
        // The label and the grid are never visible together.
        mEmptyTv.setVisibility(mFileList.isEmpty() ? View.VISIBLE : View.GONE);
        mGridView.setVisibility(mFileList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_back:
            // The device tab returns to the previous screen, the same as back.
            case R.id.album_bottom_device:
                finish();
                break;
            case R.id.album_bottom_setting:
                MainFrameHandleInstance.getInstance().showUserActivity(this, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mFileList, the list last handed to the adapter.
        FileNode node = mFileList.get(position);
        // Any file that is not a photo is treated as a video.
        if (node.getmFileType() == FileNode.FILE_TYPE_PHOTO) {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.CURRENT_PATH, node.getmFilePath());
            MainFrameHandleInstance.getInstance().showPhotoPreviewActivity(this, bundle, false);
        } else {
            // 播放页启动时不带参数, 要播放的视频放在这里
            VideoPlayerActivity.mPlayFileNode = node;
            MainFrameHandleInstance.getInstance().showVideoPlayerActivity(this, false);
        }
    }

    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodes) {
        // Copied so sorting does not reorder the caller's list, then put in the reverse of
        // FileNode's natural order.
        List<FileNode> fileList = new ArrayList<>(fileNodes);
        Collections.sort(fileList, Collections.<FileNode>reverseOrder());
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_LIST, fileList));
    }

    @Override
    public void acceptFileListDataError(int errorCode) {
        // A failed query shows the empty label.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FILE_LIST, new ArrayList<FileNode>()));
    }

    @Override
    public void operationSuccful(int operationType) {

    }

    @Override
    public void operationError(int operationType, int errorCode) {

    }
}
