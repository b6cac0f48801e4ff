/*
 * Feeds a RecyclerView with UserDeviceInfoBean items, drawing each as a card with the display
 * name, an online or offline label and an icon chosen from the device type and model alias.
 * getItemViewType chooses three things: the layout inflated in onCreateViewHolder, the branch
 * taken in onBindViewHolder, and the column span when the RecyclerView uses a GridLayoutManager.
 * Taps on a card's background are passed by position to the listener set through
 * setOnClickListener. setmDeviceList swaps the whole list and redraws every item.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType; ITEM_HEAD selects the head layout and a
     * two-span cell, any other value the content layout and one span.
     */
    public final static int ITEM_HEAD = 0;
    public final static int ITEM_CONTENT = 1;

    /**
     * Holds the caller's list itself and may be null, which getItemCount reports as zero items.
     */
    private List<UserDeviceInfoBean> mDeviceList;
    private Context context;
    /**
     * Null until setOnClickListener is called; the click handlers check it at tap time, so it can
     * be set after items are bound.
     */
    private RecyclerViewItemClickListener listener;

    public DeviceAdapter(Context context, List<UserDeviceInfoBean> mDeviceList) {
        this.context = context;
        this.mDeviceList = mDeviceList;
    }

    /**
     * Holder for the content layout; its views are looked up once, so rebinding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceIcon;
        TextView deviceNmae;
        TextView deviceStatus;
        RelativeLayout itemBg;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceNmae = itemView.findViewById(R.id.device_name);
            deviceStatus = itemView.findViewById(R.id.device_status);
            deviceIcon = itemView.findViewById(R.id.device_icon);
            itemBg = itemView.findViewById(R.id.item_bg);
        }
    }

    /**
     * Holder for the head layout, which uses the same view ids as the content layout.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceIcon;
        TextView deviceNmae;
        TextView deviceStatus;
        RelativeLayout itemBg;

        public HeadViewHolder(View itemView) {
            super(itemView);
            itemBg = itemView.findViewById(R.id.item_bg);
            deviceNmae = itemView.findViewById(R.id.device_name);
            deviceStatus = itemView.findViewById(R.id.device_status);
            deviceIcon = itemView.findViewById(R.id.device_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ITEM_HEAD:
                View viewHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_info_head,parent,false);
                holder = new HeadViewHolder(viewHead);
                break;
            // Every view type other than ITEM_HEAD, including ITEM_CONTENT, falls here.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_info_content,parent,false);
                holder = new ViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position must be below getItemCount, which is the list size, so the list has to stay
        // unchanged between notifications.
        final UserDeviceInfoBean device = mDeviceList.get(position);
        if(holder instanceof  ViewHolder){
            final ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.deviceNmae.setText(device.getmDisplayName());
            // Reset to the default icon first because holders are recycled: when showTypeIcon
            // finds no matching type and alias, the card would otherwise keep the icon of the
            // device it showed before.
            viewHolder.deviceIcon.setImageResource(R.drawable.ic_ddl_icon);
            int type = device.getmDeviceType();
            showTypeIcon(device,viewHolder.deviceIcon,type);
            // The Boolean is unboxed by setSelected and by the test below, so getmDeviceStatus
            // must not return null.
            Boolean status = device.getmDeviceStatus();
            viewHolder.deviceStatus.setSelected(status);
            if(status){
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online , context));
            } else{
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline, context));
            }
            // A new listener is set on every bind and captures the position of that bind, which is
            // the value the item click listener receives.
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemSingleClick(position);
                    }
                }
            });
        }else if(holder instanceof  HeadViewHolder){
            final HeadViewHolder viewHolder = (HeadViewHolder)holder;
            int type = device.getmDeviceType();
            viewHolder.deviceNmae.setText(device.getmDisplayName());
            showTypeIcon(device,viewHolder.deviceIcon,type);
            Boolean status = device.getmDeviceStatus();
            viewHolder.deviceStatus.setSelected(status);
            if(status){
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Online , context));
            } else{
                viewHolder.deviceStatus.setText(Strings.getString(R.string.App_Device_Offline, context));
            }
            viewHolder.itemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemSingleClick(position);
                    }
                }
            });
        }
    }

    /**
     * Sets the icon only when both the type and the model alias match a branch, and leaves it
     * unchanged otherwise. For example, a TYPE_MS4 device with alias "ms4" gets ic_ms4_icon, while
     * a TYPE_MS4 device with alias "MS4" keeps its previous icon because the comparison is
     * case-sensitive. TYPE_W01A sets ic_w01a_icon in both alias branches. Calling equals on the
     * literal makes a null alias a mismatch rather than an exception.
     */
    private void showTypeIcon(UserDeviceInfoBean device , ImageView icon,int type){
        if(type == UserDeviceInfoBean.TYPE_W01A){
            if("TOMLOVDM1".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_w01a_icon);
            }else {
                icon.setImageResource(R.drawable.ic_w01a_icon);
            }
        } else if(type == UserDeviceInfoBean.TYPE_MS4){
            if("ms4".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_ms4_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_MS2){
            if("ms2".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_ms2_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_WIFI30){
            if("wifi30".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_ddl_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_CM2){
            if("cm2".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_cm2_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_USB){
            if("TYPE-C/Micro USB".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_usb_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_MS5){
            if("ms5".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_ms5_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_F1){
            if("f1".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_f1_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_B3){
            if("b3".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_b3_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_BK_PUBLIC){
            if("bk-public".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_bk_public_icon);
            }
        }else if(type == UserDeviceInfoBean.TYPE_W05A){
            if("w05a".equals(device.getmDeviceModelAlias())){
                icon.setImageResource(R.drawable.ic_w05a_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero, so the adapter can be attached before data
        // arrives.
        if(mDeviceList != null && mDeviceList.size() > 0){
            return mDeviceList.size();
        }else{
            return 0;
        }
    }

    /**
     * Reports ITEM_CONTENT for every position, so each item uses the content layout and
     * ViewHolder, and the span lookup gives each one span.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager gets a span lookup; with any other manager this method does
        // nothing beyond the superclass call.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A head item takes two spans, a full row in a two-column grid; every other
                    // type takes one, so positions 0 and 1 share the first row.
                    if(getItemViewType(position) == ITEM_HEAD){
                        return 2;
                    }else if(ITEM_CONTENT == getItemViewType(position)){
                        return 1;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws all items, since no finer-grained change
     * notifications are sent.
     */
    public void setmDeviceList(List<UserDeviceInfoBean> mDeviceList) {
        this.mDeviceList = mDeviceList;
        notifyDataSetChanged();
    }

    /**
     * The stored listener receives positions from card taps; passing null stops the reporting.
     */
    public void setOnClickListener(RecyclerViewItemClickListener listener){
        this.listener = listener;
    }
}
