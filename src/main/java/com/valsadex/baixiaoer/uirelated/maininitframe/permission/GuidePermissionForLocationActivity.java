/*
 * Shows a location permission guide, choosing a compact or regular layout from the screen's
 * height-to-width ratio. It blocks the Back key, so the only way on is the Next button. Next
 * requests coarse and fine location when they are missing. Whether or not the request is granted,
 * control ends in `gotoHomePage`, which opens the home page.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.permission;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.tmscope.R;

public class GuidePermissionForLocationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bgRl;
    private ImageView imgBg;
    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvNext;

    /**
     * Matched in `onRequestPermissionsResult` to recognise the answer to the request made in
     * `onClick`.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // use the compact layout on screens with a height/width ratio below 1.85
        double heightWidthRatio = UtilTools.getRoundDecimal(screenHeight, screenWidth, 4);
        // For example, a 1080x1920 screen gives about 1.78, which is below 1.85, so the compact
        // layout is used; 1080x2400 gives about 2.22, so the regular one is used.
        if(heightWidthRatio < 1.85){
            setContentView(R.layout.activity_guide_permission_small);
        }else {
            setContentView(R.layout.activity_guide_permission);
        }
        SystemUtil.setStatusBarColor(this);
        SystemUtil.setTransparent(this);
        // `initView` must precede `initData` and `initListener`, which use the views it finds.
        this.initView();
        this.initData();
        this.initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the guide cannot be dismissed that way; every
                // other key gets default handling.
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initView(){
        mTvTitle = (TextView) findViewById(R.id.guide_permission_title);
        mTvPoint = (TextView) findViewById(R.id.guide_permission_point);
        mTvNext = (TextView) findViewById(R.id.guide_permission_next);
        bgRl = findViewById(R.id.guide_permission_bg);
        imgBg = findViewById(R.id.guide_permission_img);
    }

    private void initData(){
        mTvTitle.setText(Strings.getString(R.string.App_Local_Permission_Title, this));
        mTvPoint.setText(Strings.getString(R.string.App_Local_Permission_Content, this));
        mTvNext.setText(Strings.getString(R.string.PDF_Guide_Next, this));

        imgBg.setImageResource(R.drawable.ic_local_permission_bg);
    }

    private void initListener(){
        mTvNext.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_permission_next) {
            if(!PermissionInstans.getInstance().isHavaLocalPermission(this)){
                // Both location permissions are asked for in one system prompt.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }else {
                gotoHomePage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            // The returned state is discarded, so a denial does not stop the flow to the home
            // page.
            PermissionInstans.getInstance().isHavaLocalPermission(this);
            gotoHomePage();
        }
    }

    private void gotoHomePage(){
        // This activity is not finished here.
        MainFrameHandleInstance.getInstance().showHomepageActivity(this,true);
    }
}
