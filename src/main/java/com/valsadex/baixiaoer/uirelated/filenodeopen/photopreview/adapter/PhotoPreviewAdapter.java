/*
 * Adapter that gives a pager one ImageView per photo. The list is held by reference, so a caller
 * that removes from its own list and calls notifyDataSetChanged sees the change. Each view is
 * built fresh, and its bitmap is decoded with downsampling to about the screen's longer side.
 */
package com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.util.List;

/**
 * 照片预览的页面: 每张照片一页 (ValsadexViewPager)
 */
public class PhotoPreviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<FileNode> mFileNodeArray;
    /**
     * 分屏时照片铺满半个屏幕; 全屏预览时显示整张照片
     */
    private boolean isSplitScreen;

    public PhotoPreviewAdapter(Context context, List<FileNode> fileNodes, boolean isSplitScreen) {
        this.mContext = context;
        this.mFileNodeArray = fileNodes;
        this.isSplitScreen = isSplitScreen;
    }

    public void setFileNodeArray(List<FileNode> fileNodes) {
        this.mFileNodeArray = fileNodes;
    }

    @Override
    public int getCount() {
        return mFileNodeArray.size();
    }

    @Override
    public FileNode getItem(int position) {
        return mFileNodeArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call creates a new view and decodes the file again.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(isSplitScreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // The longer screen side is the decode target, so the result does not depend on
        // orientation.
        int maxSide = Math.max(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);
        imageView.setImageBitmap(decodeSampledBitmap(getItem(position).getmFilePath(), maxSide));
        return imageView;
    }

    /**
     * 按 2 的倍数缩小解码, 使长边不明显超过 maxSide
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved long side still reaches maxSide. For example, a
        // 4000x3000 photo with maxSide 1920 gives 4000/2 = 2000 >= 1920, so the size becomes 2;
        // then 4000/4 = 1000 ends the loop, and the photo decodes at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
