/*
 * Holds the firmware details a device reports; CameraEventObserver passes it to CameraManager in
 * message 103 and to firmware listeners.
 */
package com.valsadex.baixiaoer.logicrelated.camera.bean;

/**
 * 设备固件信息。product 有两种写法（getproduct/getProduct，setProduct/Setproduct），是同一个字段。
 */
public class CameraFirmInfo {

    private String ssid;
    private String version;
    private String vendor;
    private String product;
    private String sn;
    /**
     * The setter stores the caller's array itself, not a copy, so later changes to that array show
     * here; this class has no getter for it.
     */
    private byte[] license;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProduct() {
        return product;
    }

    public String getproduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void Setproduct(String product) {
        this.product = product;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setLicense(byte[] license) {
        this.license = license;
    }
}
