// Stand-in for the storage/command module of the native camera SDK "com.jni": no native code.
// The licence verifier always refuses (no key is made for it); the other commands only record what they were told.
package com.jni;

public class UStorageDeviceModule {

    public static class StorageCommandHandle {
        /** Last picture buffer released by caPicFlush, the Wi-Fi change count, whether the IP is empty, the phone's SSID. */
        public int flushedPic = -1;
        public int wifiChanges;
        public boolean zeroIp;
        public String permitSsid = "";

        public int caResetPermit(String ssid) {
            permitSsid = ssid;
            return 0;
        }

        public int caChangeWifi() {
            wifiChanges++;
            zeroIp = false;
            return 0;
        }

        public int caZeroIp() {
            zeroIp = true;
            return 0;
        }

        public int caPicFlush(int type) {
            flushedPic = type;
            return 0;
        }

        /** The licence verifier of this stand-in refuses every licence. */
        public int checkLic10(byte[] lic, int len, String model) {
            return -1;
        }
    }

    private static final UStorageDeviceModule instance = new UStorageDeviceModule();
    public StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    public static UStorageDeviceModule getInstance() {
        return instance;
    }
}
