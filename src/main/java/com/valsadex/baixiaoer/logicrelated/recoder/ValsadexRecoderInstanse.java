/*
 * Process-wide holder for at most one recording at a time. Starting spawns a new thread running a
 * RecoderVideoRunable, adding a frame forwards the bitmap to it, and stopping clears the
 * reference. The synchronized methods keep these three from interleaving.
 */
package com.valsadex.baixiaoer.logicrelated.recoder;

import android.graphics.Bitmap;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

/**
 * 录像：把相机画面一帧帧编码成 mp4。一次只录一段，编码在 RecoderVideoRunable 的线程里进行，
 * 结束后回调 RecoderVideoRunable.RecoderDelegate.onRecoderAddFrameFinish
 */
public class ValsadexRecoderInstanse {

    private static final int DEFAULT_FRAME_RATE = 16;
    private static final ValsadexRecoderInstanse instance = new ValsadexRecoderInstanse();

    private RecoderVideoRunable mRecoderRunable;

    public static ValsadexRecoderInstanse getInstance() {
        return instance;
    }

    public void startRecoder(int width, int height, boolean isCircle, boolean isAudio, String path, RecoderVideoRunable.RecoderDelegate delegate) {
        // Uses 16 fps.
        startRecoder(width, height, isCircle, isAudio, DEFAULT_FRAME_RATE, path, delegate);
    }

    /**
     * @param isCircle 画面录成圆形
     * @param isAudio  同时录声音（调用方都不录）
     */
    public synchronized void startRecoder(int width, int height, boolean isCircle, boolean isAudio, int frameRate, String path, RecoderVideoRunable.RecoderDelegate delegate) {
        // isAudio is only logged, and no audio is recorded.
        LogWD.writeMsg(this, 16, "startRecoder " + width + "x" + height + " fps: " + frameRate + " audio: " + isAudio + " path: " + path);
        // An earlier recording still running is told to stop. It finishes its queued frames and
        // calls its own delegate on its own thread.
        if (mRecoderRunable != null) {
            mRecoderRunable.stop();
        }
        mRecoderRunable = new RecoderVideoRunable(width, height, isCircle, frameRate, path, delegate);
        new Thread(mRecoderRunable, "ValsadexRecoder").start();
    }

    public synchronized void addRecoderFrame(Bitmap bitmap) {
        // Frames are ignored when no recording is active or when the bitmap is null.
        if (mRecoderRunable != null && bitmap != null) {
            mRecoderRunable.addFrame(bitmap);
        }
    }

    public synchronized void stopRecoder() {
        if (mRecoderRunable != null) {
            mRecoderRunable.stop();
            // Returns at once. The file is finished and the delegate called later, on the
            // recording thread.
            mRecoderRunable = null;
        }
    }
}
