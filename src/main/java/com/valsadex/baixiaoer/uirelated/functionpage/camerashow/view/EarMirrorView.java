/*
 * Drives a camera preview screen: it inflates a portrait or landscape layout, routes every control
 * through one click handler, and passes camera actions to the CameraManager singleton. Changing
 * resolution is a chain of callbacks. A tap asks for the current config, the callback posts
 * ACCEPT_CURRENT_RESOLUTION to mHandler, and the handler stores the config and requests the list.
 * The list comes back as ACCEPT_RESOLUTION_FINISH and opens a ResolutionDialog, which posts
 * RESOLUTION_SET back to the same handler to apply the choice. Circle or square mode, LED state
 * and zoom ratio are shared with other code through static fields of Constant, CameraConstant and
 * FunctionSwitch.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.ResolutionDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.tmscope.R;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.List;

/**
 * Serves as its own click listener for every control registered in initListener, and as the
 * resolution callback handed to CameraManager.
 */
public class EarMirrorView extends BaseCameraView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CameraEventObserver.OnResolutionListListener
{
    /**
     * mHandler switches on these codes alongside ResolutionDialog.RESOLUTION_SET, so all four
     * values have to stay distinct.
     */
    public static final int ACCEPT_RESOLUTION_FINISH = 201;
    public static final int ACCEPT_CURRENT_RESOLUTION = 202;
    public static final int SET_MASK_BG = 203;
    private ImageView mMirrorImg;
    private ImageView mLockImg;
    private ImageView mMaskImg;
    private ImageView mLedIv;
    private TextView mResolutionImg;
    private RelativeLayout mAmplificationRl;
    private RelativeLayout mNarrowRl;
    private ImageView mAmplificationIv;
    private ImageView mNarrowIv;
    private ImageView mMaskBg;
    private ImageView mCircleIv;
    private TextView mPhotoModelTv;
    private TextView mVideoModelTv;

    private RelativeLayout topbarLl;
    private RelativeLayout mBottomFunctionView;
    private RelativeLayout mCameraFatherLl;
    private TextView mScaleTv;
    /**
     * Current preview zoom factor. changeRratios moves it in steps of 0.4 from 1.0 up to about 3.0
     * and derives the 1X–6X label from it.
     */
    public float SCALE = 1.0F;
    private RelativeLayout mMaskRl;
    private RelativeLayout mMirrorRl;
    private RelativeLayout mCircleRl;
    private RelativeLayout mLedRl;
    private LinearLayout mChangeModelLl;
    private LinearLayout mLeftFunctionLl;

    private ResolutionDialog mResolutionDialog;
    /**
     * True while LED 1 is reported on. ledSwitchClick flips it after switching the device LEDs,
     * and the LED icon follows it.
     */
    private boolean						mLedIsWhite = true;
    /**
     * Last resolution config reported by the device. It is null until the first callback arrives,
     * which is why the mask toggle checks it before redrawing. setResolution overwrites its width
     * and height in place.
     */
    private AOADeviceCameraConfig aoaDeviceCameraConfig;
    /**
     * While true, tapping the preview no longer shows or hides the control panels.
     */
    private boolean				isLock=false;
    private Handler parrentHandler;
    private boolean isLand;




