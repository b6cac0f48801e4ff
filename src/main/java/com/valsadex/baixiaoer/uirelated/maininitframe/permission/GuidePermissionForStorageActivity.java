/*
 * Guides the user to grant storage access, then either opens the home page during first-run setup
 * or returns result code 114 to the caller that started it. Back is blocked, so Next is the only
 * exit. Next requests read and write storage when missing. The permission result creates the temp
 * cache dir on a grant, or records a lasting refusal in the `STORAGE_PERMISSION_TAG` preference,
 * before routing. Routing through `gotoHomePage` happens in every case, so a denial still leaves
 * the screen.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

public class GuidePermissionForStorageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bgRl;
    private ImageView imgBg;
    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvNext;
    /**
     * Passed to `setResult` as the result code, not as a request code, when this screen is not
     * part of first-run setup.
     */
    public static final int STORAGE_PERMISSION_CODE = 114;

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private boolean isFirst;//是否为引导流程
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra counts as first-run, so a caller wanting code 114 back must pass false.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        setContentView(R.layout.activity_guide_permission);
        SystemUtil.setStatusBarColor(this);
        SystemUtil.setTransparent(this);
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
                // Consuming Back keeps the user in the guide until Next is pressed.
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
        mTvTitle.setText(Strings.getString(R.string.App_Storage_Permission_Title, this));
        mTvPoint.setText(Strings.getString(R.string.App_Storage_Permission_Content, this));
        mTvNext.setText(Strings.getString(R.string.PDF_Guide_Next, this));

        imgBg.setImageResource(R.drawable.ic_storage_permission_bg);
    }

    private void initListener(){
        mTvNext.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_permission_next) {
            if(!PermissionInstans.getInstance().isHavaStoragePermission(this)){
                // Read and write are requested together in one prompt, with the answer arriving
                // under code 124.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }else {
                gotoHomePage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
                // The temp cache dir is created only after access is confirmed.
                WDApplication.getInstance().createTempCacheDir();
            }else {
                // Only the read permission is checked; a false rationale after a denial means the
                // system won't prompt again, so a lasting flag is stored.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                    SpUtils spUtils = new SpUtils(this);
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", true);
                }
            }
            gotoHomePage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            // If all-files access is not held, nothing happens and the screen stays open.
            if (Environment.isExternalStorageManager()) {
                WDApplication.getInstance().createTempCacheDir();
                gotoHomePage();
            }
        }
    }

    private void gotoHomePage(){
        if(isFirst){
            // The first-run path opens the home page without finishing this activity.
            MainFrameHandleInstance.getInstance().showHomepageActivity(this,true);
        }else {
            setResult(STORAGE_PERMISSION_CODE);
            finish();
        }
    }
}
