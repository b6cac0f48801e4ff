/*
 * Lets the user choose one of three wallpaper styles by tapping its thumbnail, and opens
 * WallpaperStyleShowActivity for that style. onClick maps each thumbnail id to STYLE_1, STYLE_2 or
 * STYLE_3, and showWallpaperStyleShowActivity passes that value under SHOW_STYLE_TAG; the back
 * button finishes the activity. onCreate binds the views, styles the top bar and wires the clicks
 * before it registers a receiver, which onDestroy unregisters.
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
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class WallpaperSettingActivity extends BaseActivity implements View.OnClickListener{

    protected TextView mTitle;
    protected ImageView mBack;
    private ImageView wallpaperStyle1;
    private ImageView wallpaperStyle2;
    private ImageView wallpaperStyle3;
    private TextView wallpaperStyle1Tv;
    private TextView wallpaperStyle2Tv;
    private TextView wallpaperStyle3Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        setContentView(R.layout.activity_wallpaper_setting);
        // initView must come first, since initData and initListener dereference the fields it
        // sets.
        initView();
        initData();
        initListener();
        registerReceiver();
    }


    /**
     * Unregisters the receiver registered at the end of onCreate, so the two calls stay paired for
     * each instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiChangeReceiver);
    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        wallpaperStyle1 = (ImageView) findViewById(R.id.wallpaper_style1);
        wallpaperStyle2 = (ImageView) findViewById(R.id.wallpaper_style2);
        wallpaperStyle3 = (ImageView) findViewById(R.id.wallpaper_style3);
        wallpaperStyle1Tv = (TextView) findViewById(R.id.wallpaper_style1_tv);
        wallpaperStyle2Tv = (TextView) findViewById(R.id.wallpaper_style2_tv);
        wallpaperStyle3Tv = (TextView) findViewById(R.id.wallpaper_style3_tv);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        // TextView.setTextSize(float) uses scaled pixels, so the title is 16 sp, the same top-bar
        // styling as on the other settings screens.
        mTitle.setTextSize(16);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        // The three thumbnails share this activity as their listener; onClick tells them apart by
        // view id.
        wallpaperStyle1.setOnClickListener(this);
        wallpaperStyle2.setOnClickListener(this);
        wallpaperStyle3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any other view goes to default and does nothing.
        switch (v.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.wallpaper_style1:
                showWallpaperStyleShowActivity(WallpaperStyleShowActivity.STYLE_1);
                break;
            case R.id.wallpaper_style2:
                showWallpaperStyleShowActivity(WallpaperStyleShowActivity.STYLE_2);
                break;
            case R.id.wallpaper_style3:
                showWallpaperStyleShowActivity(WallpaperStyleShowActivity.STYLE_3);
                break;
            default:
                break;
        }
    }

    /**
     * 展示具体风格的壁纸
     */
    private void showWallpaperStyleShowActivity(int style) {
        Intent intent = new Intent();
        intent.setClass(WallpaperSettingActivity.this, WallpaperStyleShowActivity.class);
        // The target reads this int with getIntExtra and a default of STYLE_1, so if the extra
        // were missing, style 1 would be shown.
        intent.putExtra(WallpaperStyleShowActivity.SHOW_STYLE_TAG, style);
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
            // The switch has only a default branch, so each action is logged and nothing else
            // happens.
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
