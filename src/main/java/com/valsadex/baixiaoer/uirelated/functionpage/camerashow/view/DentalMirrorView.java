/*
 * Builds a dental-mirror camera screen on top of BaseCameraView. It picks one of three layouts
 * from orientation and screen shape, binds their views, and routes clicks to photo/video mode,
 * zoom, gyroscope and mirror toggles. The zoom ratio in mCurrentRatio drives both the preview
 * scale and whether the gyroscope buttons are enabled. The gyroscope and mirror states live in
 * button selection flags, which also decide when the divider mLine2 shows. In landscape it queries
 * saved camera files, and the result reaches the view pager through acceptFileListDataSuccful and
 * mHandler.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.conversionutil.DataContants;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter.PhotoPreviewAdapter;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.view.ValsadexViewPager;
import com.valsadex.baixiaoer.uirelated.otherabout.view.TransformativeImageView;
import com.valsadex.tmscope.R;
import com.joyhonest.wifination.wifination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener, as the touch callback of the preview image, and as the file-list
 * delegate that receives album query results.
 */
public class DentalMirrorView extends BaseCameraView implements View.OnClickListener, TransformativeImageView.onTouchCallBack, IExplorerManagerDelegate {

    private TextView mRatioTv;
    private TextView mRatioTv1x;
    private TextView mRatioTv2x;
    private TextView mRatioTv3x;
    private TextView mCurrentFunction;

    private TextView mGyroscopeOnTv;
    private TextView mGyroscopeOffTv;
    private TextView mMirrorOffTv;
    private View mLine1;
    private View mLine2;

    private TextView mChangeToPhotoTv;
    private TextView mChangeToVideoTv;

    private RelativeLayout mRatioRl;
    private RelativeLayout mFunctionRl;
    private LinearLayout mRatioLl;
    private LinearLayout mGyroscopeLl;
    private RelativeLayout mAlbumRl;
    private RelativeLayout mSplitScreenRl;
    private RelativeLayout mTopbarRl;
    private ValsadexViewPager viewPager;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    private TextView mAlbumTv;
    private TextView mSplitScreenTv;

    /**
     * 操作倍率
     */
    private int mCurrentRatio;

    /**
     * Fixed at construction; mirrorChange reads it to choose between the Y-axis and the default
     * mirror switch on CameraManager.
     */
    private boolean currentIsLand = false;

    /**
     * Created only when the landscape layout is set up or albumRefresh re-queries;
     * acceptFileListDataSuccful reads its photo list, so results must come from the instance built
     * here.
     */
    protected FileDataAcceptAndOperation mFileDataAcceptAndOperation;
    public static final int REFLASH_MONOR_VALUE = 25;

    /**
     * Receives message 146, which acceptFileListDataSuccful posts with the sorted photo list, so
     * adapter work runs on this handler's thread rather than the caller's.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 146:// 相册文件列表已加载
                    List<FileNode> fileNodes = (List<FileNode>) msg.obj;
                    // The first result creates the adapter; later results reuse it with the new
                    // list.
                    if (mPhotoPreviewAdapter == null) {
                        mPhotoPreviewAdapter = new PhotoPreviewAdapter(mContext, fileNodes, true);
                        viewPager.setAdapter(mPhotoPreviewAdapter);
                    } else {
                        // Setting the adapter again and notifying makes the pager rebuild its
                        // pages for the replaced list.
                        mPhotoPreviewAdapter.setFileNodeArray(fileNodes);
                        viewPager.setAdapter(mPhotoPreviewAdapter);
                        mPhotoPreviewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * mContext is set before init because initView inflates layouts and queries the window service
     * with it.
     */
    public DentalMirrorView(Context context, boolean currentIsLand, boolean gyroscopeSwitch) {
        super(context);
        this.mContext = context;
        this.currentIsLand = currentIsLand;
        init(currentIsLand, gyroscopeSwitch);
    }

    /**
     * The order matters: initData and initListener use the views that initView finds, so initView
     * must run first.
     */
    private void init(boolean isLand, boolean gyroscopeSwitch) {
        initView(isLand);
        initData(isLand, gyroscopeSwitch);

        initListener();
    }

