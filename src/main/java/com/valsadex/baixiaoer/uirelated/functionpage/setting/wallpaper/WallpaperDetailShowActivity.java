/*
 * Shows one wallpaper full size and, on confirm, makes it the current wallpaper. The WallpaperInfo
 * arrives as a serializable extra under SELECT_INFO_TAG, set by WallpaperStyleShowActivity.
 * applyWallpaper writes its total id to the LOCAL_WALLPAPER_TAG preference, then has
 * MainFrameHandleInstance send the wallpaper change broadcast and show SettingHomepageActivity. A
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.bean.WallpaperInfo;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class WallpaperDetailShowActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key shared with WallpaperStyleShowActivity, which puts the tapped WallpaperInfo under
     * it.
     */
    public static final String SELECT_INFO_TAG = "SELECT_INFO_TAG";

    protected ImageView mBack;
    private ImageView mShowImg;
    private TextView mConfirm;
    /**
     * Held from initData onward so that applyWallpaper can save the total id of the same item that
     * is displayed.
     */
    private WallpaperInfo wallpaperInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        setContentView(R.layout.activity_wallpaper_detail);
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
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mShowImg = (ImageView) findViewById(R.id.detail_img);
        mConfirm = (TextView) findViewById(R.id.detail_confirm);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        // Raises the back button above its sibling views in drawing order, so the detail image
        // does not hide it.
        mBack.bringToFront();
        // Precondition: the launching intent must carry a WallpaperInfo under SELECT_INFO_TAG;
        // without it wallpaperInfo is null and the next line throws.
        wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra(SELECT_INFO_TAG);
        mShowImg.setImageResource(wallpaperInfo.getResourceId());
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.detail_confirm:
                // applyWallpaper saves the total id before it sends the broadcast; the order
                // matters because SettingHomepageActivity's receiver rereads the preference rather
                // than taking a value from the broadcast.
                applyWallpaper();
                break;
            default:
                break;
        }
    }

    /**
     * 确认当前选择的壁纸
     */
    private void applyWallpaper() {
        //保存当前选择的壁纸
        new SpUtils(this).putString("LOCAL_WALLPAPER_TAG", wallpaperInfo.getTotalId());
        //发送壁纸变更广播
        MainFrameHandleInstance.getInstance().sendWallpaperChangeBoradcastNotify();
        //返回到设置主页
        MainFrameHandleInstance.getInstance().showSettingHomepageActivity(this, true);
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            // The switch has only a default branch, so each action that arrives is logged and
            // otherwise ignored.
            switch (action ) {
                default:
                    break;
            }
        }
    };

    /**
     * Builds a filter with no actions added and registers it with the activity context; onDestroy
     * unregisters the same receiver.
     */
    public void registerReceiver(){
        final IntentFilter intentFilter = new IntentFilter();
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }
}
