/*
 * Holds one user device's identity and state in mutable fields with plain getters and setters,
 * plus the integer codes that `mDeviceType` is compared against. Nothing in the class checks that
 * a stored type is one of those codes, and no field is validated.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean;

public class UserDeviceInfoBean {

    /**
     * The codes start at 0, the default of an unset int field, so a bean whose type was never set
     * reads as `TYPE_UNKNOWN`.
     */
    public static final int  TYPE_UNKNOWN = 0;
    public static final int  TYPE_W01A = 1;
    public static final int  TYPE_MS4 = 2;
    public static final int  TYPE_MS2 = 3;
    public static final int  TYPE_WIFI30 = 4;
    public static final int  TYPE_CM2 = 5;
    public static final int  TYPE_USB = 6;
    public static final int  TYPE_MS5 = 7;
    public static final int  TYPE_F1 = 8;
    public static final int  TYPE_B3 = 9;
    public static final int  TYPE_BK_PUBLIC = 10;
    public static final int TYPE_W05A =11;

    private int mDeviceId;
    private int mDeviceType;
    private String mModleName;
    private String mDeviceSn;
    private String mDisplayName;

    private String mDeviceSsid;
    /**
     * This is a boxed `Boolean` set to false, so the getter returns false rather than null until a
     * setter runs; `setmDeviceStatus(null)` can still store null.
     */
    private Boolean mDeviceStatus = false;
    private String mDeviceModelAlias;

    private long mDeviceOnlineTime;
    private String mDeviceFirmwareVersion;

    public int getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public int getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmModleName() {
        return mModleName;
    }

    public void setmModleName(String mModleName) {
        this.mModleName = mModleName;
    }

    public String getmDeviceSn() {
        return mDeviceSn;
    }

    public void setmDeviceSn(String mDeviceSn) {
        this.mDeviceSn = mDeviceSn;
    }

    public String getmDisplayName() {
        return mDisplayName;
    }

    public void setmDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getmDeviceSsid() {
        return mDeviceSsid;
    }

    public void setmDeviceSsid(String mDeviceSsid) {
        this.mDeviceSsid = mDeviceSsid;
    }

    public Boolean getmDeviceStatus() {
        return mDeviceStatus;
    }

    public void setmDeviceStatus(Boolean mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    public String getmDeviceModelAlias() {
        return mDeviceModelAlias;
    }

    public void setmDeviceModelAlias(String mDeviceModelAlias) {
        this.mDeviceModelAlias = mDeviceModelAlias;
    }

    public long getmDeviceOnlineTime() {
        return mDeviceOnlineTime;
    }

    public void setmDeviceOnlineTime(long mDeviceOnlineTime) {
        this.mDeviceOnlineTime = mDeviceOnlineTime;
    }

    public String getmDeviceFirmwareVersion() {
        return mDeviceFirmwareVersion;
    }

    public void setmDeviceFirmwareVersion(String mDeviceFirmwareVersion) {
        this.mDeviceFirmwareVersion = mDeviceFirmwareVersion;
    }

    @Override
    public String toString() {
        // The model alias, online time and firmware version are left out, so log lines built from
        // this won't show them; unset string fields print as "null" through string concatenation.
        return "UserDeviceInfoBean{" +
                "mDeviceId=" + mDeviceId +
                ", mDeviceType=" + mDeviceType +
                ", mModleName='" + mModleName + '\'' +
                ", mDeviceSn='" + mDeviceSn + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mDeviceSsid='" + mDeviceSsid + '\'' +
                ", mDeviceStatus=" + mDeviceStatus +
                '}';
    }
}
