/*
 * Fills an album grid from a list of FileNode entries, one cell per entry in list order. getView
 * reuses a recycled cell when it is given one, then fills it with a thumbnail or an icon plus the
 * file name. setFileList swaps the whole list and redraws the grid. Each photo is decoded on the
 * calling thread every time its cell is bound, with no cache.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.adapter.PhotoPreviewAdapter;
import com.valsadex.tmscope.R;

import java.util.List;

/**
 * 相册格子: 照片显示缩略图, 视频显示视频图标, 下面是文件名
 */
public class AlbumListAdapter extends BaseAdapter {

    /**
     * Size handed to PhotoPreviewAdapter.decodeSampledBitmap for every photo cell.
     */
    private static final int THUMBNAIL_SIZE = 240;

    private Context mContext;
    private List<FileNode> mFileList;

    public AlbumListAdapter(Context context, List<FileNode> fileList) {
        this.mContext = context;
        this.mFileList = fileList;
    }

    public void setFileList(List<FileNode> fileList) {
        this.mFileList = fileList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so pass an empty list, never null.
        return mFileList.size();
    }

    @Override
    public FileNode getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when setFileList changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_list, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.album_item_img);
        TextView name = (TextView) convertView.findViewById(R.id.album_item_name);
        FileNode node = getItem(position);
        // Any type other than FILE_TYPE_PHOTO gets the video icon. Both branches set the image, so
        // a recycled cell never keeps the previous entry's picture.
        if (node.getmFileType() == FileNode.FILE_TYPE_PHOTO) {
            image.setImageBitmap(PhotoPreviewAdapter.decodeSampledBitmap(node.getmFilePath(), THUMBNAIL_SIZE));
        } else {
            image.setImageResource(R.drawable.ic_album_video);
        }
        name.setText(node.getmFileName());
        return convertView;
    }
}
