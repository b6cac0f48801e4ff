/*
 * Supplies rows to an AdapterView from a list of UserDeviceInfoBean, each row showing the display
 * name and an online or offline label. getView inflates adapter_device_list only when no recycled
 * row is passed in. It keeps a ViewHolder in the row's tag so later binds reuse the views already
 * looked up. setmDeviceList replaces the list and asks the view to redraw.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

import java.util.List;

public class UserDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserDeviceInfoBean> mDeviceList;
    protected boolean mIsEditMode;

    public UserDeviceAdapter(Context context, List<UserDeviceInfoBean> deviceList){
        mContext = context;
        mDeviceList = deviceList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if(mDeviceList != null && mDeviceList.size() > 0){
            return mDeviceList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list with no bounds or null check, so callers must pass positions below
        // getCount.
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when the list order changes.
        return position;
    }

    public void setmDeviceList(List<UserDeviceInfoBean> mDeviceList) {
        this.mDeviceList = mDeviceList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The tag holds the ViewHolder of a recycled row, so findViewById runs once per row rather
        // than on every bind.
        if(view == null){
            // Inflated without a parent, so the inflater does not apply the root's layout_width
            // and layout_height attributes.
            view = View.inflate(mContext, R.layout.adapter_device_list,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        UserDeviceInfoBean device = mDeviceList.get(position);
        device.getmDeviceType();
        holder.deviceNmae.setText(device.getmDisplayName());
        // The Boolean is unboxed by setSelected and by the test below, so a null status throws
        // here.
        Boolean status = device.getmDeviceStatus();
        holder.deviceStatus.setSelected(status);
        if(status){
            holder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online , mContext));
        } else{
            holder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline, mContext));
        }

        return view;
    }

    private class ViewHolder{
        ImageView deviceIcon;
        TextView deviceNmae;
        TextView deviceStatus;

        public ViewHolder(View view){
            deviceNmae = view.findViewById(R.id.device_name);
            deviceStatus = view.findViewById(R.id.device_status);
            deviceIcon = view.findViewById(R.id.device_icon);
        }
    }
}
