/*
 * Binds a list of WallpaperInfo to a RecyclerView, with each item showing the drawable from its
 * getResourceId. A tap on an image reports that item's position to the
 * RecyclerViewItemClickListener given through setOnClickListener. The listener field is read at
 * tap time, so it can be set or replaced after items are bound. onBindViewHolder casts each holder
 * to the inner ViewHolder that onCreateViewHolder creates.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.tmscope.R;

import java.util.List;

/**
 * 壁纸网格：每个条目显示一张壁纸，点击时回调其在列表中的位置
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WallpaperInfo> dataList;
    private RecyclerViewItemClickListener listener;

    public WallpaperAdapter(Context context, List<WallpaperInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaperImg;

        public ViewHolder(View itemView) {
            super(itemView);
            wallpaperImg = itemView.findViewById(R.id.item_wallpaper_img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each bind sets the image, so a recycled holder shows the current item's drawable.
        viewHolder.wallpaperImg.setImageResource(dataList.get(position).getResourceId());
        // A new click handler replaces the old one on each bind. It reports the position from bind
        // time, so the position is only current while the data has not changed since that bind.
        viewHolder.wallpaperImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (listener != null) {
                    listener.onItemSingleClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no bind happens.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Sets the listener for item taps, not a click listener on the adapter or its views.
     */
    public void setOnClickListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
