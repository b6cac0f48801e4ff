/*
 * Drives a camera screen for a Wi-Fi camera device and can switch it to the phone's own camera,
 * shown in a TextureView through Camera2. Toggle states for mirroring, colour filter, motor and
 * brightness live as Boolean view tags that onClick flips, and device-side changes are sent as
 * WifiCameraCmd objects passed to WifiCameraApi's cameraCmd. Status pushed by the device arrives
 * in deviceWorkModel and is handed to mHandler, which refreshes mode, motor range, motor switch
 * and battery, and also hides the motor and zoom sliders after a delay. Choosing lens type 3 runs
 * initSystemCamera, then openCamera, the state callback and createCameraPreviewSession; leaving it
 * stops only the repeating request, and onDestory closes the device. After licCheckFiald, clicks
 * and status refreshes are ignored.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.systemcamera.AutoFitTextureView;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.view.VerticalSeekBar;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.BottomView;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.TopModelView;
import com.valsadex.tmscope.R;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraCmd;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ScalingView extends BaseCameraView implements View.OnClickListener, OnSeekChangeListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Vertical zoom slider; onProgressChanged turns its progress into FunctionSwitch.zooRratios,
     * and it takes turns on screen with the mZoomSwitch button.
     */
    private VerticalSeekBar mZoomSeekbar;
    private RelativeLayout motorLl;
    private LinearLayout changeLensLl;
    /**
     * Row for vertical mirroring; the flip state itself is kept as a Boolean tag on
     * mTopBottomMirrorImg.
     */
    private RelativeLayout mTopBottomMirrorRl;
    private ImageView mTopBottomMirrorImg;
    private TextView mTopBottomMirrorTv;
    private TextView horizontalLensTv;
    private View lines;
    private TextView mAlbumTv;
    private AutoFitTextureView mAutoFitTextureView;
    private RelativeLayout mBottomFunctionRl;
    private RelativeLayout mBottomFunctionView;
    private BottomView mBottomView;
    private ImageView mCameraColorModelImg;
    private RelativeLayout mCameraColorModelRl;
    private TextView mCameraColorModelTv;
    private LinearLayout mCameraFatherLl;
    private LinearLayout mCameraModelChangeLl;
    private ImageView mChargingImg;
    private LinearLayout mElectricityLl;
    private ImageView mElectricityProgress;
    private TextView mElectricityTv;
    private ImageView mLightSwitchImg;
    private RelativeLayout mLightSwitchRl;
    private TextView mLightSwitchTv;
    private ImageView mMirrorImg;
    private RelativeLayout mMirrorRl;
    private TextView mMirrorTv;
    private ImageView mMotorImg;
    private TextView mMotorMaxValue;
    private TextView mMotorPrompt;
    private IndicatorSeekBar mMotorSeekBar;
    private ImageView mMotorSwitchImg;
    private RelativeLayout mMotorSwitchRl;
    private TextView mMotorSwitchTv;
    private TextView mPhotoModel;
    private TopModelView mTopViewCameraModel;
    private TextView mVideoModel;
    private ImageView mZoomSwitch;
    private TextView stillShotTv;
    private TextView systemCameraTv;
    /**
     * Current lens type: 1 gyroscope/horizontal lens, 2 still, 3 system camera. It starts at the
     * int default 0, so the first cameraModelChange(2) from initData always passes the "same type"
     * guard.
     */
    int currentType;

    /**
     * Message codes handled by mHandler; they share one what-space, so each value must stay
     * distinct from the others.
     */
    public static final int OPEN_SYSTEM_CAMERA_ERRPR = 123;//系统相机开启失败

    /**
     * Carries a WifiCameraStatusInfo in msg.obj; deviceWorkModel removes any pending one before
     * posting, so only the newest status is applied.
     */
    public static final int REFLASH_DEVICE_WORK_STATUS = 25;//刷新设备状态
    public static final int HIDE_SEEKBAR = 26;//隐藏电机

    public static final int HIDE_ZOOM_SEEKBAR = 27;//隐藏变焦
    /**
     * Delay in milliseconds before the motor or zoom slider collapses back to its button; touching
     * or dragging a slider cancels and restarts this timer.
     */
    public static final int HIDE_SEEKBAR_TIME = 5000;
    /**
     * Receives CameraShowActivity.REQUEST_SYSTEM_CAMERA_PERMISSION when the CAMERA permission is
     * missing, so the owner can ask for it and later call getSystemCameraPermissionEnd.
     */
    private Handler parrentHandler;//传递消息

    private boolean isResponseDeviceClick=true;//是否相应设备点击事件


    /**
     * mContext and parrentHandler are stored before initLayout runs, because initData already
     * reads mContext for strings and battery display.
     */
    public ScalingView(Context context, Handler parrentHandler) {
        super(context);
        this.mContext = context;
        this.parrentHandler = parrentHandler;
        initLayout();
    }

    //恢复
    @Override
    public void onResume() {
        super.onResume();
    }

    //停止
    @Override
    public void onStop() {
        super.onStop();
    }

    //卸载
    @Override
    public void onDestory() {
        super.onDestory();
        closeSystemCamera();
    }

    /**
     * The order matters: views must be looked up before initData writes texts and tags, and the
     * tags must exist before listeners can fire onClick, which casts them to boolean.
     */
    private void initLayout() {
        initView();
        initData();
        initListener();
    }

    /**
     * Inflates the scaling layout and binds every widget, including fields declared in
     * BaseCameraView such as mCameraShow, mTakePhoto and mAlbumRl.
     */
    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_scaling_view, null);
        // Clears any earlier children so only the freshly inflated layout is attached, even if the
        // view is built again.
        removeAllViews();
        addView(view);

        mCameraShow = (ImageView) view.findViewById(R.id.device_camera_show);//预览图像
        mTakePhoto = (ImageView) view.findViewById(R.id.camerashow_take_photo);
        mBackBtn = (ImageView) view.findViewById(R.id.camerashow_back);
        mAlbumRl = (RelativeLayout) view.findViewById(R.id.camerashow_album_rl);
        mTakeVideoTimeRl = (RelativeLayout) view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = (TextView) view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mCameraModelChangeLl = (LinearLayout) view.findViewById(R.id.camerashow_camera_model_change_ll);
        mPhotoModel = (TextView) view.findViewById(R.id.change_camera_model_photo);
        mVideoModel = (TextView) view.findViewById(R.id.change_camera_model_video);
        mMotorImg = (ImageView) view.findViewById(R.id.camerashow_motor);//马达关闭按钮
        motorLl = (RelativeLayout) view.findViewById(R.id.camerashow_motor_change_ll);//马达拖动块
        mMotorSeekBar = (IndicatorSeekBar) view.findViewById(R.id.motor_seekbar);//马达拖动条
        mAutoFitTextureView = (AutoFitTextureView) view.findViewById(R.id.system_camera_showw);//系统相机
        mBottomFunctionView = (RelativeLayout) view.findViewById(R.id.camerashow_function_rl_bottom);//底部功能区域
        mCameraFatherLl = (LinearLayout) view.findViewById(R.id.homepage_camera_show_ll);//大的 是否隐藏ui
        mBottomView = (BottomView) view.findViewById(R.id.scroll_bottom_view);//底部view
        mCameraColorModelRl = (RelativeLayout) view.findViewById(R.id.camera_color_model_rl);//彩色黑白模式
        mCameraColorModelImg = (ImageView) view.findViewById(R.id.camera_color_model_img);//彩色黑白模式
        mCameraColorModelTv = (TextView) view.findViewById(R.id.camera_color_model_tv);//彩色黑白模式 字

        mMotorSwitchRl = (RelativeLayout) view.findViewById(R.id.motor_switch_rl);//马达开关
        mMotorSwitchImg = (ImageView) view.findViewById(R.id.motor_switch_img);
        mMotorSwitchTv = (TextView) view.findViewById(R.id.motor_switch_tv);//马达开关 字
        mMotorMaxValue = (TextView) view.findViewById(R.id.motor_seekbar_righttv);//马达最大值
        mLightSwitchRl = (RelativeLayout) view.findViewById(R.id.soft_light_model_rl);//柔光
        mLightSwitchImg = (ImageView) view.findViewById(R.id.soft_light_model_img);
        mLightSwitchTv = (TextView) view.findViewById(R.id.soft_light_model_tv);//柔光 字
        mAlbumTv = (TextView) view.findViewById(R.id.camerashow_album_tv);//相册
        mTopViewCameraModel = (TopModelView) view.findViewById(R.id.camera_model_bv);
        mZoomSwitch = (ImageView) view.findViewById(R.id.system_seekbar_img);//变焦暂时用这个
        // The zoom button and slider are brought to the front so they sit above the preview images
        // in the same parent.
        mZoomSwitch.bringToFront();
        mZoomSeekbar = (VerticalSeekBar) view.findViewById(R.id.system_seekbar);//垂直滑动条
        mZoomSeekbar.bringToFront();//暂时这样弄
        mMirrorRl = (RelativeLayout) view.findViewById(R.id.camera_mirror_rl);//镜像
        mMirrorTv = (TextView) view.findViewById(R.id.camera_mirror_rl_tv);
        mMirrorImg = (ImageView) view.findViewById(R.id.camera_mirror_rl_img);
        mBottomFunctionRl = (RelativeLayout) view.findViewById(R.id.photo_video_ll);//底部 z拍照视频那里
        mMotorPrompt = (TextView) view.findViewById(R.id.motor_seekbar_prompt);//提示
        mElectricityLl = (LinearLayout) view.findViewById(R.id.electricity_ll);//电量区域
        mElectricityTv = (TextView) view.findViewById(R.id.electricity_tv);//电量字
        mElectricityProgress = (ImageView) view.findViewById(R.id.electricity_progress);//电量图片
        mChargingImg = (ImageView) view.findViewById(R.id.electricity_charging);//充电中
        changeLensLl = (LinearLayout) view.findViewById(R.id.lens_change_ll);//切换
        horizontalLensTv = (TextView) view.findViewById(R.id.horizontal_lens);//水平镜头
        stillShotTv = (TextView) view.findViewById(R.id.still_shot);//点击拍照
        systemCameraTv = (TextView) view.findViewById(R.id.system_camera);//系统相机
        topbarLl = (LinearLayout) view.findViewById(R.id.camerashow_topbar);//顶部栏
        lines = view.findViewById(R.id.homepage_baseline);

        mTopBottomMirrorRl = (RelativeLayout) view.findViewById(R.id.camera_mirror_rl2);//上下镜像
        mTopBottomMirrorImg = (ImageView) view.findViewById(R.id.camera_mirror_rl_img2);
        mTopBottomMirrorTv = (TextView) view.findViewById(R.id.camera_mirror_rl_tv2);


        //初始化底部按钮
        mBottomView.init(new BottomView.OnScrollerChangeListener() {
            @Override
            public void onScrollerChange(int scrollerChange) {
                // Marks the coming mode change as coming from the user's own scroll;
                // getDeviceStatus sets it back to true once the device reports its new status.
                isResponseDeviceClick=false;
                setDeviceModel(scrollerChange + 1);
            }
        });
    }

    /**
     * Puts the screen into a known start state: localized labels, initial toggle tags, photo mode,
     * still lens mode, both mirrors off and the cached battery level.
     */
    private void initData() {
        mPhotoModel.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mVideoModel.setText(Strings.getString(R.string.App_Take_Video, mContext));
        mAlbumTv.setText(Strings.getString(R.string.App_Lable_Album, mContext));
        // Every toggle tag is given here because onClick casts getTag() straight to boolean, and
        // unboxing a null tag would throw NullPointerException. The colour tag starts true, the
        // black-and-white state, without sending a filter command, so the first click sends
        // setFilter(2).
        mCameraColorModelTv.setTag(true);
        mMotorSwitchTv.setTag(false);
        mLightSwitchTv.setTag(false);
        mMirrorImg.setTag(false);
        mTopBottomMirrorImg.setTag(false);//上下镜像

        // Photo mode first, then still lens mode; since currentType is still 0,
        // cameraModelChange(2) runs fully, hides the system camera view and highlights the second
        // lens button.
        functionChange(true);
        cameraModelChange(2);//静止模式
        // The mirror tags were just set to false, so the camera side is switched off here too,
        // keeping the icons and the real state in step.
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);//关闭镜像
        com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(false);//关闭上下镜像
        // Uses the last status cached by the logic-side CameraManager; showElectricity returns
        // without change when none has arrived yet.
        showElectricity(com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo());//展示电量
    }

    private void initListener() {
        mPhotoModel.setOnClickListener(this);
        mVideoModel.setOnClickListener(this);
        mCameraColorModelRl.setOnClickListener(this);
        mMotorSwitchRl.setOnClickListener(this);
        mLightSwitchRl.setOnClickListener(this);
        mMotorImg.setOnClickListener(this);
        mMotorSeekBar.setOnSeekChangeListener(this);

        mZoomSwitch.setOnClickListener(this);
        mZoomSeekbar.setOnSeekBarChangeListener(this);


        mMirrorRl.setOnClickListener(this);

        horizontalLensTv.setOnClickListener(this);
        stillShotTv.setOnClickListener(this);
        systemCameraTv.setOnClickListener(this);

        mCameraFatherLl.setOnClickListener(this);

        mTopBottomMirrorRl.setOnClickListener(this);//上下镜像
    }

    /**
     * Handles every tap on this screen by view id; all taps are ignored once the license check has
     * failed.
     */
    @Override
    public void onClick(View v) {
        if (licIsError) {
            return;
        }
        switch (v.getId()) {
            case R.id.camera_mirror_rl2://上下镜像
                // The tag holds the current vertical flip. The icon is mirrored with scaleX -1
                // only as a visual cue, and the camera side gets mirrorSwitchForY with the new
                // value.
                if ((boolean) mTopBottomMirrorImg.getTag()) {
                    mTopBottomMirrorImg.setScaleX(1);
                    mTopBottomMirrorImg.setTag(false);
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(false);
                } else {
                    mTopBottomMirrorImg.setScaleX(-1);
                    mTopBottomMirrorImg.setTag(true);//上下翻转
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitchForY(true);
                }
                break;
            case R.id.change_camera_model_photo:
                functionChange(true);
                break;
            case R.id.change_camera_model_video:
                functionChange(false);
                break;
            case R.id.camera_color_model_rl://彩色黑白模式
                // Tag false means colour, so a click sends filter value 1 (black and white) and
                // stores true; tag true sends 2 (colour) and stores false. These are the same
                // values getFilter reads back.
                if (!(boolean) mCameraColorModelTv.getTag()) {//彩色模式 点击转换为黑白
                    setFilter(1);
                    mCameraColorModelTv.setTag(true);//黑白模式
                    mCameraColorModelImg.setImageResource(R.drawable.ic_filter_black_white_model);
                } else {//黑白模式 点击转换为彩色
                    setFilter(2);
                    mCameraColorModelTv.setTag(false);//彩色模式
                    mCameraColorModelImg.setImageResource(R.drawable.ic_filter_colour_model);
                }
                break;
            case R.id.motor_switch_rl://马达开关
                // The icon always shows the action the next click would perform: while the motor
                // is on it shows the close icon. setMotorSwitch(1) also reads the current motor
                // value back into the slider.
                if (!(boolean) mMotorSwitchTv.getTag()) {//关闭中 点击变开启
                    mMotorSwitchTv.setTag(true);//开启
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);//提供关闭图标
                    setMotorSwitch(1);//马达开
                } else {//开启 点击变成关闭
                    mMotorSwitchTv.setTag(false);//关闭
                    mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);//提供开启图标
                    setMotorSwitch(0);//马达关
                }
                break;
            case R.id.soft_light_model_rl://柔光
                // Toggles this window's brightness between full (1) and half (0.5); the tag true
                // means full brightness.
                if (!(boolean) mLightSwitchTv.getTag()) {//低亮,要开启强光~~~
                    mLightSwitchTv.setTag(true);//强光
                    mLightSwitchImg.setImageResource(R.drawable.ic_max_light_on_icon);
                    setWindowBrightness(1);
                } else {//强光要开启弱光。。。
                    mLightSwitchTv.setTag(false);//弱光
                    mLightSwitchImg.setImageResource(R.drawable.ic_max_light_off_icon);
                    setWindowBrightness(0.5f);
                }
                break;
            // Swaps the motor button for its slider and schedules HIDE_SEEKBAR, which restores the
            // button after HIDE_SEEKBAR_TIME unless a drag cancels it.
            case R.id.camerashow_motor://出现马达拖动条
                mMotorImg.setVisibility(View.GONE);
                motorLl.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR, HIDE_SEEKBAR_TIME);//隐藏拖动条
                break;
            // Showing or hiding the overlay is blocked while recording, so the recording controls
            // stay on screen.
            case R.id.homepage_camera_show_ll://显示隐藏
                if (!isTakeVideoing) {
                    hideOrShowUi();
                }
                break;
            // Same pattern as the motor slider: the zoom button is replaced by the vertical
            // slider, which collapses back after HIDE_SEEKBAR_TIME.
            case R.id.system_seekbar_img://出现垂直拖动条
                mZoomSwitch.setVisibility(View.GONE);
                mZoomSeekbar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);//隐藏拖动条
                break;
            case R.id.camera_mirror_rl:
                if ((boolean) mMirrorImg.getTag()) {
                    mMirrorImg.setScaleX(1);
                    mMirrorImg.setTag(false);
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(false);
                } else {
                    mMirrorImg.setScaleX(-1);
                    mMirrorImg.setTag(true);//镜像翻转
                    com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().mirrorSwitch(true);
                }
                break;
            // The three lens buttons map to types 1, 2 and 3; cameraModelChange ignores a tap on
            // the type already active.
            case R.id.horizontal_lens:
                cameraModelChange(1);
                break;
            case R.id.still_shot:
                cameraModelChange(2);
                break;
            case R.id.system_camera:
                cameraModelChange(3);
                break;
        }
    }

    /**
     * Cancels the pending auto-hide so the motor slider stays visible while the finger is on it.
     */
    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        Log.d("tester", "IndicatorSeekBar  onStartTrackingTouch ");
        mHandler.removeMessages(HIDE_SEEKBAR);//拖动的时候
    }

    /**
     * The motor value is sent to the device once, on release, not on every step; the auto-hide
     * timer then restarts.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Progress is bounded by the max set from the device work mode: 65 in mode 1, otherwise
        // 100.
        setMotorValue(seekBar.getProgress());
        Log.d("tester", "设置马达值: " + seekBar.getProgress());
        mHandler.sendEmptyMessageDelayed(HIDE_SEEKBAR, HIDE_SEEKBAR_TIME);//恢复计时
    }

    /**
     * Left empty, so intermediate positions during a drag are never sent to the device.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 当拖动垂直拖动条时 需要拿到值
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Zoom ratio = 1 - progress × 0.01 × 0.45, so progress 0 gives 1.0, 50 gives 0.775 and 100
        // gives 0.55; smaller ratios mean stronger zoom wherever FunctionSwitch.zooRratios is
        // read.
        float temD = (float) (progress * 0.01);
        temD = temD * 0.45f;
        FunctionSwitch.zooRratios = 1 - temD;
        // Thumb and button icons change in bands of ten: 0–10 shows 1x, 11–20 shows 2x, and so on
        // up to 91–100 showing 10x. For example, progress 37 falls in 31–40 and shows 4x. A
        // progress above 100 would leave the icons unchanged.
        if (progress <= 10) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_1x));
            mZoomSwitch.setImageResource(R.drawable.ic_thumb_1x);
        } else {
            if (progress > 10 && progress <= 20) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_2x));
                mZoomSwitch.setImageResource(R.drawable.ic_thumb_2x);
            } else {
                if (progress > 20 && progress <= 30) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_3x));
                    mZoomSwitch.setImageResource(R.drawable.ic_thumb_3x);
                } else {
                    if (progress > 30 && progress <= 40) {
                        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_4x));
                        mZoomSwitch.setImageResource(R.drawable.ic_thumb_4x);
                    } else {
                        if (progress > 40 && progress <= 50) {
                            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_5x));
                            mZoomSwitch.setImageResource(R.drawable.ic_thumb_5x);
                        } else {
                            if (progress > 50 && progress <= 60) {
                                seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_6x));
                                mZoomSwitch.setImageResource(R.drawable.ic_thumb_6x);
                            } else {
                                if (progress > 60 && progress <= 70) {
                                    seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_7x));
                                    mZoomSwitch.setImageResource(R.drawable.ic_thumb_7x);
                                } else {
                                    if (progress > 70 && progress <= 80) {
                                        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_8x));
                                        mZoomSwitch.setImageResource(R.drawable.ic_thumb_8x);
                                    } else {
                                        if (progress > 80 && progress <= 90) {
                                            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_9x));
                                            mZoomSwitch.setImageResource(R.drawable.ic_thumb_9x);
                                        } else {
                                            if (progress > 90 && progress <= 100) {
                                                seekBar.setThumb(getResources().getDrawable(R.drawable.ic_thumb_10x));
                                                mZoomSwitch.setImageResource(R.drawable.ic_thumb_10x);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every change, including changes not made by the user, restarts the 5 s auto-hide for the
        // zoom slider.
        mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);//拖动的时候
        mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);//恢复计时
    }


    /**
     * 设置屏幕亮度
     *
     * @param brightness 取值为0—1
     */
    private void setWindowBrightness(float brightness) {
        // mContext must be an Activity, otherwise this cast throws ClassCastException; the new
        // brightness applies only to this window, not to the system setting.
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 拍照与录像模式切换
     *
     * @param isPhotoModel true 拍照  false 录像
     */
    @Override
    public void functionChange(boolean isPhotoModel) {
        // Swaps the shutter icon and highlights the chosen label, then stores the mode in
        // isTakePhoto for the base class to use when the shutter is pressed.
        if (!isPhotoModel) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
            mVideoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
            mPhotoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_take_photo);
            mVideoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent));
            mPhotoModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
        }
        isTakePhoto = isPhotoModel;
    }

    /**
     * 陀螺仪模式 水平镜头  静止模式 系统相机切换
     *
     * @param type
     */
    private void cameraModelChange(int type) {
        // Returning early on the same type keeps repeated taps from restarting or stopping the
        // system camera.
        if (currentType == type) {
            return;
        }
        currentType = type;
        // Types 1 and 2 differ only in the gyroscope flag sent to the camera logic; both show the
        // device controls and pause, but do not close, the system camera.
        switch (type) {
            case 1:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);//陀螺仪模式
                mGyroscopeSwitch = true;
                mAutoFitTextureView.setVisibility(View.GONE);
                mCameraModelChangeLl.setVisibility(View.VISIBLE);
                mBottomFunctionView.setVisibility(View.VISIBLE);
                //释放系统相机
                if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupportMotor()) {//如果支持 马达 并且 马达 不为 展开状态
                    // The motor button is shown only when the device supports a motor and its
                    // slider is not already expanded, so the two never appear together.
                    if (motorLl.getVisibility() != View.VISIBLE) {
                        mMotorImg.setVisibility(View.VISIBLE);
                    }
                }
                setDoubleLensModel(false);
                // stopSystemCamera only stops the repeating preview; device and session stay open,
                // so switching back to type 3 can resume at once.
                stopSystemCamera();
                break;
            case 2:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(false);//静止模式
                mGyroscopeSwitch = false;
                mAutoFitTextureView.setVisibility(View.GONE);
                mCameraModelChangeLl.setVisibility(View.VISIBLE);
                mBottomFunctionView.setVisibility(View.VISIBLE);
                //释放系统相机
                if (com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupportMotor()) {//如果支持 马达 并且 马达 不为 展开状态
                    if (motorLl.getVisibility() != View.VISIBLE) {
                        mMotorImg.setVisibility(View.VISIBLE);
                    }
                }
                setDoubleLensModel(false);
                stopSystemCamera();
                break;
            // System camera mode hides all device-specific controls, cancels a pending
            // motor-slider hide so it cannot show the motor button again, and marks the
            // double-lens state that hideOrShowUi checks.
            case 3:
                com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().gyroscopeSwitch(true);
                //打开系统相机
                mAutoFitTextureView.setVisibility(View.VISIBLE);
                mMotorImg.setVisibility(View.GONE);
                mCameraModelChangeLl.setVisibility(View.GONE);
                mBottomFunctionView.setVisibility(View.GONE);
                motorLl.setVisibility(View.GONE);
                mHandler.removeMessages(HIDE_SEEKBAR);
                setDoubleLensModel(true);
                // Either resumes the existing preview session or starts or reopens the phone
                // camera, depending on what is already open.
                initSystemCamera();
                break;
        }
        // Lens types are one-based while children are zero-based: type 3 highlights child 2.
        changeLensUi(currentType-1);
    }

    /**
     * 切换模式ui
     *
     * @param pos 选中的位置
     */
    private void changeLensUi(int pos) {
        // Every child of changeLensLl is cast to TextView, so the container must hold only
        // TextViews. The child at pos gets the white rounded background and black text, and the
        // others are cleared; a pos outside the range clears them all.
        int childCount = changeLensLl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == pos) {
                ((TextView) changeLensLl.getChildAt(i)).setBackground(
                        mContext.getResources().getDrawable(R.drawable.shape_white_corner20)
                );
                ((TextView) changeLensLl.getChildAt(i)).setTextColor(
                        mContext.getResources().getColor(R.color.appblack)
                );
            } else {
                ((TextView) changeLensLl.getChildAt(i)).setBackground(
                        null
                );
                ((TextView) changeLensLl.getChildAt(i)).setTextColor(
                        mContext.getResources().getColor(R.color.appwhite_transparent)
                );
            }
        }

    }

    /**
     * 获取设备当前的模式，马达开关，马达值
     */
    private void getDeviceStatus(WifiCameraStatusInfo wifiCameraStatusInfo) {
        // Applies a status from the device: motor range, bottom-strip mode, current motor value,
        // motor switch icon and battery. A null status does nothing.
        if (wifiCameraStatusInfo == null) {
            return;
        }
        // Work mode 1 limits the motor slider to 65; any other mode allows 100, and the label on
        // the right shows the same number.
        if(wifiCameraStatusInfo.workMode==1){
            mMotorSeekBar.setMax(65);
            mMotorMaxValue.setText("65");
        }else {
            mMotorSeekBar.setMax(100);
            mMotorMaxValue.setText("100");
        }
        if (mBottomView != null) {//模式
            Log.d("tester", "响应物理按键  切换模式");
            // The device mode is one-based and the strip zero-based, so workMode 2 moves to
            // position 1. The motor value is read only after the move so the slider matches the
            // new mode's range.
            mBottomView.clickMove(wifiCameraStatusInfo.workMode - 1, true);
            getMotorValue();//切换完成获取电机值
        }

        //马达开关
        if (wifiCameraStatusInfo.motorOnoff == 1) {
            Log.d("tester", "马达开启");
            mMotorSwitchTv.setTag(true);//开启
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);//提供关闭图标
        } else {
            Log.d("tester", "马达关闭");
            mMotorSwitchTv.setTag(false);//关闭
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);//提供开启图标
        }
        // Reset here so later device reports are treated as device-driven again after a user
        // scroll.
        isResponseDeviceClick=true;
        showElectricity(wifiCameraStatusInfo);//展示电量
    }

    /**
     * 展示电量
     *
     * @param wifiCameraStatusInfo
     */

    private void showElectricity(WifiCameraStatusInfo wifiCameraStatusInfo) {
        // Shows the battery percentage and charging icon. The text always shows the raw value,
        // while the picture only changes for 0–100.
        if (wifiCameraStatusInfo == null) {
            return;
        }
        Log.d("tester", "电量:" + wifiCameraStatusInfo.battery + "  充电状态：" + wifiCameraStatusInfo.isCharge);

        if (wifiCameraStatusInfo.isCharge == 1) {//1  正在充电
            mChargingImg.setVisibility(View.VISIBLE);
        } else {
            mChargingImg.setVisibility(View.GONE);
        }
        int power = wifiCameraStatusInfo.battery;
        mElectricityTv.setText(power + "%");
        // Each picture covers one band of ten with the upper bound included: 37 falls in 31–40 and
        // shows ic_electricity_40, and 0 to 10 share ic_electricity_10.
        if (0 <= power && power <= 10) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_10);
        } else if (10 < power && power <= 20) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_20);
        } else if (20 < power && power <= 30) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_30);
        } else if (30 < power && power <= 40) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_40);
        } else if (40 < power && power <= 50) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_50);
        } else if (50 < power && power <= 60) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_60);
        } else if (60 < power && power <= 70) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_70);
        } else if (70 < power && power <= 80) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_80);
        } else if (80 < power && power <= 90) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_90);
        } else if (90 < power && power <= 100) {
            mElectricityProgress.setImageResource(R.drawable.ic_electricity_100);
        }
    }

    /**
     * 隐藏显示ui
     */
    private void hideOrShowUi() {
        // Does nothing in system camera mode. Whether the top bar is visible decides the
        // direction, so all overlay parts follow that one view.
        if (!isDoubleLensModel) {
            if (topbarLl.getVisibility() == View.VISIBLE) {
                topbarLl.setVisibility(View.INVISIBLE);
                lines.setVisibility(View.INVISIBLE);
                mBottomFunctionView.setVisibility(View.INVISIBLE);
                mCameraModelChangeLl.setVisibility(View.INVISIBLE);
                // When hiding, the tag remembers which zoom control was on screen: true for the
                // button, false for the slider, whose pending auto-hide is cancelled so it cannot
                // pop the button back while hidden.
                if (mZoomSwitch.getVisibility() == View.VISIBLE) {
                    mZoomSwitch.setVisibility(View.GONE);
                    mZoomSwitch.setTag(true);
                } else {
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setTag(false);
                    mHandler.removeMessages(HIDE_ZOOM_SEEKBAR);
                }

            } else {
                topbarLl.setVisibility(View.VISIBLE);
                lines.setVisibility(View.VISIBLE);
                mBottomFunctionView.setVisibility(View.VISIBLE);
                mCameraModelChangeLl.setVisibility(View.VISIBLE);
                // Restores whichever zoom control was remembered; a restored slider gets a fresh 5
                // s auto-hide.
                if ((boolean) mZoomSwitch.getTag()) {//如果原来没消失
                    mZoomSwitch.setVisibility(View.VISIBLE);
                } else {
                    mZoomSeekbar.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(HIDE_ZOOM_SEEKBAR, HIDE_SEEKBAR_TIME);//恢复计时
                }
            }
        }
    }

    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_videoing);
        mCameraModelChangeLl.setVisibility(View.GONE);

        horizontalLensTv.setEnabled(false);
        stillShotTv.setEnabled(false);
        systemCameraTv.setEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_video);
        mCameraModelChangeLl.setVisibility(View.VISIBLE);
        horizontalLensTv.setEnabled(true);
        stillShotTv.setEnabled(true);
        systemCameraTv.setEnabled(true);
    }

    /**
     * 设备模式有变化的回调
     */
    @Override
    public void deviceWorkModel(WifiCameraStatusInfo wifiCameraStatusInfo) {
        // Posts the status to mHandler instead of touching views here. Removing the pending
        // message first means a quick burst of reports is applied only once, with the newest data.
        super.deviceWorkModel(wifiCameraStatusInfo);
        Log.d("tester", "收到设备信息变化通知");
        mHandler.removeMessages(REFLASH_DEVICE_WORK_STATUS);//取消上次的要处理的信息
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_DEVICE_WORK_STATUS, wifiCameraStatusInfo));//发送当前最新要处理的信息
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds this view, so every
     * branch below runs on that thread and may update widgets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                // Status refreshes are dropped after a license failure, matching the block on
                // clicks.
                case REFLASH_DEVICE_WORK_STATUS://设备模式有变化的回调
                    if (licIsError) {
                        return;
                    }
                    WifiCameraStatusInfo wifiCameraStatusInfo = (WifiCameraStatusInfo) msg.obj;
                    getDeviceStatus(wifiCameraStatusInfo);//刷新状态
                    break;
                case OPEN_SYSTEM_CAMERA_ERRPR:
                    Toast.makeText(mContext, "open system camera fail", Toast.LENGTH_LONG).show();
                    break;
                // Auto-hide of the motor slider: the slider collapses and its button returns.
                case HIDE_SEEKBAR:
                    mMotorImg.setVisibility(View.VISIBLE);
                    motorLl.setVisibility(View.GONE);
                    break;

                // The button is brought to the front again so it stays above the preview after the
                // swap.
                case HIDE_ZOOM_SEEKBAR:
                    mZoomSeekbar.setVisibility(View.GONE);
                    mZoomSwitch.setVisibility(View.VISIBLE);
                    mZoomSwitch.bringToFront();
                    break;
            }
        }
    };

    /**
     * 获取相机权限结束回调
     */
    @Override
    public void getSystemCameraPermissionEnd() {
        // Called by the owner after the permission request, and by initSystemCamera when the
        // camera manager already exists but no session is open; with a null handler, openCamera's
        // callbacks run on this thread's looper.
        super.getSystemCameraPermissionEnd();
        try {
            // Permission is checked again here. If it is still missing, the permission request
            // goes to the parent handler and no camera is opened; neither is it without the outputs.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d("tester", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.REQUEST_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            if (imageReader == null || previewSize == null) {
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * 获取黑白、彩色
     */
    private void getFilter() {
        // Asks the device for its current effect; cameraCmd fills the value into the same command
        // object. Value 1 sets the black-and-white state, 2 colour, and any other value leaves
        // icon and tag unchanged.
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_ADEFFECT;
        wifiCameraCmd.type = wifiCameraCmd.OP_GET;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
        if (wifiCameraCmd.getValue() == 1) {//黑白
            mCameraColorModelTv.setTag(true);
            mCameraColorModelImg.setImageResource(R.drawable.ic_filter_black_white_model);
        } else if (wifiCameraCmd.getValue() == 2) {//彩色
            mCameraColorModelTv.setTag(false);
            mCameraColorModelImg.setImageResource(R.drawable.ic_filter_colour_model);
        }
    }

    /**
     * 设置黑白、彩色
     */
    private void setFilter(int filterType) {
        // Sends the effect value chosen in onClick: 1 black and white, 2 colour.
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_ADEFFECT;
        wifiCameraCmd.type = wifiCameraCmd.OP_SET;
        wifiCameraCmd.value = filterType;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
    }

    /**
     * Reads the motor position from the device into the slider; it is called after a mode change
     * and after switching the motor on, so the slider reflects the device.
     */
    private void getMotorValue() {
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_MOTOR;
        wifiCameraCmd.type = wifiCameraCmd.OP_GET;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
        Log.d("tester", "获取到的马达值： " + wifiCameraCmd.getValue());
        mMotorSeekBar.setProgress(wifiCameraCmd.getValue());
    }

    /**
     * Writes the released slider position to the device through SetValue.
     */
    private void setMotorValue(int progress) {
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_MOTOR;
        wifiCameraCmd.type = wifiCameraCmd.OP_SET;
        wifiCameraCmd.SetValue(progress);
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
    }

    /**
     * 获取马达开关
     */
    private void getMotorSwitch() {

        // Rebuilds the motor switch tag and icon from the cached status; with no cached status the
        // current state is kept.
        WifiCameraStatusInfo wifiCameraStatusInfo = com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getWifiCameraStatusInfo();
        if (wifiCameraStatusInfo == null) return;
        if (wifiCameraStatusInfo.motorOnoff == 1) {
            mMotorSwitchTv.setTag(true);//开启
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_close_icon);//提供关闭图标
        } else {
            mMotorSwitchTv.setTag(false);//关闭
            mMotorSwitchImg.setImageResource(R.drawable.ic_motor_open_icon);//提供开启图标
        }
    }


    /**
     * Does nothing when the device reports no motor support. 1 turns the motor on and 0 off, and
     * switching on is followed by reading the current motor value into the slider.
     */
    private void setMotorSwitch(int motorSwitchState) {
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupportMotor()) {
            return;
        }
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_MOTOR;
        wifiCameraCmd.type = wifiCameraCmd.OP_SET;
        wifiCameraCmd.action = 4;
        wifiCameraCmd.value = motorSwitchState;// 1:开启马达     0:关闭马达
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
        if (motorSwitchState == 1) {
            getMotorValue();
        }
    }

    /**
     * Orders sizes by pixel area, returning -1, 0 or 1: 4000×3000 (12,000,000) against 1920×1080
     * (2,073,600) gives 1, so Collections.max picks the larger.
     */
    static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * 获取设备模式
     */
    private void getDeviceModel(WifiCameraStatusInfo wifiCameraStatusInfo) {
        // Same mode and motor-range update as getDeviceStatus, but only for a positive workMode,
        // because 0 would give strip position -1.
        if (wifiCameraStatusInfo == null) {
            return;
        }
        if (wifiCameraStatusInfo.workMode > 0) {
            if (mBottomView != null) {
                mBottomView.clickMove(wifiCameraStatusInfo.workMode - 1, true);
            }
            if(wifiCameraStatusInfo.workMode==1){
                mMotorSeekBar.setMax(65);
                mMotorMaxValue.setText("65");
            }else {
                mMotorSeekBar.setMax(100);
                mMotorMaxValue.setText("100");
            }
        }
    }

    /**
     * 设置设备模式
     */
    private void setDeviceModel(int type) {
        // Sends the one-based work mode only when the device reports mode support; otherwise the
        // strip moves but the device is not told.
        if (!com.valsadex.baixiaoer.logicrelated.camera.CameraManager.getInstance().getIsSupporModel()) {
            return;
        }
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_MODE;
        wifiCameraCmd.type = wifiCameraCmd.OP_SET;
        wifiCameraCmd.value = type;
        WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd);
    }

    /**
     * 初始化、重启系统相机
     */
    private void initSystemCamera() {
        // Three paths: with an open device and session, the saved preview request is restarted;
        // before the first start, the texture listener is installed and opening waits for the
        // surface; after a close, getSystemCameraPermissionEnd checks permission and reopens.
        if (cameraDevice != null && captureSession != null) {
            Log.d("tester", "重启系统相机预览");
            try {//重启预览
                captureSession.setRepeatingRequest(
                        previewRequest,
                        null,
                        null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
        } else {
            if (manager == null) {
                Log.d("tester", "第一次启动系统相机 ");
                mAutoFitTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
                mAutoFitTextureView.setmIsOffsetEable(false);
            } else {
                Log.d("tester", "已启动过系统相机 判断是否有权限");
                getSystemCameraPermissionEnd();//判断是否有权限
            }
        }
    }

    /**
     * 暂停系统相机预览
     */
    private void stopSystemCamera() {
        // Stops frames but keeps session and device, so initSystemCamera can restart with
        // previewRequest; a session that is already closed only logs the exception.
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭系统相机
     */
    private void closeSystemCamera() {
        // The device and the image reader are released here. captureSession keeps its old value,
        // so the combined check in initSystemCamera fails afterwards and the camera is reopened
        // instead of resumed.
        if (cameraDevice != null) {
            // Closing the device and reader is enough to force a full reopen on the next visit to
            // system camera mode.
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Called once the TextureView surface is available, with its size in pixels, which
     * setUpCameraOutputs uses to choose the preview size.
     */
    private void openCamera(int width, int height) {
        // The outputs are set up first so that imageReader and previewSize are ready when onOpened
        // builds the session; when they could not be set up, the camera is not opened.
        setUpCameraOutputs(width, height);
        if (imageReader == null || previewSize == null) {
            return;
        }
        // The service is fetched lazily; once it exists, initSystemCamera takes the reopen path
        // instead of reinstalling the texture listener.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            // Without the CAMERA permission the parent is asked to request it and nothing opens;
            // the retry comes later through getSystemCameraPermissionEnd.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d("tester", "没有相机权限");
                parrentHandler.sendEmptyMessage(CameraShowActivity.REQUEST_SYSTEM_CAMERA_PERMISSION);
                return;
            }
            manager.openCamera(mCameraId, stateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }


    /**
     * 根据条件确定所使用的摄像头方向
     *
     * @param width
     * @param height
     */
    private void setUpCameraOutputs(int width, int height) {
        // Prepares the JPEG ImageReader and the preview size for mCameraId. On a camera access
        // error, a missing configuration map or a bad argument, the error toast is posted and one
        // or both values may stay null, which makes openCamera stop.
        if (manager == null) {
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            StreamConfigurationMap map = manager.getCameraCharacteristics(mCameraId).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // 依据所有可用的输出尺寸，我们为图像捕获对象选取最大尺寸
            Size largest = Collections
                    .max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
            //特定机型或尺寸过大时使用预览控件的宽高
            if (!"ANA-AN00".equals(Build.MODEL)&&largest.getWidth() <= 4160) {
                // The reader uses the largest JPEG size unless the device has one specific
                // Build.MODEL value or that size is wider than 4160 pixels; then the TextureView's
                // own size is used. Up to two images can be held at once.
                imageReader = ImageReader.newInstance(largest.getWidth(),
                        largest.getHeight(), ImageFormat.JPEG, 2);
            } else {
                imageReader = ImageReader.newInstance(mAutoFitTextureView.getWidth(),
                        mAutoFitTextureView.getHeight(), ImageFormat.JPEG, 2);
            }

            // 找出最优尺寸以作为预览大小
            previewSize = getOptimalSize2(map.getOutputSizes(SurfaceTexture.class), width, height);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }

    }

    /**
     * Picks the size whose shape best matches the view. The target is the view's height over
     * width, compared with each size's width over height, so a 1080×2160 view (target 2.0) prefers
     * 1920×1080 (1.778, difference 0.222) over 1440×1080 (1.333, difference 0.667).
     */
    private Size getOptimalSize2(Size[] sizes, int w, int h) {
        double targetRatio = (double) h / w;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Size size : sizes) {
            double ratio = (double) size.getWidth() / size.getHeight();

            // Only a strictly smaller difference replaces the choice, so among equal matches the
            // first size in the array wins; an empty array returns null.
            if (Math.abs(targetRatio - ratio) >= minDiff) continue;

            optimalSize = size;
            minDiff = Math.abs(targetRatio - ratio);
        }

        return optimalSize;
    }


    /**
     * 显示系统相机
     */
    private void createCameraPreviewSession() {
        // Builds the preview session after the device opens. It returns quietly when the
        // TextureView has no surface yet, and needs previewSize and imageReader to be set, which
        // openCamera ensures.
        try {
            SurfaceTexture texture = mAutoFitTextureView.getSurfaceTexture();
            if (texture == null) {
                Log.d("tester", "texture null");
                return;
            }
            // 将StreamConfigurationMap的输出尺寸配置为最合适的预览界面尺寸
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            // The texture buffer is sized to previewSize before the Surface is made, so camera
            // frames arrive at the chosen preview resolution.
            Surface previewSurface = new Surface(texture);
            // 利用指定的输出Surfaces集创建一个新的捕获会话
            final CaptureRequest.Builder previewRequestBuilder
                    = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);

            // The session is created with both the preview surface and the reader surface, but the
            // preview request targets only the preview surface, so no JPEG frames are produced by
            // it.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {// 尝试配置相机，根据用户设置的参数
                        @Override
                        public void onConfigured(CameraCaptureSession cameraCaptureSession) {

                            // The device may have been closed or lost while the session was being
                            // configured; in that case the session is not stored.
                            if (null == cameraDevice) {// 相机关闭，不作处理
                                Log.d("tester", "cameraDevice null");
                                return;
                            }

                            captureSession = cameraCaptureSession;
                            try {
                                // 设置自动对焦、自动曝光模式
                                previewRequestBuilder.set(
                                        CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                previewRequestBuilder.set(
                                        CaptureRequest.CONTROL_AE_MODE,
                                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                                // 开始显示相机预览. Once system camera mode has been left, only the
                                // request is kept; initSystemCamera starts it on the way back.
                                previewRequest = previewRequestBuilder.build();
                                // currentType may have changed during the asynchronous setup; the
                                // repeating request starts only if the screen is still in system
                                // camera mode.
                                if (currentType == 3) {
                                    captureSession.setRepeatingRequest(previewRequest,
                                            null, null);
                                }
                            } catch (CameraAccessException e) {
                                Log.d("tester", "CameraAccessException: " + e.toString());
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                Log.d("tester", "IllegalStateException: " + e.toString());
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.d("tester", "Exception: " + e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    }

    /**
     * TextureView的监听器，当TextureView可用时，会回调onSurfaceTextureAvailable
     * 打开摄像头
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {
        // Only availability matters: it opens the camera with the surface size. Size changes and
        // frame updates are ignored.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself when it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * 相机状态改变回调函数
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        // Stores the opened device before building the session, because createCameraPreviewSession
        // and its onConfigured check read the field.
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // 当相机摄像头被打开时激发该方法 进入预览
            Log.d("tester", "摄像头被打开时激发该方法 onOpened");
            ScalingView.this.cameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        // A lost device is closed and cleared, so initSystemCamera reopens it next time instead of
        // resuming.
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // 相机断开连接
            Log.d("tester", "system camera  onDisconnected");
            cameraDevice.close();
            ScalingView.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // Same cleanup as a disconnect, plus the "open system camera fail" toast through
            // mHandler.
            Log.d("tester", "system camera  onError");
            cameraDevice.close();
            ScalingView.this.cameraDevice = null;
            mHandler.sendEmptyMessage(OPEN_SYSTEM_CAMERA_ERRPR);
        }
    };


    /**
     * Set by licCheckFiald; while true, onClick and status refreshes return early.
     */
    boolean licIsError = false;

    /**
     * lic 多画面授权失败
     */
    @Override
    public void licCheckFiald() {
        // Besides blocking taps and refreshes through the flag, it freezes the bottom mode strip
        // and disables the shutter and album entry.
        licIsError = true;
        mBottomView.setCanMove(false);//禁止移动底部
        mTakePhoto.setEnabled(false);//禁止拍照
        mAlbumRl.setEnabled(false);//禁止进入相册
    }


    /*--------------------------------------------系统相机---------------------------------------*/
    private CameraManager manager;
    /**
     * Top bar whose visibility hideOrShowUi uses to decide whether to hide or show the overlay.
     */
    private LinearLayout topbarLl;// 上方topbar布局
    /**
     * Set in onOpened and cleared on disconnect, error or closeSystemCamera; initSystemCamera
     * resumes only when this and captureSession are both set.
     */
    private CameraDevice cameraDevice;  // 相机对象
    /**
     * Stored in onConfigured and kept while other lens types are active, so the preview can be
     * paused and resumed without reconfiguring.
     */
    private CameraCaptureSession captureSession;    // 相机捕获会话，用于处理拍照和预览的工作
    /**
     * Built in onConfigured with continuous autofocus and auto-flash exposure; initSystemCamera
     * reuses it to restart the preview.
     */
    private CaptureRequest previewRequest;
    /**
     * Chosen by getOptimalSize2; it sets the texture buffer size, and a null value stops
     * openCamera.
     */
    private Size previewSize;           // 在textureView预览的尺寸
    /**
     * Camera id used for both getCameraCharacteristics and openCamera; it is fixed and not chosen
     * at run time.
     */
    private String mCameraId = "1";          // 摄像头Id 0 为后  1 为前
    /**
     * JPEG reader whose surface is the session's second output; it is created in
     * setUpCameraOutputs and closed and cleared in closeSystemCamera.
     */
    private ImageReader imageReader;

}