    private void initView(boolean isLand) {
        View view;
        if (!isLand) {
            // INIT_SCALE_FACTOR is a static field, so this value applies to every
            // TransformativeImageView created after this point, not only this preview.
            TransformativeImageView.INIT_SCALE_FACTOR = .98f;
            int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            int height = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            // The rounded value from height and width is checked against 1.85. For example, 1.78
            // selects the small layout and 2.0 selects the regular portrait layout.
            double rate = UtilTools.getRoundDecimal(height, width, 4);
            if (rate < 1.85) {
                view = inflate(mContext, R.layout.layout_dental_mirror_small, null);
            } else {
                view = inflate(mContext, R.layout.layout_dental_mirror, null);
            }
            // Portrait passes rotation 0 to the native camera library, and landscape passes 90.
            wifination.naSetCameraDataRota(0);
        } else {
            wifination.naSetCameraDataRota(90);
            TransformativeImageView.INIT_SCALE_FACTOR = 1f;
            view = inflate(mContext, R.layout.layout_dental_mirror_land, null);
        }

        // Clears any earlier layout so that a repeated setup does not stack views.
        removeAllViews();
        addView(view);
        // The layouts must hold a TransformativeImageView here, because initListener and the zoom
        // methods cast mCameraShow to that type.
        mCameraShow = (ImageView) view.findViewById(R.id.camera_image);
        mTakePhoto = (ImageView) view.findViewById(R.id.camerashow_take_photo);
        mTakeVideoTimeRl = (RelativeLayout) view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = (TextView) view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mBackBtn = (ImageView) view.findViewById(R.id.camerashow_back);
        mSetting = (ImageView) view.findViewById(R.id.camerashow_setting);
        mAlbum = (ImageView) view.findViewById(R.id.camerashow_album);
        mScreeBtn = (ImageView) view.findViewById(R.id.camerashow_split_screen);
        mRatioTv = (TextView) view.findViewById(R.id.camerashow_ratio_bt);
        mRatioLl = (LinearLayout) view.findViewById(R.id.camerashow_ratio_ll);
        mRatioTv1x = (TextView) view.findViewById(R.id.ratio_1x);
        mRatioTv2x = (TextView) view.findViewById(R.id.ratio_2x);
        mRatioTv3x = (TextView) view.findViewById(R.id.ratio_3x);
        mCurrentFunction = (TextView) view.findViewById(R.id.camerashow_take_photo_tv);
        mSplitScreenTv = (TextView) view.findViewById(R.id.camerashow_split_screen_tv);
        mAlbumTv = (TextView) view.findViewById(R.id.camerashow_album_tv);
        viewPager = (ValsadexViewPager) view.findViewById(R.id.conpare_viewpage);
        mGyroscopeOnTv = (TextView) view.findViewById(R.id.gyroscope_on_tv);
        mGyroscopeOffTv = (TextView) view.findViewById(R.id.gyroscope_off_tv);
        mMirrorOffTv = (TextView) view.findViewById(R.id.mirror_off_tv);
        mLine1 = view.findViewById(R.id.gyroscope_line1);
        mLine2 = view.findViewById(R.id.gyroscope_line2);
        mChangeToPhotoTv = (TextView) view.findViewById(R.id.camerashow_change_to_photo_model);
        mChangeToVideoTv = (TextView) view.findViewById(R.id.camerashow_change_to_video_model);
        mRatioRl = (RelativeLayout) view.findViewById(R.id.camerashow_ratio_rl);
        mFunctionRl = (RelativeLayout) view.findViewById(R.id.camerashow_function_rl_bottom);
        mGyroscopeLl = (LinearLayout) view.findViewById(R.id.camerashow_gyroscope_rl);
        mTopbarRl = (RelativeLayout) view.findViewById(R.id.camerashow_topbar);
        mAlbumRl = (RelativeLayout) view.findViewById(R.id.camerashow_album_rl);
        mSplitScreenRl = (RelativeLayout) view.findViewById(R.id.camerashow_split_screen_rl);
    }

