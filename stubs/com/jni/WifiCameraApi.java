// Stand-in for the Wi-Fi camera API of the native camera SDK "com.jni": no native code, no network.
// gWifiCamera keeps what is set on it (resolution, LEDs, commands) and hands it back; the connected
// device's own data (firmware info, licence bytes, resolution list, status) is what the SDK holds for
// it: empty (licence), or missing until a device puts it there. Status and frames reach the app only
// through the callbacks it registers (com.jni.CallBack).
package com.jni;

import android.content.Context;

import com.jni.WifiCameraInfo.WifiCameraCmd;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WifiCameraApi {

    public static class WifiCamera {
        /** The connected device's data as the SDK holds it. */
        public WifiCameraFirmInfo firmInfo;
        public byte[] license = new byte[0];
        public String sn = "";
        public final ArrayList<WifiCameraResolution> resolutions = new ArrayList<>();
        public WifiCameraStatusInfo statusInfo;

        private boolean mStarted;
        private WifiCameraResolution mConf;
        private final Map<Integer, WifiCameraLedStatus> mLeds = new HashMap<>();
        private final Map<Integer, Integer> mCmdValues = new HashMap<>();

        public int caStart() {
            mStarted = true;
            return 0;
        }

        public int cameraFirmInfoGet(WifiCameraFirmInfo info) {
            WifiCameraFirmInfo device = firmInfo;
            if (device == null) {
                return -1;
            }
            info.ssid = device.ssid;
            info.version = device.version;
            info.vendor = device.vendor;
            info.product = device.product;
            info.capability = device.capability;
            return 0;
        }

        public int cameraLicInfoGet(WifiCameraLicInfo info) {
            if (firmInfo == null) {
                return -1;
            }
            info.license = license.clone();
            info.sn = sn;
            return 0;
        }

        public int cameraWifiResolutionGet(ArrayList<WifiCameraResolution> list) {
            for (WifiCameraResolution r : resolutions) {
                list.add(copy(r));
            }
            return 0;
        }

        public int cameraWifiConfGet(WifiCameraResolution resolution) {
            if (mConf == null) {
                return -1;
            }
            resolution.wWidth = mConf.wWidth;
            resolution.wHeight = mConf.wHeight;
            resolution.bFrameIndex = mConf.bFrameIndex;
            resolution.bFormatType = mConf.bFormatType;
            return 0;
        }

        public int cameraWifiConfSet(WifiCameraResolution resolution) {
            mConf = copy(resolution);
            return 0;
        }

        public int cameraLedStatusSet(WifiCameraLedStatus status, int index) {
            WifiCameraLedStatus kept = new WifiCameraLedStatus();
            kept.ledStatus = status.ledStatus;
            kept.lightValue = status.lightValue;
            mLeds.put(index, kept);
            return 0;
        }

        public int cameraLedStatusGet(WifiCameraLedStatus status, int index) {
            WifiCameraLedStatus kept = mLeds.get(index);
            if (kept != null) {
                status.ledStatus = kept.ledStatus;
                status.lightValue = kept.lightValue;
            }
            return 0;
        }

        public int cameraStatusInfoGet(WifiCameraStatusInfo info) {
            WifiCameraStatusInfo device = statusInfo;
            if (device == null) {
                return -1;
            }
            info.workMode = device.workMode;
            info.motorOnoff = device.motorOnoff;
            info.battery = device.battery;
            info.isCharge = device.isCharge;
            return 0;
        }

        /** OP_SET keeps the value under (item, action); OP_GET hands back the value kept for the item. */
        public int cameraCmd(WifiCameraCmd cmd) {
            int key = cmd.item * 16 + cmd.action;
            if (cmd.type == cmd.OP_SET) {
                mCmdValues.put(key, cmd.value);
            } else {
                Integer value = mCmdValues.get(key);
                cmd.value = value == null ? 0 : value;
            }
            return 0;
        }

        private static WifiCameraResolution copy(WifiCameraResolution r) {
            WifiCameraResolution c = new WifiCameraResolution();
            c.wWidth = r.wWidth;
            c.wHeight = r.wHeight;
            c.bFrameIndex = r.bFrameIndex;
            c.bFormatType = r.bFormatType;
            return c;
        }
    }

    private static final WifiCameraApi instance = new WifiCameraApi();
    public WifiCamera gWifiCamera = new WifiCamera();
    private Context mContext;

    public static WifiCameraApi getInstance() {
        return instance;
    }

    public int init(Context context) {
        mContext = context;
        return 0;
    }
}
