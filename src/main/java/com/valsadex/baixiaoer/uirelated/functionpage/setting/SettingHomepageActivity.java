/*
 * Shows the settings home screen with a preview of the current wallpaper, and opens
 * WallpaperSettingActivity when the preview or its row is tapped. onCreate binds the views, fills
 * the preview from the LOCAL_WALLPAPER_TAG preference, wires the clicks and then registers a
 * receiver for WALLPAPER_CHANGE, which onDestroy unregisters. Whenever that broadcast arrives, the
 * preview is rebuilt the same way, so a choice saved on another screen shows here without
 * reopening this one.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.WallpaperSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class SettingHomepageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData and reused by the receiver, so it is already set by the time the
     * receiver is registered.
     */
    private SpUtils spUtils;

    protected TextView mTitle;
    protected ImageView mBack;
    private RelativeLayout wallpaperSettingRl;
    private ImageView mCurrentWallpaperImg;
    private TextView mSystemNameTv;
    private TextView mSettingWallpaperTv;
    private TextView mCurrentWallpaperTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        setContentView(R.layout.activity_setting_homepage);
        // Order matters: initView must run before initData and initListener, which use the view
        // fields it sets, and initData must create spUtils before registerReceiver lets broadcasts
        // reach code that reads it.
        initView();
        initData();
        initListener();
        registerReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver and this activity stop getting
        // broadcasts once the activity is gone.
        unregisterReceiver(mWifiChangeReceiver);
    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        wallpaperSettingRl = (RelativeLayout) findViewById(R.id.setting_wallpaper_rl);
        mCurrentWallpaperImg = (ImageView) findViewById(R.id.current_wallpaper_img);
        mSystemNameTv = (TextView) findViewById(R.id.system_name_tv);
        mSettingWallpaperTv = (TextView) findViewById(R.id.setting_wallpaper_tv);
        mCurrentWallpaperTv = (TextView) findViewById(R.id.current_wallpaper_tv);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);

        spUtils = new SpUtils(this);
        // The stored value is a WallpaperInfo total id such as "2-4", written by
        // WallpaperDetailShowActivity; when nothing is stored yet, the empty default is passed to
        // WallpaperUtils, whose result is used as the drawable id for the preview.
        String localWallpaper = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
        int res = WallpaperUtils.getSelectWallpaper(localWallpaper, true);
        mCurrentWallpaperImg.setImageResource(res);
    }

    private void initListener() {
        wallpaperSettingRl.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCurrentWallpaperImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                //返回到主页
                finish();
                break;
            // The preview image and the whole row share one branch through the fall-through, and
            // both open the style list.
            case R.id.current_wallpaper_img:
            case R.id.setting_wallpaper_rl:
                Intent intent = new Intent();
                intent.setClass(SettingHomepageActivity.this, WallpaperSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            // The filter in registerReceiver only admits WALLPAPER_CHANGE, so action holds that
            // string here and the string switch never gets null.
            switch (action) {

                case "WALLPAPER_CHANGE":
                    //获取当前选择的壁纸
                    String localWallpaper = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
                    int res = WallpaperUtils.getSelectWallpaper(localWallpaper, true);
                    mCurrentWallpaperImg.setImageResource(res);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered with the activity context, so delivery lasts until onDestroy unregisters it.
     */
    public void registerReceiver(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WALLPAPER_CHANGE");
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }

}
