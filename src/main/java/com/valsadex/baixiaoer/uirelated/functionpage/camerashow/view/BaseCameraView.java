package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;


/**
 * 设备图像页的公共部分
 * The subclass inflates its layout and fills the fields below. Once the view is attached to the
 * window this class shows each frame of the camera layer in mCameraShow, and handles the
 * shutter (a photo, or starting and stopping a video as isTakePhoto says, with the recording bar
 * and timer), the device's photo and record keys, back, album, settings and the split-screen
 * button. The owner activity forwards its lifecycle and the device events to the public hooks.
 */
public class BaseCameraView extends RelativeLayout implements CameraEventObserver.OnAcceptBitmapListener,
        CameraEventObserver.OnTakePhotoOrRecoderListener, CameraEventObserver.OnKeyPhotoOrRecoderListener {

    protected Context mContext;
    protected ImageView mCameraShow;
    protected ImageView mTakePhoto;
    protected RelativeLayout mTakeVideoTimeRl;
    protected TextView mTakeVideoTime;
    protected View mTakeVideoTimeDot;
    protected ImageView mBackBtn;
    protected ImageView mSetting;
    protected ImageView mAlbum;
    protected ImageView mScreeBtn;
    protected RelativeLayout mAlbumRl;
    protected ImageView mCircleZhezhao;
    protected View mZh1;
    protected View mZh2;

    protected boolean isTakePhoto = true;
    protected boolean isTakeVideoing = false;
    protected boolean mGyroscopeSwitch = false;
    protected boolean isDoubleLensModel = false;

    /**
     * 最近一帧，拍照时保存它
     */
    private Bitmap mBitmap;
    private int mRecoderSeconds;
    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());

    /**
     * Each second the recording time goes up by one and the red dot blinks.
     */
    private final Runnable mRecoderTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mRecoderSeconds++;
            mTakeVideoTime.setText(VideoUtils.timeToStr2(mRecoderSeconds * 1000L));
            mTakeVideoTimeDot.setVisibility(mTakeVideoTimeDot.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            mTimeHandler.postDelayed(this, 1000);
        }
    };

    /**
     * A separate listener, because the subclasses are OnClickListeners of their own buttons.
     */
    private final OnClickListener mBaseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTakePhoto) {
                takePhotoOrRecoder();
            } else if (v == mBackBtn) {
                ((Activity) mContext).finish();
            } else if (v == mSetting) {
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(mContext, false);
            } else if (v == mAlbum || v == mAlbumRl) {
                MainFrameHandleInstance.getInstance().showAlbumListActivity(mContext, false, true);
            } else if (v == mScreeBtn) {
                changeScreenOrientation();
            }
        }
    };

    public BaseCameraView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The layout a subclass adds without parameters fills the whole view.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Called by the owner once the subclass has built its layout, before the view is added and
     * a licence failure applied: setOnClickListener makes a button clickable again, so it must
     * come before licCheckFiald. The album listener goes on the album container where the layout
     * has one, so disabling the container closes the album.
     */
    public void setBaseListener() {
        View[] buttons = {mTakePhoto, mBackBtn, mSetting, mAlbumRl != null ? mAlbumRl : mAlbum, mScreeBtn};
        for (View button : buttons) {
            if (button != null) {
                button.setOnClickListener(mBaseClickListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraManager.getInstance().setOnAcceptBitmapListener(this);
        CameraManager.getInstance().setOnOnKeyPhotoOrRecoderListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCameraListener();
    }

    private void removeCameraListener() {
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_BITMAP, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_KEY_PHOTO_RECORDER, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, this);
    }

    @Override
    public void onAcceptBitmapListener(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mCameraShow != null) {
            mCameraShow.setImageBitmap(bitmap);
        }
    }

    /**
     * 拍照或录像
     */
    private void takePhotoOrRecoder() {
        if (isTakePhoto) {
            CameraManager.getInstance().takePhoto(mBitmap, this);
        } else if (isTakeVideoing) {
            stopRecoder();
        } else {
            startRecoder();
        }
    }

    private void startRecoder() {
        CameraManager.getInstance().startVideoRecoder();
        startRecoderUI();
    }

    private void stopRecoder() {
        CameraManager.getInstance().stopVideoRecoder(this);
        stopRecoderUI();
    }

    /**
     * The device's keys do what the shutter does, so they do nothing while the shutter is
     * disabled or made unclickable (after a licence failure). A record key switches to video
     * first.
     */
    @Override
    public void onKeyPhotoOrRecoderListener(int keyType) {
        if (mTakePhoto == null || !mTakePhoto.isEnabled() || !mTakePhoto.isClickable()) {
            return;
        }
        switch (keyType) {
            case CameraConstant.KEY_TYPE_TAKEPHOTO:
                if (!isTakeVideoing) {
                    CameraManager.getInstance().takePhoto(mBitmap, this);
                }
                break;
            case CameraConstant.KEY_TYPE_RECODE_BEGIN:
                if (!isTakeVideoing) {
                    functionChange(false);
                    startRecoder();
                }
                break;
            case CameraConstant.KEY_TYPE_RECODER_END:
                if (isTakeVideoing) {
                    stopRecoder();
                }
                break;
        }
    }

    /**
     * 拍照、录像保存结果：成功后刷新相册
     */
    @Override
    public void onTakePhotoOrRecoderListener(boolean isSuccessful, String path, int type) {
        UtilTools.showResultToast(mContext, isSuccessful);
        if (isSuccessful) {
            albumRefresh();
        }
    }

    /**
     * 分屏：竖屏与横屏切换，横竖屏变化后由页面重建图像视图
     */
    private void changeScreenOrientation() {
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((Activity) mContext).setRequestedOrientation(isLand ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 开始录制：显示录制时间条并计时
     */
    public void startRecoderUI() {
        isTakeVideoing = true;
        mRecoderSeconds = 0;
        mTakeVideoTime.setText(VideoUtils.timeToStr2(0));
        mTakeVideoTimeDot.setVisibility(VISIBLE);
        mTakeVideoTimeRl.setVisibility(VISIBLE);
        mTimeHandler.removeCallbacks(mRecoderTimeRunnable);
        mTimeHandler.postDelayed(mRecoderTimeRunnable, 1000);
    }

    /**
     * 停止录制：隐藏录制时间条
     */
    public void stopRecoderUI() {
        isTakeVideoing = false;
        mTimeHandler.removeCallbacks(mRecoderTimeRunnable);
        mTakeVideoTimeRl.setVisibility(GONE);
    }

    /**
     * 拍照与录像模式切换
     */
    public void functionChange(boolean isTakePhoto) {
        this.isTakePhoto = isTakePhoto;
    }

    /**
     * 设备按键缩放：true 放大，false 缩小
     */
    public void changeRratios(boolean isMagnify) {
    }

    /**
     * 陀螺仪状态：视图重建时沿用
     */
    public boolean isGyroscopeSwitch() {
        return mGyroscopeSwitch;
    }

    public void setDoubleLensModel(boolean isDoubleLensModel) {
        this.isDoubleLensModel = isDoubleLensModel;
    }

    public void changeLanguage() {
    }

    /**
     * 新的照片或视频已保存
     */
    public void albumRefresh() {
    }

    public void onResume() {
    }

    /**
     * A recording is finished when the page leaves the screen, so the video is saved.
     */
    public void onStop() {
        if (isTakeVideoing) {
            stopRecoder();
        }
    }

    /**
     * A recording still running is saved before the view goes.
     */
    public void onDestory() {
        if (isTakeVideoing) {
            stopRecoder();
        }
        mTimeHandler.removeCallbacksAndMessages(null);
        removeCameraListener();
    }

    /**
     * 设备掉线：保存正在录制的视频
     */
    public void deviceOffline() {
        if (isTakeVideoing) {
            stopRecoder();
        }
    }

    /**
     * 设备状态变化
     */
    public void deviceWorkModel(WifiCameraStatusInfo wifiCameraStatusInfo) {
    }

    /**
     * 手机相机权限申请结束
     */
    public void getSystemCameraPermissionEnd() {
    }

    /**
     * license校验失败
     */
    public void licCheckFiald() {
    }
}
