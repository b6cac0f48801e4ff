/*
 * Static helpers that turn a camera frame from JPEG bytes into a Bitmap and derive new bitmaps
 * from it: a centred digital zoom, a centred square crop, rotation about the centre, mirroring, an
 * emboss filter, resizing and a circular crop. Every method except byteToBitmap expects a non-null
 * bitmap. No method keeps state; cuttingZoom reads the shared zoom ratio in FunctionSwitch at each
 * call. cuttingZoom and zoomBitmapNoRecyled hand back the input object itself when no change is
 * needed.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

/**
 * 相机画面处理：解码、裁剪、缩放、旋转、翻转、浮雕、圆形
 */
public class ImgUtil {

    /**
     * 设备返回的图片数据（JPEG）转成 bitmap，数据不对时返回 null
     */
    public static Bitmap byteToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 数码变焦：按 FunctionSwitch.zooRratios 取中间一块，再放大回原尺寸
     */
    public static Bitmap cuttingZoom(Bitmap bitmap) {
        // zooRratios is the fraction of each side kept; any value outside the open range 0 to 1
        // means no zoom, so the frame passes through unchanged.
        float ratio = FunctionSwitch.zooRratios;
        if (ratio <= 0 || ratio >= 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 1920x1080 frame with ratio 0.5 gives a 960x540 window at offset (480, 270),
        // which is then scaled back to 1920x1080, a 2x zoom. The max with 1 stops a tiny ratio on
        // a small frame from asking createBitmap for a zero-size region, which it rejects.
        int cutWidth = Math.max(1, Math.round(width * ratio));
        int cutHeight = Math.max(1, Math.round(height * ratio));
        Bitmap cut = Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
        return Bitmap.createScaledBitmap(cut, width, height, true);
    }

    /**
     * 裁剪成居中的正方形
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        // The shorter side sets the square and the longer side is trimmed equally at both ends; a
        // 400x300 bitmap yields 300x300 starting at x = 50.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * 绕中心旋转 angle 度，尺寸不变
     */
    public static Bitmap rotateBitmap2(Bitmap bitmap, float angle) {
        // The output keeps the input's size, so a turned picture can lose its corners, and the
        // areas it no longer covers stay transparent because a new ARGB_8888 bitmap starts fully
        // transparent.
        Bitmap rotated = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        canvas.rotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Bitmap filtering smooths the edges where pixels are resampled at the new angle.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return rotated;
    }

    /**
     * 镜像：horizontal 左右翻转，vertical 上下翻转
     */
    public static Bitmap rotateBitmap3(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 on an axis mirrors that axis; createBitmap shifts the result back so it
        // still starts at the origin. With both flags false the matrix is the identity.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * 浮雕效果：每个像素减去左上邻点再加 128
     */
    public static Bitmap handleInvertEffect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are read into one row-major array, index y * width + x, and results go to a
        // second array, so every difference uses original values rather than already-embossed
        // ones.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] relief = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int now = pixels[y * width + x];
                // The first row and first column have no upper-left neighbour and use the pixel
                // itself, so they come out flat grey at 128 per channel. Example: red 200 over a
                // neighbour of 100 gives 228; red 50 over 200 gives -22, clamped to 0. Alpha is
                // copied unchanged.
                int before = (x > 0 && y > 0) ? pixels[(y - 1) * width + x - 1] : now;
                relief[y * width + x] = Color.argb(Color.alpha(now),
                        clamp(Color.red(now) - Color.red(before) + 128),
                        clamp(Color.green(now) - Color.green(before) + 128),
                        clamp(Color.blue(now) - Color.blue(before) + 128));
            }
        }
        return Bitmap.createBitmap(relief, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * 缩放到指定尺寸，不回收原图
     */
    public static Bitmap zoomBitmapNoRecyled(Bitmap bitmap, int width, int height) {
        // A bitmap of the requested size is returned as the very same object, not a copy, so
        // recycling the result also recycles the input.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 居中裁成正方形，圆以外透明
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; with SRC_IN the bitmap drawn next keeps pixels only
        // where the circle already has alpha, and anti-aliasing softens the rim.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        // The source rectangle is the centred square, found with the same arithmetic as
        // cropBitmap, and it maps 1:1 onto the output.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return round;
    }
}
