/*
 * Routes events reported by camera programmes along two paths: numbered messages to
 * CameraManager's handler, and callbacks to listeners registered per event slot. Listeners live in
 * copy-on-write lists, one per slot, that are created on first use. notify posts each batch of
 * callbacks to the main looper, so listeners run on the main thread in the order they were added.
 * Some events take both paths: an online failure sends message 104 and also calls the slot
 * listeners, and firmware info sends 103 and notifies too. Low battery and a license error while
 * online skip the slots and go to MainFrameHandleInstance broadcasts.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相机事件中心：各方案把设备事件交给这里。
 * 上下线、license结果、固件信息以消息 101-105 交给 CameraManager 的 handler；
 * 其余事件按 CameraConstant.EVENT_* 的槽位（1-13，没有10）在主线程通知监听者。
 */
public class CameraEventObserver {

    /**
     * Every message sent here carries the programme type in arg1.
     */
    private final Handler mHandler;                                   // CameraManager 的主线程 handler
    /**
     * Used only by notify, to move listener callbacks onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys are the EVENT_* slot numbers and values are stored as plain Object; slot() creates a
     * list on first access, and no code here removes one.
     */
    private final SparseArray<List<Object>> mListeners = new SparseArray<>();

    public CameraEventObserver(Handler handler) {
        mHandler = handler;
    }

