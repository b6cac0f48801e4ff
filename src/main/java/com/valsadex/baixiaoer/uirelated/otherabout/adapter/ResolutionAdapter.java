/*
 * Binds a list of camera resolutions to the rows of an AdapterView; getView fills a reused or
 * newly inflated row and compares each entry with the current config to choose its colour and
 * check mark.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.valsadex.tmscope.R;

import java.util.List;

/**
 * 分辨率列表：每行一个 "宽x高"，与当前分辨率相同的一行打勾并高亮
 * Rows follow the list one to one and in order, as ResolutionDialog indexes the list by row.
 */
public class ResolutionAdapter extends BaseAdapter {
    private Context mContext;
    private List<AOADeviceCameraResolution> resolutionArray;
    private AOADeviceCameraConfig currentConfig;

    public ResolutionAdapter(Context context, List<AOADeviceCameraResolution> resolutionArray, AOADeviceCameraConfig currentConfig) {
        mContext = context;
        this.resolutionArray = resolutionArray;
        this.currentConfig = currentConfig;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not asked for any position.
        return resolutionArray == null ? 0 : resolutionArray.size();
    }

    @Override
    public Object getItem(int position) {
        return resolutionArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, because rows match the list one to one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may arrive here, so every view state below is set on each call, not only
        // after inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_resolution, parent, false);
        }
        AOADeviceCameraResolution resolution = resolutionArray.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.resolution_item_tv);
        ImageView select = (ImageView) convertView.findViewById(R.id.resolution_item_select);
        // Both width and height must match, and with no current config no row is checked; for
        // example a current 1280x720 marks only the 1280x720 entry.
        boolean isCurrent = currentConfig != null && currentConfig.wWidth == resolution.wWidth
                && currentConfig.wHeight == resolution.wHeight;
        text.setText(resolution.wWidth + "x" + resolution.wHeight);
        text.setTextColor(mContext.getResources().getColor(isCurrent ? R.color.app_style_text_color1 : R.color.apptextblack3));
        // INVISIBLE rather than GONE keeps the check mark's space in the layout.
        select.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
