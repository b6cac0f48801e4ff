/*
 * Records a stream of bitmaps into an mp4 file on its own thread. Callers push frames with
 * addFrame and end the recording with stop. run prepares an H.264 encoder and a MediaMuxer, then
 * takes frames from a blocking queue, converts each to NV12 bytes, feeds the encoder and drains
 * the encoded samples into the muxer. After stop, run keeps going until the queue is empty, then
 * sends end of stream and releases both objects. It deletes the file if nothing was written and
 * reports the result to the delegate. The queue and the volatile stop flag are the only state
 * shared with caller threads.
 */
package com.valsadex.baixiaoer.logicrelated.recoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 录像线程：收到的画面转成 YUV420SP，用 H.264 编码后由 MediaMuxer 写成 mp4
 */
public class RecoderVideoRunable implements Runnable {

    /**
     * Called once from the recording thread at the end of run. success is true only when at least
     * one encoded sample reached the file.
     */
    public interface RecoderDelegate {
        void onRecoderAddFrameFinish(boolean success);
    }

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Wait of 10 ms, in microseconds, for a free encoder input or output buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private final int mWidth;
    private final int mHeight;
    private final boolean mIsCircle;
    private final int mFrameRate;
    private final String mPath;
    private final RecoderDelegate mDelegate;
    private final LinkedBlockingQueue<Bitmap> mFrames = new LinkedBlockingQueue<>();
    /**
     * Written from the caller's thread and read by run's loop, hence volatile.
     */
    private volatile boolean mStop = false;

    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    /**
     * Stays -1 until the muxer track is added, and startMuxer uses it to add the track and start
     * the muxer just once.
     */
    private int mTrackIndex = -1;
    private int mFrameIndex = 0;
    /**
     * Counts samples handed to the muxer, and run treats zero as failure.
     */
    private int mWrittenSamples = 0;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public RecoderVideoRunable(int width, int height, boolean isCircle, int frameRate, String path, RecoderDelegate delegate) {
        // 编码器要求宽高为偶数
        int w = isCircle ? Math.min(width, height) : width;
        int h = isCircle ? Math.min(width, height) : height;
        // Rounds down to even and never goes below 2, e.g. 641 becomes 640 and 1 becomes 2.
        mWidth = Math.max(2, w / 2 * 2);
        mHeight = Math.max(2, h / 2 * 2);
        mIsCircle = isCircle;
        // Zero or negative rates fall back to 16 fps, which also keeps the timestamp division in
        // encodeFrame away from zero.
        mFrameRate = frameRate > 0 ? frameRate : 16;
        mPath = path;
        mDelegate = delegate;
    }

    public void addFrame(Bitmap bitmap) {
        // Frames offered after stop are dropped. The queue is unbounded, so frames pile up while
        // encoding is slower than capture.
        if (!mStop) {
            mFrames.offer(bitmap);
        }
    }