    /**
     * The context is cast to Activity here and in several later methods, so it must be an
     * Activity. The window flag keeps the screen on while this view is in use.
     */
    public EarMirrorView(Context context, Handler parrentHandler , boolean isLand)
    {
        super(context);
        this.mContext = context;
        this.isLand = isLand;
        this.parrentHandler = parrentHandler;
        ((Activity) context).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Has to run after isLand is set, because initView picks the layout from it.
        initLayout();

    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void deviceOffline() {
        super.deviceOffline();
    }

    /**
     * Views must be looked up before initData writes to them and before initListener attaches
     * handlers.
     */
    private void initLayout() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View view ;
        if (isLand){
             view = View.inflate(mContext, R.layout.layout_ear_mirror_view_land, null);
        }else {
             view = View.inflate(mContext, R.layout.layout_ear_mirror_view, null);
        }
        // Clears earlier children so that a second inflation replaces the layout instead of
        // stacking on top of it.
        removeAllViews();
        addView(view);
        // Fields assigned here that this class does not declare (mCameraShow, mCircleZhezhao,
        // mTakePhoto and others) are inherited from BaseCameraView and are bound from the inflated
        // layout.
        mCameraShow = (ImageView) view.findViewById(R.id.device_camera_show);
        mCircleZhezhao = (ImageView) view
                .findViewById(R.id.camera_mask_circle);
        mZh1 = view.findViewById(R.id.view_zh1);
        mZh2 = view.findViewById(R.id.view_zh2);
        mTakePhoto = (ImageView) view.findViewById(R.id.camerashow_take_photo);
        mBackBtn = (ImageView) view.findViewById(R.id.camerashow_back);

        mAlbumRl = (RelativeLayout) view.findViewById(R.id.camerashow_album_rl);
        mAlbum = (ImageView) view.findViewById(R.id.camerashow_album);

        mTakeVideoTimeRl = (RelativeLayout) view.findViewById(R.id.camerashow_take_recode_ll);
        mTakeVideoTime = (TextView) view.findViewById(R.id.camera_take_recode_time);
        mTakeVideoTimeDot = view.findViewById(R.id.camera_take_recode_dot);
        mBottomFunctionView = (RelativeLayout) view.findViewById(R.id.camerashow_function_rl_bottom);
        mCameraFatherLl = (RelativeLayout) view.findViewById(R.id.homepage_camera_show_ll);

        mMirrorRl = (RelativeLayout) view.findViewById(R.id.camera_mirror_rl);
        mMirrorImg = (ImageView) view.findViewById(R.id.camera_mirror_rl_img);

        topbarLl = (RelativeLayout) view.findViewById(R.id.camerashow_topbar);

        mChangeModelLl = (LinearLayout) view.findViewById(R.id.camera_change_model_ll);
        mPhotoModelTv = (TextView) view.findViewById(R.id.change_photo_model_tv);
        mVideoModelTv = (TextView) view.findViewById(R.id.change_video_model_tv);
        mLeftFunctionLl = (LinearLayout) view.findViewById(R.id.camera_function_ll_left);
        mLockImg = (ImageView) view.findViewById(R.id.camerashow_lock);
        mScreeBtn = (ImageView) view.findViewById(R.id.camerashow_screen);
        mResolutionImg = (TextView)view.findViewById(R.id.camerashow_resolution);

        mCircleRl = (RelativeLayout) view.findViewById(R.id.camera_circle_rl);
        mCircleIv = (ImageView) view.findViewById(R.id.camera_circle);

        mLedRl = (RelativeLayout) view.findViewById(R.id.camera_led_rl);
        mLedIv = (ImageView) view.findViewById(R.id.camera_led);

        mAmplificationRl = (RelativeLayout) view.findViewById(R.id.camera_amplification_rl);
        mAmplificationIv = (ImageView) view.findViewById(R.id.camera_amplification);
        mNarrowRl = (RelativeLayout) view.findViewById(R.id.camera_narrow_rl);
        mNarrowIv = (ImageView) view.findViewById(R.id.camera_narrow);
        mMaskRl = (RelativeLayout) view.findViewById(R.id.camera_mask_rl);
        mMaskImg = (ImageView) view.findViewById(R.id.camera_mask_img);
        mMaskBg =(ImageView) view.findViewById(R.id.camera_mask_bg);
        mScaleTv = (TextView) view.findViewById(R.id.scale_text);

    }


