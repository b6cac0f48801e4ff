/*
 * Lists the nine wallpapers of one style in a three-column grid, and opens
 * WallpaperDetailShowActivity for the one tapped. onCreate reads the style from SHOW_STYLE_TAG.
 * initData then builds the WallpaperInfo list with loadImageForStyle, hands that same list to
 * WallpaperAdapter and registers this activity as the adapter's item click listener.
 * onItemSingleClick uses the adapter position to index that list and passes the chosen item on as
 * an extra. A receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.adapter.WallpaperAdapter;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.ItemDecorationWallpaper;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperStyleShowActivity extends BaseActivity implements View.OnClickListener,
        RecyclerViewItemClickListener{

    /**
     * Extra key and style values shared with WallpaperSettingActivity; each style value also goes
     * into every wallpaper's total id and drawable name.
     */
    public static final String SHOW_STYLE_TAG = "SHOW_STYLE_TAG";
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;

    protected TextView mTitle;
    protected ImageView mBack;
    private RecyclerView recyclerView;

    private int showStyle;
    /**
     * Set once in initData and shared with the adapter, so adapter positions index it directly in
     * onItemSingleClick.
     */
    private List<WallpaperInfo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        setContentView(R.layout.activity_wallpaper_style);
        Intent intent = getIntent();
        // Read before initData, which builds the list from showStyle; an intent without the extra
        // falls back to STYLE_1.
        showStyle = intent.getIntExtra(SHOW_STYLE_TAG, STYLE_1);
        initView();
        initData();
        initListener();
        registerReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiChangeReceiver);
    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        recyclerView = (RecyclerView) findViewById(R.id.wallpaper_style_show_rv);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);

        dataList = loadImageForStyle(showStyle);

        // Three columns for nine items gives three full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        ItemDecorationWallpaper decoration = new ItemDecorationWallpaper(25);
        recyclerView.addItemDecoration(decoration);
        WallpaperAdapter adapter = new WallpaperAdapter(this, dataList);
        // Routes item taps to onItemSingleClick below.
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载显示对应风格的壁纸
     */
    private List<WallpaperInfo> loadImageForStyle(int style) {
        List<WallpaperInfo> dataList = new ArrayList<>();
        // Runs i from 1 to 9, so every style gets exactly nine entries and sub ids start at 1, not
        // 0.
        for(int i = 1; i < 10; i++) {
            WallpaperInfo wallpaperInfo = new WallpaperInfo();
            wallpaperInfo.setStyleId(style);
            wallpaperInfo.setSubID(i);
            // For style 2 and i = 4 the total id is "2-4", the string later saved under
            // LOCAL_WALLPAPER_TAG and read back by SettingHomepageActivity.
            wallpaperInfo.setTotalId(style + "-" + i);
            Log.d("devtag" , ""+wallpaperInfo.getTotalId());
            // Looks up the drawable by name in R.drawable: style 2 and i = 4 asks for
            // ic_wallpaper_style2_4, so a new wallpaper needs a drawable with that name pattern
            // and a higher loop bound.
            int resId = WallpaperUtils.getResId("ic_wallpaper_style"+ style +"_"+ i, R.drawable.class);
            wallpaperInfo.setResourceId(resId);
            dataList.add(wallpaperInfo);
        }

        return dataList;
    }

    @Override
    public void onItemSingleClick(int position) {
        // position comes from the adapter built on dataList, so for these nine items it lies
        // between 0 and 8.
        WallpaperInfo wallpaperInfo = dataList.get(position);
        Intent intent = new Intent();
        intent.setClass(WallpaperStyleShowActivity.this, WallpaperDetailShowActivity.class);
        // The WallpaperInfo is sent as a Serializable extra, which WallpaperDetailShowActivity
        // reads back with getSerializableExtra under the same key.
        intent.putExtra(WallpaperDetailShowActivity.SELECT_INFO_TAG, wallpaperInfo);
        startActivity(intent);
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            // The switch has only a default branch, so each action is logged and then ignored.
            switch (action ) {
                default:
                    break;
            }
        }
    };

    /**
     * The filter gets no actions before it is registered with the activity context; onDestroy
     * unregisters the same receiver.
     */
    public void registerReceiver(){
        final IntentFilter intentFilter = new IntentFilter();
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }
}