    /** 固件信息 (槽位1) */
    public interface OnAcceptFwInfoListener {
        void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo info);
    }

    /** 处理后的画面 (槽位2) */
    public interface OnAcceptBitmapListener {
        void onAcceptBitmapListener(Bitmap bitmap);
    }

    /** 拍照或录像结果 (槽位3)，type 1 拍照，2 录像 */
    public interface OnTakePhotoOrRecoderListener {
        void onTakePhotoOrRecoderListener(boolean isSuccessful, String path, int type);
    }

    /** 陀螺仪角度 (槽位4) */
    public interface OnGyroscopeAngleListener {
        void onGyroscopeAngleListener(float proportion, float angle);
    }

    /** 设备按键拍照/录像 (槽位5)，keyType 为 CameraConstant.KEY_TYPE_TAKEPHOTO/RECODE_BEGIN/RECODER_END */
    public interface OnKeyPhotoOrRecoderListener {
        void onKeyPhotoOrRecoderListener(int keyType);
    }

    /** 设备按键缩放 (槽位6)，keyType 为 CameraConstant.KEY_TYPE_ZOOM_MAGNIFY/ZOOM_SMALL */
    public interface OnKeyZoomListener {
        void onKeyZoomListener(int keyType);
    }

    /** 分辨率列表、当前分辨率、设置结果 (槽位7) */
    public interface OnResolutionListListener {
        void onAcceptResolutionList(List<AOADeviceCameraResolution> resolutions);

        void onAcceptCurrentResolution(AOADeviceCameraConfig config);

        void resolutionSet(boolean isSuccessful);
    }

    /** 数据量阈值 (槽位8) */
    public interface OnThresholdListener {
        void onThresholdListener(int threshold);
    }

    /** 电量与充电状态 (槽位9) */
    public interface OnBatteryAndChargingListener {
        void onBatteryAndChargingListener(int batteryStatus, float batteryVoltage, int chargingStatus);
    }

    /** 长时间使用提示 (槽位11) */
    public interface LongTimePromptListener {
        void onLongTimePromptListener(boolean longTimePrompt);
    }

    /** 上下线 (槽位12) */
    public interface OfflineListener {
        void onOfflineListener();

        void onOnlineListener();

        void onUpdataDeviceListener();

        void onConnectingListener();

        void onConnectErrorListener(int errorCode);
    }

    /** 设备状态信息 (槽位13) */
    public interface OnWifiCameraInfoListener {
        void onWifiCameraInfoListener(WifiCameraStatusInfo info);
    }

    /**
     * Lets notify call one typed method on each listener without a separate loop for every event.
     */
    private interface Call<T> {
        void call(T listener);
    }

    /**
     * Synchronized so that two threads opening a new slot at once share one list instead of one
     * overwriting the other. Read-only callers such as removerEventListener also create an empty
     * slot.
     */
    private synchronized List<Object> slot(int type) {
        List<Object> list = mListeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(type, list);
        }
        return list;
    }

    public void addEventListener(int type, Object listener) {
        List<Object> list = slot(type);
        // Locking the list makes the contains check and the add one step; without it, two threads
        // could both add the same listener. Null is ignored, and a listener already present is not
        // added again.
        synchronized (list) {
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removerEventListener(int type, Object listener) {
        // Removing a listener that was never added leaves the list unchanged.
        slot(type).remove(listener);
    }

    /**
     * Returns the live slot list rather than a copy, so adding or removing through it changes who
     * is notified.
     */
    public List<Object> getOnAcceptBitmapListenerList() {
        return slot(CameraConstant.EVENT_BITMAP);
    }

    /** 在主线程通知某个槽位的每个监听者 */
    @SuppressWarnings("unchecked")
    private <T> void notify(final int type, final Call<T> call) {
        // Callers must register only listeners of the slot's interface type, because the unchecked
        // cast fails with ClassCastException on the main thread at call time.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy-on-write list reads a snapshot, so listeners added or removed
                // inside a callback do not change the current pass.
                for (Object listener : slot(type)) {
                    call.call((T) listener);
                }
            }
        });
    }

    /**
     * 方案上报的在线状态：33 上线（101），31 掉线（105），32 发现设备，3/2 上线失败（104）
     */
    public void cameraOnlineOrOffline(final int onlineStatus, int programmeType) {
        LogWD.writeMsg(this, 8, "cameraOnlineOrOffline onlineStatus: " + onlineStatus + "  programmeType: " + programmeType);
        if (onlineStatus == CameraConstant.DEVICE_ONLINE) {
            mHandler.obtainMessage(101, programmeType, 0, Boolean.TRUE).sendToTarget();
        } else if (onlineStatus == CameraConstant.DEVICE_OFFLINE) {
            mHandler.obtainMessage(105, programmeType, 0).sendToTarget();
        } else if (onlineStatus == CameraConstant.DEVICE_CONNECT) {
            // A found device reaches only the slot listeners; CameraManager gets no message for
            // it.
            this.<OfflineListener>notify(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, l -> l.onConnectingListener());
        } else {
            // Every status not matched above lands here, not only 3 and 2. Example: status 3 sends
            // message 104 with arg2 = 3, and listeners get onConnectErrorListener(3).
            mHandler.obtainMessage(104, programmeType, onlineStatus).sendToTarget();
            this.<OfflineListener>notify(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, l -> l.onConnectErrorListener(onlineStatus));
        }
    }

    public void sendAllEventResponse2LicenseCheckObserver(boolean isSuccessful, int programmeType) {
        // isSuccessful is boxed into obj for the handler.
        mHandler.obtainMessage(102, programmeType, 0, isSuccessful).sendToTarget();
    }

    public void sendLicenseCheckSuccessfulObserver() {
        this.<OfflineListener>notify(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, l -> l.onOnlineListener());
    }

    public void sendAllEventResponse2OfflineObserver() {
        this.<OfflineListener>notify(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, l -> l.onOfflineListener());
    }

    public void sendAllEventResponse2UpdeviceObserver() {
        this.<OfflineListener>notify(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, l -> l.onUpdataDeviceListener());
    }

    public void sendLicenseCheckErrorAndOnlineObserver() {
        MainFrameHandleInstance.getInstance().sendLicenseCheckErrorAndOnlineBoradcastNotify();
    }

    public void sendAllEventResponse2FWObserver(final boolean isSuccess, final CameraFirmInfo info, int programmeType) {
        mHandler.obtainMessage(103, programmeType, 0, info).sendToTarget();
        // isSuccess reaches only the slot listeners; the message to CameraManager carries just the
        // info object.
        this.<OnAcceptFwInfoListener>notify(CameraConstant.EVENT_FW_INFO, l -> l.onOnAcceptFwInfoListener(isSuccess, info));
    }

    public void sendAllEventResponse2ShowBitmapObserver(final Bitmap bitmap, int programmeType) {
        // programmeType is not passed on here or in the gyroscope, resolution or threshold events,
        // so listeners cannot tell which programme sent them.
        this.<OnAcceptBitmapListener>notify(CameraConstant.EVENT_BITMAP, l -> l.onAcceptBitmapListener(bitmap));
    }

    public void sendAllTakePhotoRecoder2FWObserver(final boolean isSuccessful, final String path, final int type) {
        this.<OnTakePhotoOrRecoderListener>notify(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, l -> l.onTakePhotoOrRecoderListener(isSuccessful, path, type));
    }

    public void sendAllEventResponse2GyroscopeObserver(final float proportion, final float angle, int programmeType) {
        this.<OnGyroscopeAngleListener>notify(CameraConstant.EVENT_GYROCOPE, l -> l.onGyroscopeAngleListener(proportion, angle));
    }

    /** 20-22 拍照录像按键（槽位5），23/24 缩放按键（槽位6） */
    public void sendAllEventKeyPressStatus2ResolutionObserver(final int keyType, int programmeType) {
        // Only the two zoom key types go to the zoom slot; any other value, not just the photo and
        // record keys, goes to the photo/record slot.
        if (keyType == CameraConstant.KEY_TYPE_ZOOM_MAGNIFY || keyType == CameraConstant.KEY_TYPE_ZOOM_SMALL) {
            this.<OnKeyZoomListener>notify(CameraConstant.EVENT_KEY_ZOOM, l -> l.onKeyZoomListener(keyType));
        } else {
            this.<OnKeyPhotoOrRecoderListener>notify(CameraConstant.EVENT_KEY_PHOTO_RECORDER, l -> l.onKeyPhotoOrRecoderListener(keyType));
        }
    }

    public void sendAllEventResponse2ResolutionObserver(final List<AOADeviceCameraResolution> resolutions, int programmeType) {
        // Three methods share the resolution slot, so each of its listeners gets the list, the
        // current config and set results alike.
        this.<OnResolutionListListener>notify(CameraConstant.EVENT_RESOLUTION, l -> l.onAcceptResolutionList(resolutions));
    }

    public void sendAllEventResponse2CurrentResolutionObserver(final AOADeviceCameraConfig config, int programmeType) {
        this.<OnResolutionListListener>notify(CameraConstant.EVENT_RESOLUTION, l -> l.onAcceptCurrentResolution(config));
    }

    public void sendAllEventResponse2SetResolutionObserver(final boolean isSuccessful) {
        this.<OnResolutionListListener>notify(CameraConstant.EVENT_RESOLUTION, l -> l.resolutionSet(isSuccessful));
    }

    public void sendAllEventResponse2ThresoldObserver(final int threshold, int programmeType) {
        this.<OnThresholdListener>notify(CameraConstant.EVENT_THRESHOLD, l -> l.onThresholdListener(threshold));
    }

    public void sendAllEventResponse2BatteryAndChargingObserver(final int batteryStatus, final float batteryVoltage, final int chargingStatus) {
        this.<OnBatteryAndChargingListener>notify(CameraConstant.EVENT_BATTERY_CHARGING, l -> l.onBatteryAndChargingListener(batteryStatus, batteryVoltage, chargingStatus));
    }

    /** 低电量没有监听槽位，以广播通知界面 */
    public void sendAllEventResponse2LowerBatteryObserver(int batteryStatus) {
        LogWD.writeMsg(this, 8, "lower battery: " + batteryStatus);
        MainFrameHandleInstance.getInstance().sendLowerBatteryBoradcastNotify();
    }

    public void sendAllEventResponse2LongTimeObserver(final boolean longTimePrompt) {
        this.<LongTimePromptListener>notify(CameraConstant.EVENT_LONG_TIMEPROMPT, l -> l.onLongTimePromptListener(longTimePrompt));
    }

    public void sendAllEventResponse2DeviceInfoObserver(final WifiCameraStatusInfo info) {
        this.<OnWifiCameraInfoListener>notify(CameraConstant.EVENT_DEVICE_INFO_CHANGE, l -> l.onWifiCameraInfoListener(info));
    }
}