    private void initData() {
        // Starts in photo mode.
        functionChange(true);

        // Mirroring starts off on the device. onClick casts the icon's tag to Boolean, so the tag
        // has to be set here before the first mirror tap.
        CameraManager.getInstance().mirrorSwitch(false);
        mMirrorImg.setTag(false);
        mPhotoModelTv.setText(Strings.getString(R.string.App_Take_Photo, mContext));
        mVideoModelTv.setText(Strings.getString(R.string.App_Take_Video, mContext));
        // The LED control is shown only for models f1 and b3, compared case-insensitively.
        mLedRl.setVisibility( FunctionSwitch.mCurrentDeviceModel.equalsIgnoreCase("f1") || FunctionSwitch.mCurrentDeviceModel.equalsIgnoreCase("b3") ? VISIBLE : GONE);
        // LED 1 is the white LED, LED 2 the purple one
        mLedIsWhite = CameraManager.getInstance().ledOnOrOffGet(1).ledStatus == 1;
        mLedIv.setImageResource(mLedIsWhite ? R.drawable.ic_ratio_led_white
                : R.drawable.ic_ratio_led_purple);
        // For f1 and b3 the mask button is hidden and the circle/square control is shown. A NORMAL
        // mode is promoted to CIRCLE before circleSquareInit draws the overlays.
        if (FunctionSwitch.mCurrentDeviceModel.equalsIgnoreCase("f1") || FunctionSwitch.mCurrentDeviceModel.equalsIgnoreCase("b3")){
            CameraConstant.BITMAP_ORIGINAL = false;
            mMaskRl.setVisibility(GONE);
            if (Constant.CIRCLE_MODE == Constant.NORMAL){
                Constant.CIRCLE_MODE = Constant.CIRCLE;
            }
            mCircleRl.setVisibility(VISIBLE);
            circleSquareInit();

        }
        // One-shot query of the current resolution. Only the current-config callback acts: it
        // keeps the config and posts SET_MASK_BG, so showMaskBg runs on mHandler's looper.
        // mHandler was created with no Looper argument, so that is the looper of the thread that
        // built this view.
        CameraManager.getInstance().acceptCurrentResolution(new CameraEventObserver.OnResolutionListListener() {
            @Override
            public void onAcceptResolutionList(List<AOADeviceCameraResolution> resolutions) {

            }

            @Override
            public void onAcceptCurrentResolution(AOADeviceCameraConfig aoaDeviceCameraConfig) {
                EarMirrorView.this.aoaDeviceCameraConfig = aoaDeviceCameraConfig;

                Message message = Message.obtain();
                message.what = SET_MASK_BG;
                message.obj = aoaDeviceCameraConfig;
                mHandler.sendMessage(message);

            }

            @Override
            public void resolutionSet(boolean isSuccessful) {

            }
        });
    }