    public void stop() {
        mStop = true;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            prepare();
            // Keeps running after stop until every queued frame is encoded. The 20 ms poll timeout
            // lets the loop notice stop when no frames arrive.
            while (!mStop || !mFrames.isEmpty()) {
                Bitmap frame = mFrames.poll(20, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    encodeFrame(frame, false);
                }
            }
            // Sends end of stream and drains the remaining output before anything is released.
            encodeFrame(null, true);
            success = mWrittenSamples > 0;
        } catch (Exception e) {
            LogWD.writeMsg(e);
        } finally {
            // Runs even when prepare or encoding throws, so the codec and muxer get released
            // either way.
            release(success);
        }
        LogWD.writeMsg(this, 16, "录像结束 frames: " + mFrameIndex + " success: " + success);
        if (!success) {
            // A run with no written samples leaves no partial file behind.
            new File(mPath).delete();
        }
        if (mDelegate != null) {
            mDelegate.onRecoderAddFrameFinish(success);
        }
    }

    private void prepare() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // The encoder is asked for semi-planar YUV input, which is the layout toYuv420sp produces.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Bit rate is width times height times 4 bits per second, e.g. 640x480 gives 1,228,800.
        // The I-frame interval of 1 asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
        mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    private void encodeFrame(Bitmap frame, boolean endOfStream) {
        // If no input buffer frees up within 10 ms, this frame is not queued and only the draining
        // step runs.
        int inputIndex = mEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer input = mEncoder.getInputBuffer(inputIndex);
            input.clear();
            // The timestamp comes from the count of queued frames, e.g. frame 3 at 16 fps is
            // 3*1000000/16 = 187500 us.
            long presentationTimeUs = mFrameIndex * 1000000L / mFrameRate;
            if (endOfStream) {
                mEncoder.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                byte[] yuv = toYuv420sp(frame);
                // Copies only as much as the input buffer holds, and the queued size is the number
                // of bytes actually copied.
                input.put(yuv, 0, Math.min(yuv.length, input.remaining()));
                mEncoder.queueInputBuffer(inputIndex, 0, input.position(), presentationTimeUs, 0);
                // Only queued frames advance the count, so a skipped frame leaves no gap in the
                // timestamps.
                mFrameIndex++;
            }
        }
        drainEncoder(endOfStream);
    }

    /**
     * 取出编码好的数据写入 mp4；结束时一直取到结束标记
     */
    private void drainEncoder(boolean endOfStream) {
        int tries = 0;
        while (true) {
            int outputIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Normally returns at the first empty poll so capture is not held up. At end of
                // stream it keeps polling for the end marker up to 100 times, about one second at
                // 10 ms each.
                if (!endOfStream || ++tries > 100) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can only add a track once the encoder's output format is known.
                startMuxer();
            } else if (outputIndex >= 0) {
                ByteBuffer output = mEncoder.getOutputBuffer(outputIndex);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not written as a sample, because the muxer takes it
                    // from the format given to addTrack.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size > 0 && output != null) {
                    // Also starts the muxer here if a sample arrives before the format change was
                    // seen. A second call does nothing.
                    startMuxer();
                    output.position(mBufferInfo.offset);
                    output.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, output, mBufferInfo);
                    mWrittenSamples++;
                }
                // Each dequeued buffer is handed back to the encoder, whether it was written or
                // not.
                mEncoder.releaseOutputBuffer(outputIndex, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void startMuxer() {
        if (mTrackIndex < 0) {
            mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
            mMuxer.start();
        }
    }

    private void release(boolean success) {
        try {
            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder.release();
            }
            if (mMuxer != null) {
                // Only a muxer that was started gets stopped.
                if (mTrackIndex >= 0) {
                    mMuxer.stop();
                }
                mMuxer.release();
            }
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    /**
     * ARGB 画面缩放到录像尺寸后转成 YUV420SP（NV12：Y 平面后接 UV 交错）
     */
    private byte[] toYuv420sp(Bitmap frame) {
        if (mIsCircle) {
            // Rounds the frame first, then scales it to the recording size.
            frame = ImgUtil.toRoundBitmap(frame);
        }
        Bitmap scaled = ImgUtil.zoomBitmapNoRecyled(frame, mWidth, mHeight);
        int[] argb = new int[mWidth * mHeight];
        scaled.getPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);
        // The Y plane of width*height bytes is followed by one interleaved U,V pair per 2x2 block,
        // which is 1.5 bytes per pixel. For example, 480x480 gives 345,600 bytes.
        byte[] yuv = new byte[mWidth * mHeight * 3 / 2];
        int uvIndex = mWidth * mHeight;
        for (int j = 0; j < mHeight; j++) {
            for (int i = 0; i < mWidth; i++) {
                int color = argb[j * mWidth + i];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // Fixed-point luma: a weighted RGB sum plus 128 for rounding, shifted right by 8,
                // offset by 16, then clamped to 0..255.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * mWidth + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma comes from the top-left pixel of each 2x2 block rather than an average,
                // and U is written before V.
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }
        return yuv;
    }
}