    /**
     * The first flag is the landscape choice passed from init. It decides whether the album pager
     * is loaded and which text colours apply.
     */
    private void initData(boolean isSplitScreen, boolean gyroscopeSwitch) {
        // Both mirror switches start off, which matches mMirrorOffTv starting unselected at the
        // end of this method.
        CameraManager.getInstance().mirrorSwitch(false);
        CameraManager.getInstance().mirrorSwitchForY(false);
        mScreeBtn.setEnabled(true);
        mCurrentFunction.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToPhotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Album, mContext));
        mTakeVideoTimeRl.setVisibility(View.GONE);
        // The view always starts in photo mode, so the video toggle is the one shown.
        functionChange(true);
        // Raising the ratio button and picker keeps them above the preview in the layout's drawing
        // order.
        mRatioTv.bringToFront();
        mRatioLl.bringToFront();
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        // The ratio has just been set to 1, so the gyroscope buttons are enabled before the
        // initial switch state is applied.
        gyrocopeUnable(mCurrentRatio);
        gyroscopeChange(gyroscopeSwitch);

        if (isSplitScreen) {
            // 初始化相册
            mChangeToVideoTv.setVisibility(View.GONE);
            // Results of the query below arrive asynchronously through acceptFileListDataSuccful.
            mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 3, 5);
            String path = AppPathInfo.getSaveCameraDataPath2AndroidO();
            mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(path, DataContants.CURRENT_SORT_TYPE, false);
            mCurrentFunction.setTextColor(getResources().getColor(R.color.apptakeaction));
            mSplitScreenTv.setTextColor(getResources().getColor(R.color.apptextblack3));
        } else {
            mCurrentFunction.setTextColor(getResources().getColor(R.color.appblack));
            mSplitScreenTv.setTextColor(getResources().getColor(R.color.appblack));
        }
        // mirrorChange decides its branch from this flag, so it must start in step with the mirror
        // switches reset above.
        mMirrorOffTv.setSelected(false);
    }

    /**
     * Only the zoom, mode, gyroscope and mirror controls are registered here; preview taps reach
     * this view through the touch callback.
     */
    private void initListener() {
        mRatioTv.setOnClickListener(this);
        mRatioTv1x.setOnClickListener(this);
        mRatioTv2x.setOnClickListener(this);
        mRatioTv3x.setOnClickListener(this);
        mChangeToPhotoTv.setOnClickListener(this);
        mChangeToVideoTv.setOnClickListener(this);
        mGyroscopeOnTv.setOnClickListener(this);
        mGyroscopeOffTv.setOnClickListener(this);
        mMirrorOffTv.setOnClickListener(this);
        ((TransformativeImageView) mCameraShow).setOnTouchCallBack(this);
    }

    /**
     * Each control id maps to one state change; unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camerashow_change_to_photo_model:

                functionChange(true);

                break;

            case R.id.camerashow_change_to_video_model:

                functionChange(false);
                break;

            case R.id.camerashow_ratio_bt:

                showChangeRatioView();

                break;

            case R.id.gyroscope_off_tv:

                gyroscopeChange(false);

                break;

            case R.id.gyroscope_on_tv:

                gyroscopeChange(true);

                break;
            case R.id.mirror_off_tv:

                mirrorChange();

                break;

            case R.id.ratio_1x:
                ratioChange(1);
                break;

            case R.id.ratio_2x:
                ratioChange(2);

                break;

            case R.id.ratio_3x:
                ratioChange(3);

                break;
            default:
                break;
        }
    }

    /**
     * Single taps on the preview have no effect; only double taps act.
     */
    @Override
    public void onClickCallBack() {

    }

    /**
     * 双击屏幕回复1倍率
     */
    @Override
    public void onDoubleClickCallBack() {
        mRatioLl.setVisibility(GONE);
        mRatioTv.setVisibility(VISIBLE);
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        ((TransformativeImageView) mCameraShow).scaleSmale(mCurrentRatio);
        gyrocopeUnable(mCurrentRatio);
    }

    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodes) {
        List<FileNode> photoArray;
        Log.d("liusheng", "fileNodes:" + fileNodes.size());
        if (fileNodes.size() > 0 && mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmPhotoFileList().size() > 0) {
            photoArray = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmPhotoFileList();
            Collections.sort(photoArray);
            Collections.reverse(photoArray);
        } else {
            photoArray = new ArrayList<>();
        }
        mHandler.sendMessage(mHandler.obtainMessage(146, photoArray));
    }

    @Override
    public void acceptFileListDataError(int errorCode) {

    }

    @Override
    public void operationSuccful(int operationType) {

    }

    @Override
    public void operationError(int operationType, int errorCode) {

    }

    /**
     * The mode label follows isTakePhoto, so it keeps showing the current photo or video mode
     * after the language switch.
     */
    @Override
    public void changeLanguage() {
        super.changeLanguage();
        mAlbumTv.setText(Strings.getString(R.string.App_Album, mContext));
        mChangeToPhotoTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mChangeToVideoTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        if (isTakePhoto) {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        } else {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Video, mContext));
        }
    }

    @Override
    public void albumRefresh() {
        super.albumRefresh();
        if (mPhotoPreviewAdapter != null) {
            mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 3, 5);
            String path = AppPathInfo.getSaveCameraDataPath2AndroidO();
            mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(path, DataContants.CURRENT_SORT_TYPE, false);
        }
    }

    /**
     * 模式切换
     */
    @Override
    public void functionChange(boolean isTakePhoto) {
        if (!isTakePhoto) {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Video, mContext));
            mTakePhoto.setImageResource(R.drawable.ic_take_video_t11);
            mChangeToPhotoTv.setVisibility(View.VISIBLE);
            mChangeToVideoTv.setVisibility(View.GONE);
        } else {
            mCurrentFunction.setText(Strings.getString(R.string.App_Take_Photo, mContext));
            mTakePhoto.setImageResource(R.drawable.ic_take_photo_t11);
            mChangeToPhotoTv.setVisibility(View.GONE);
            mChangeToVideoTv.setVisibility(View.VISIBLE);
        }
        this.isTakePhoto = isTakePhoto;
    }

    /**
     * 显示倍率切换选项
     */
    private void showChangeRatioView() {
        mRatioTv.setVisibility(View.GONE);
        mRatioLl.setVisibility(View.VISIBLE);
        switch (mCurrentRatio) {
            case 1:
                mRatioTv1x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv2x.setBackground(null);
                mRatioTv3x.setBackground(null);
                break;
            case 2:
                mRatioTv2x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv1x.setBackground(null);
                mRatioTv3x.setBackground(null);
                break;
            case 3:
                mRatioTv3x.setBackgroundResource(R.drawable.ic_ratio_bg);
                mRatioTv1x.setBackground(null);
                mRatioTv2x.setBackground(null);
                break;
        }
    }

    /**
     * 倍率切换
     */
    private void ratioChange(int ratio) {
        mRatioLl.setVisibility(View.GONE);
        mRatioTv.setVisibility(View.VISIBLE);
        mCurrentRatio = ratio;
        mRatioTv.setText(ratio + "x");
        ((TransformativeImageView) mCameraShow).scaleSmale(ratio);
        gyrocopeUnable(ratio);
    }

    /**
     * 根据放大倍率禁用陀螺仪按键
     */
    private void gyrocopeUnable(int ratio) {
        mGyroscopeOnTv.setEnabled(ratio == 1);
        mGyroscopeOffTv.setEnabled(ratio == 1);
    }

    /**
     * 陀螺仪切换
     */
    private void gyroscopeChange(boolean gyroscopeSwitch) {
        if (gyroscopeSwitch) {
            mGyroscopeOnTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mGyroscopeOffTv.setBackground(null);
            mGyroscopeOffTv.setSelected(false);
            CameraManager.getInstance().gyroscopeSwitch(true);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(mMirrorOffTv.isSelected() ? View.GONE : View.VISIBLE);
        } else {
            mGyroscopeOffTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mGyroscopeOnTv.setBackground(null);
            mGyroscopeOffTv.setSelected(true);
            CameraManager.getInstance().gyroscopeSwitch(false);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        }
        // Stored in the base class field so the rest of the camera view sees the current switch.
        mGyroscopeSwitch = gyroscopeSwitch;
    }


    /**
     * 镜像翻转
     */
    private void mirrorChange() {
        if (mMirrorOffTv.isSelected()) {
            if (CameraManager.mProgrammeType == CameraConstant.VALSADEX_PROGRAMME_NEW) {
                mCameraShow.setScaleX(1f);
            } else if (CameraManager.mProgrammeType == CameraConstant.LEXIN_PROGRAMME) {
                if (currentIsLand) {
                    CameraManager.getInstance().mirrorSwitchForY(false);
                } else {
                    CameraManager.getInstance().mirrorSwitch(false);
                }
            }
            mMirrorOffTv.setBackground(null);
            // Turning the mirror off brings the divider back only if the gyroscope is on.
            mLine2.setVisibility(mGyroscopeOffTv.isSelected() ? View.GONE : View.VISIBLE);
        } else {
            if (CameraManager.mProgrammeType == CameraConstant.VALSADEX_PROGRAMME_NEW) {
                mCameraShow.setScaleX(-1f);
            } else if (CameraManager.mProgrammeType == CameraConstant.LEXIN_PROGRAMME) {
                if (currentIsLand) {
                    CameraManager.getInstance().mirrorSwitchForY(true);
                } else {
                    CameraManager.getInstance().mirrorSwitch(true);
                }
            }
            mMirrorOffTv.setBackgroundResource(R.drawable.ic_gyroscope_switch_select_bg);
            mLine2.setVisibility(View.GONE);
        }
        // This must stay after both branches, because they test the selection state as it was
        // before the toggle.
        mMirrorOffTv.setSelected(!mMirrorOffTv.isSelected());

    }

    /**
     * 开始录制
     */
    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_videoing_t11);
        mCurrentRatio = 1;
        mRatioTv.setText(mCurrentRatio + "x");
        gyrocopeUnable(mCurrentRatio);
        ((TransformativeImageView) mCameraShow).scaleSmale(mCurrentRatio);
        mSetting.setVisibility(GONE);
        mRatioRl.setVisibility(GONE);
        mGyroscopeLl.setVisibility(GONE);
        mChangeToPhotoTv.setVisibility(GONE);
        mAlbumRl.setVisibility(GONE);
        mSplitScreenRl.setVisibility(GONE);
    }

    /**
     * 停止录制
     */
    @Override
    public void stopRecoderUI() {
        // This restores every control hidden when recording started. The zoom stays at the 1x that
        // startRecoderUI set.
        super.stopRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_video_t11);
        mSetting.setVisibility(VISIBLE);
        mRatioRl.setVisibility(VISIBLE);
        mGyroscopeLl.setVisibility(VISIBLE);
        mChangeToPhotoTv.setVisibility(VISIBLE);
        mAlbumRl.setVisibility(VISIBLE);
        mSplitScreenRl.setVisibility(VISIBLE);
    }

    @Override
    public void licCheckFiald() {
        mTakePhoto.setImageResource(R.drawable.ic_take_photo_unclick);
        mTakePhoto.setClickable(false);
        mSetting.setImageResource(R.drawable.ic_setting_icon_unclick);
        mSetting.setClickable(false);
        mAlbum.setImageResource(R.drawable.ic_album_icon_unclick_t11);
        mAlbum.setClickable(false);
        mScreeBtn.setImageResource(R.drawable.ic_split_screen_icon_unclick);
        mScreeBtn.setClickable(false);
        mGyroscopeOnTv.setBackground(null);
        mGyroscopeOnTv.setClickable(false);
        mGyroscopeOffTv.setBackground(null);
        mGyroscopeOffTv.setClickable(false);
        mMirrorOffTv.setBackground(null);
        mMirrorOffTv.setClickable(false);
        mChangeToPhotoTv.setClickable(false);
        mChangeToVideoTv.setClickable(false);
        mRatioTv.setClickable(false);
        mLine1.setVisibility(VISIBLE);
    }
}