    /**
     * Chooses the overlay image by exact width and height. For example, 1280 and 720 select
     * ic_mask_icon2 and set the label to "1280x720". 1280x960 and 640x480 share ic_mask_icon3. A
     * size not listed leaves the previous image in place, but the label is updated for every size.
     */
    private void showMaskBg(int width, int height) {
            if (width == 1920 && height == 1440) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon8);
            } else if (width == 1920 && height == 1080) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon1);
            } else if (width == 1280 && height == 960) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon3);
            } else if (width == 1280 && height == 720) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon2);
            } else if (width == 640 && height == 480) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon3);
            } else if (width == 640 && height == 360) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon9);
            } else if (width == 352 && height == 288) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon4);
            } else if (width == 320 && height == 240) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon5);
            } else if (width == 176 && height == 144) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon6);
            } else if (width == 160 && height == 120) {
                mMaskBg.setImageResource(R.drawable.ic_mask_icon7);
            }

        mResolutionImg.setText(width + "x" + height);
    }

    /**
     * mCameraFatherLl is the preview container, and a tap on it shows or hides the panels.
     */
    private void initListener() {
        mMirrorRl.setOnClickListener(this);
        mCameraFatherLl.setOnClickListener(this);
        mPhotoModelTv.setOnClickListener(this);
        mVideoModelTv.setOnClickListener(this);
        mLockImg.setOnClickListener(this);
        mAmplificationRl.setOnClickListener(this);
        mNarrowRl.setOnClickListener(this);
        mMaskRl.setOnClickListener(this);
        mResolutionImg.setOnClickListener(this);
        mLedRl.setOnClickListener(this);
        mCircleRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // After a failed license check every click is ignored.
        if (licIsError)return;
        switch (view.getId()) {
            case R.id.homepage_camera_show_ll:
                // During recording, tapping the preview does nothing.
                if (isTakeVideoing) return;
                if (!isLock) hideOrShowUi();
                break;
            case R.id.change_photo_model_tv:
                functionChange(true);
                break;
            case R.id.change_video_model_tv:
                functionChange(false);
                break;
            case R.id.camerashow_lock:
                if (isTakeVideoing) return;
                lockUi();


                break;
            case R.id.camerashow_resolution:
                acceptCurrentResolution();
                break;
            case R.id.camera_amplification_rl:
                changeRratios(true);

                break;
            case R.id.camera_narrow_rl:
                changeRratios(false);
                break;
            case R.id.camera_mirror_rl:
                // The tag holds the mirror state. The icon is flipped horizontally and the device
                // mirror switch is kept in step with it.
                if (!(Boolean) mMirrorImg.getTag()) {
                    mMirrorImg.setScaleX(-1.0f);
                    mMirrorImg.setTag(true);
                    CameraManager.getInstance().mirrorSwitch(true);
                } else {
                    mMirrorImg.setScaleX(1.0f);
                    mMirrorImg.setTag(false);
                    CameraManager.getInstance().mirrorSwitch(false);
                }
                break;
            case R.id.camera_circle_rl:

                circleSquareSwitch();


                break;
            case R.id.camera_led_rl:
                ledSwitchClick();
                break;
            case R.id.camera_mask_rl:
                // Showing the mask redraws it from the last known config, if there is one. Hiding
                // uses INVISIBLE, so the overlay keeps its layout space.
                if (mMaskBg.getVisibility() != VISIBLE) {
                    mMaskBg.setVisibility(VISIBLE);
                    mMaskImg.setImageResource(R.drawable.mask_off);
                    if (aoaDeviceCameraConfig != null){
                        showMaskBg(aoaDeviceCameraConfig.wWidth, aoaDeviceCameraConfig.wHeight);
                    }

                } else {
                    mMaskBg.setVisibility(INVISIBLE);
                    mMaskImg.setImageResource(R.drawable.mask_on);
                }
                break;
        }
    }


    /**
     * Overlay visibility is read from the mode before it flips. Leaving CIRCLE hides the circle
     * overlays and switches to SQUARE. Any other mode shows them and switches to CIRCLE, except
     * NORMAL, which becomes SQUARE. The icon and CameraConstant.SAVE_CIRCLE then follow the new
     * mode.
     */
    private void circleSquareSwitch(){
        mCircleZhezhao.setVisibility(Constant.CIRCLE_MODE==Constant.CIRCLE? INVISIBLE:VISIBLE);
        mZh1.setVisibility(Constant.CIRCLE_MODE==Constant.CIRCLE?INVISIBLE : VISIBLE);
        mZh2.setVisibility(Constant.CIRCLE_MODE==Constant.CIRCLE? INVISIBLE:VISIBLE);
        Constant.CIRCLE_MODE = Constant.CIRCLE_MODE ==Constant.SQUARE? Constant.CIRCLE:Constant.SQUARE;
        mCircleIv.setImageResource(Constant.CIRCLE_MODE==Constant.CIRCLE? R.drawable.ic_ratio_circle: R.drawable.ic_ratio_square);
        CameraConstant.SAVE_CIRCLE = Constant.CIRCLE_MODE == Constant.CIRCLE;

    }

    /**
     * Applies the stored mode without toggling it. SQUARE hides the circle overlays and any other
     * value shows them. The stored mode is then normalised, so any value other than CIRCLE is
     * saved as SQUARE.
     */
    private void circleSquareInit(){

        mCircleZhezhao.setVisibility(Constant.CIRCLE_MODE==Constant.SQUARE? INVISIBLE:VISIBLE);
        mZh1.setVisibility(Constant.CIRCLE_MODE==Constant.SQUARE?INVISIBLE : VISIBLE);
        mZh2.setVisibility(Constant.CIRCLE_MODE==Constant.SQUARE? INVISIBLE:VISIBLE);
        mCircleIv.setImageResource(Constant.CIRCLE_MODE==Constant.CIRCLE? R.drawable.ic_ratio_circle: R.drawable.ic_ratio_square);
        Constant.CIRCLE_MODE = Constant.CIRCLE_MODE ==Constant.CIRCLE? Constant.CIRCLE:Constant.SQUARE;
        CameraConstant.SAVE_CIRCLE = Constant.CIRCLE_MODE == Constant.CIRCLE;

    }


    /**
     * Other models simply swap the two LEDs on every tap. On b3 the taps cycle through three
     * states. Starting white with relief off, the first tap only turns relief on. The second turns
     * relief off and swaps to purple. The third swaps back to white.
     */
    private void ledSwitchClick() {
        if (FunctionSwitch.mCurrentDeviceModel.equalsIgnoreCase("b3")) {
            if (!mLedIsWhite) {
                // When the LEDs are purple, this turns LED 1 on and LED 2 off.
                CameraManager.getInstance().ledOnOrOffSet(!mLedIsWhite, 1);
                CameraManager.getInstance().ledOnOrOffSet(mLedIsWhite, 2);
                mLedIsWhite = !mLedIsWhite;
                mLedIv.setImageResource(mLedIsWhite ? R.drawable.ic_ratio_led_white
                        : R.drawable.ic_ratio_led_purple);
            } else {
                if (CameraManager.getInstance().getReliefMode()) {
                    CameraManager.getInstance().setReliefSwitch(false);
                    CameraManager.getInstance().ledOnOrOffSet(!mLedIsWhite, 1);
                    CameraManager.getInstance().ledOnOrOffSet(mLedIsWhite, 2);
                    mLedIsWhite = !mLedIsWhite;
                    mLedIv.setImageResource(mLedIsWhite ? R.drawable.ic_ratio_led_white
                            : R.drawable.ic_ratio_led_purple);
                } else {
                    CameraManager.getInstance().setReliefSwitch(true);
                }
            }
        }else {
            CameraManager.getInstance().ledOnOrOffSet(!mLedIsWhite, 1);
            CameraManager.getInstance().ledOnOrOffSet(mLedIsWhite, 2);
            mLedIsWhite = !mLedIsWhite;
            mLedIv.setImageResource(mLedIsWhite ? R.drawable.ic_ratio_led_white
                    : R.drawable.ic_ratio_led_purple);
        }
    }

    /**
     * Starts the resolution chain. The device answers through onAcceptCurrentResolution on this
     * object.
     */
    private void acceptCurrentResolution(){
        CameraManager.getInstance().acceptCurrentResolution(this);
    }

    /**
     * Runs on mHandler's looper. It stores the config first because showHDResolutionDialog later
     * passes it to the dialog as the current setting.
     */
    private void acceptHDResolution(AOADeviceCameraConfig aoaDeviceCameraConfig) {
       this.aoaDeviceCameraConfig = aoaDeviceCameraConfig;
         CameraManager.getInstance().acceptResolutionList(this);
    }

    /**
     * Does nothing once the activity is destroyed or finishing. A dialog that is already open is
     * dismissed, so only one is shown at a time. The new dialog receives mHandler so it can post
     * RESOLUTION_SET.
     */
    private void showHDResolutionDialog(List<AOADeviceCameraResolution> aoaDeviceCameraResolutions) {
        if (	!((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing())
        {
            if (mResolutionDialog != null && mResolutionDialog.isShowing()) {
                mResolutionDialog.dismiss();
            }
            mResolutionDialog = new ResolutionDialog(mContext,mHandler,aoaDeviceCameraResolutions,this.aoaDeviceCameraConfig);
            mResolutionDialog.setCanceledOnTouchOutside(false);
            mResolutionDialog.show();
        }
    }

    /**
     * Copies the chosen size into the stored config, so later mask redraws and the next dialog see
     * it. The device's answer comes back through resolutionSet.
     */
    private void setResolution(AOADeviceCameraConfig aoaDeviceCameraConfig) {
        this.aoaDeviceCameraConfig.wWidth = aoaDeviceCameraConfig.wWidth;
        this.aoaDeviceCameraConfig.wHeight = aoaDeviceCameraConfig.wHeight;
        CameraManager.getInstance().resolutionSet(this,aoaDeviceCameraConfig);
    }

    /**
     * Funnels the whole resolution chain onto one looper thread. Codes it does not list are
     * ignored.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                // Posted by ResolutionDialog with the chosen config. The handler applies it and
                // then redraws the overlay and label.
                case ResolutionDialog.RESOLUTION_SET:
                    AOADeviceCameraConfig aoaDeviceCameraConfig = (AOADeviceCameraConfig) msg.obj;
                    setResolution(aoaDeviceCameraConfig);
                    showMaskBg(aoaDeviceCameraConfig.wWidth,aoaDeviceCameraConfig.wHeight);
                    break;

                case ACCEPT_RESOLUTION_FINISH://获取分辨率列表结束
                    showHDResolutionDialog((List<AOADeviceCameraResolution>) msg.obj);
                    break;

                case ACCEPT_CURRENT_RESOLUTION:
                    acceptHDResolution((AOADeviceCameraConfig) msg.obj);
                    break;

                case SET_MASK_BG:
                    AOADeviceCameraConfig currentConfig = (AOADeviceCameraConfig) msg.obj;
                    showMaskBg(currentConfig.wWidth,currentConfig.wHeight);
                    break;

            }
        }

    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps seek progress to a zoom ratio that falls by 0.0045 per step. For example, progress
        // 50 gives 1.0 - 0.5 × 0.45 = 0.775.
        FunctionSwitch.zooRratios = 1.0f - (float) (progress * 0.01) * 0.45f;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Zoom steps are 0.4, so repeated magnify taps give 1.0, 1.4, 1.8, 2.2, 2.6, 3.0. The lower
     * guard of 1.1 stops shrinking at about 1.0.
     */
    @Override
    public void changeRratios(boolean isMagnify) {
        if (isMagnify) {
            if (SCALE >= 3.0F) {
                return;
            }
            SCALE = SCALE + 0.4f;
        } else {
            if (SCALE <= 1.1F) {
                return;
            }
            SCALE = (SCALE - 0.4f);
        }


        // Zero-duration animators apply the scale at once, about the view's centre. Each animation
        // starts from 1.0, so every call sets an absolute scale rather than compounding the
        // previous one.
        AnimatorSet animatorSet = new AnimatorSet();

        mCameraShow.setPivotX(mCameraShow.getWidth() / 2);
        mCameraShow.setPivotY(mCameraShow.getHeight() / 2);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mCameraShow, "scaleX", 1.0f, SCALE).setDuration(0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mCameraShow, "scaleY", 1.0f, SCALE).setDuration(0);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();

        // The mask overlay is scaled exactly like the preview so the two stay aligned.
        AnimatorSet animatorSet1 = new AnimatorSet();
        mMaskBg.setPivotX(mMaskBg.getWidth() / 2);
        mMaskBg.setPivotY(mMaskBg.getHeight() / 2);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mMaskBg, "scaleX", 1.0f, SCALE).setDuration(0);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mMaskBg, "scaleY", 1.0f, SCALE).setDuration(0);
        animatorSet1.playTogether(animator3, animator4);
        animatorSet1.start();



        // Rounding to tenths absorbs float drift from repeated ±0.4 steps. For example, 1.8000001
        // becomes 18 and shows "3X". Any value not listed, including 1.0, shows "1X".
        int scaleTenths = Math.round(SCALE * 10);
        if (scaleTenths==14) {
            mScaleTv.setText("2X");
        } else if (scaleTenths==18) {
            mScaleTv.setText("3X");
        } else if (scaleTenths ==22) {
            mScaleTv.setText("4X");
        } else if (scaleTenths==26) {
            mScaleTv.setText("5X");
        } else if (scaleTenths==30) {
            mScaleTv.setText("6X");
        } else {
            mScaleTv.setText("1X");
        }
    }

    @Override
    public void functionChange(boolean isTackPhoto) {
        if (!isTackPhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
            mVideoModelTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_photo_video_select_bg));
            mVideoModelTv.setTextColor(mContext.getResources().getColor(R.color.appwhite));
            mPhotoModelTv.setBackground(null);
            mPhotoModelTv.setTextColor(mContext.getResources().getColor(R.color.app_style_text_color1));
        } else {
            mTakePhoto.setImageResource(R.drawable.take_photo);
            mPhotoModelTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_photo_video_select_bg));
            mPhotoModelTv.setTextColor(mContext.getResources().getColor(R.color.appwhite));
            mVideoModelTv.setBackground(null);
            mVideoModelTv.setTextColor(mContext.getResources().getColor(R.color.app_style_text_color1));
        }
        isTakePhoto = isTackPhoto;
    }

    /**
     * The top bar's visibility decides the direction, and all four groups follow it together.
     */
    private void hideOrShowUi() {
        if (topbarLl.getVisibility() == VISIBLE) {
            topbarLl.setVisibility(INVISIBLE);
            mBottomFunctionView.setVisibility(INVISIBLE);
            mChangeModelLl.setVisibility(INVISIBLE);
            mLeftFunctionLl.setVisibility(INVISIBLE);
            
        } else {
            topbarLl.setVisibility(VISIBLE);
            mBottomFunctionView.setVisibility(VISIBLE);
            mChangeModelLl.setVisibility(VISIBLE);
            mLeftFunctionLl.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides everything except the lock button, so the user can still unlock. isLock is flipped
     * only at the end, so the branch tests the state before the tap.
     */
    private void lockUi() {
        if (!isLock) {
            mBackBtn.setVisibility(INVISIBLE);
            mResolutionImg.setVisibility(INVISIBLE);
            mScreeBtn.setVisibility(INVISIBLE);
            mBottomFunctionView.setVisibility(INVISIBLE);
            mChangeModelLl.setVisibility(INVISIBLE);
            mLeftFunctionLl.setVisibility(INVISIBLE);
            mLockImg.setImageResource(R.drawable.ic_lock_off_icon);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
            mResolutionImg.setVisibility(View.VISIBLE);
            mScreeBtn.setVisibility(View.VISIBLE);
            mBottomFunctionView.setVisibility(VISIBLE);
            mChangeModelLl.setVisibility(VISIBLE);
            mLeftFunctionLl.setVisibility(VISIBLE);
            mLockImg.setImageResource(R.drawable.ic_lock_on_icon);
        }
        isLock=!isLock;
    }





    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_videoing);
        mScreeBtn.setEnabled(false);
        mLockImg.setEnabled(false);
        mResolutionImg.setEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        mTakePhoto.setImageResource(R.drawable.ic_take_video);
        mScreeBtn.setEnabled(true);
        mLockImg.setEnabled(true);
        mResolutionImg.setEnabled(true);
    }

    @Override
    public void deviceWorkModel(WifiCameraStatusInfo wifiCameraStatusInfo) {
        super.deviceWorkModel(wifiCameraStatusInfo);
    }



    @Override
    public void getSystemCameraPermissionEnd() {
        super.getSystemCameraPermissionEnd();
    }

    /**
     * Set only by licCheckFiald and tested first in onClick.
     */
    boolean licIsError = false;
    @Override
    public void licCheckFiald() {
        licIsError = true;
        mTakePhoto.setEnabled(false);
        mAlbumRl.setEnabled(false);
        mScreeBtn.setEnabled(false);


        mAmplificationIv.setImageResource(R.drawable.ic_ratio_amplification_pressed);
        mNarrowIv.setImageResource(R.drawable.ic_ratio_narrow_pressed);
        mMaskImg.setImageResource(R.drawable.ic_mask_on_pressed);
        mMirrorImg.setImageResource(R.drawable.ic_mirror_icon_pressed);
        mAlbum.setImageResource(R.drawable.ic_album_icon_press);
        mTakePhoto.setImageResource(R.drawable.ic_take_photo_pressed);
        mScreeBtn.setImageResource(R.drawable.ic_screen_icon_press);
        mLockImg.setImageResource(R.drawable.ic_lock_on_icon_press);



    }

    @Override
    public void onAcceptResolutionList(List<AOADeviceCameraResolution> aoaDeviceCameraResolutions) {
        Message message = Message.obtain();
        message.what = ACCEPT_RESOLUTION_FINISH;
        message.obj = aoaDeviceCameraResolutions;
        mHandler.sendMessage(message);

    }

    @Override
    public void onAcceptCurrentResolution(AOADeviceCameraConfig aoaDeviceCameraConfig) {
        this.aoaDeviceCameraConfig = aoaDeviceCameraConfig;
        Message message = Message.obtain();
        message.what = ACCEPT_CURRENT_RESOLUTION;
        message.obj = aoaDeviceCameraConfig;
        mHandler.sendMessage(message);
    }

    @Override
    public void resolutionSet(final boolean isSuccessful) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilTools.showResultToast(mContext,isSuccessful);
            }
        });

    }


}
