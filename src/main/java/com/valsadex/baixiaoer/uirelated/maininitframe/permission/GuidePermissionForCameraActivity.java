/*
 * Explains why the camera permission is needed, requests it when the user presses Next, and then
 * routes on: to device binding or the camera screen when granted, or to a go-to-settings dialog or
 * a plain close when not. The request result, the activity result and the Next click all lead into
 * `gotoHomePage`. That method re-reads the permission state and the `SYSTEM_CAMERA_PERMISSION_TAG`
 * preference. The flag is written once a denial comes back with no rationale to show, and nothing
 * in this file clears it, so later denials keep leading to the settings dialog.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

public class GuidePermissionForCameraActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bgRl;
    private ImageView imgBg;
    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvNext;
    public static final int STORAGE_PERMISSION_CODE = 114;

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private boolean isBind;//是否为绑定流程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra counts as true, so callers must pass false explicitly to reach the
        // camera screen instead of binding.
        isBind = getIntent().getBooleanExtra("DEVICE_BINDING_TAG", true);
        setContentView(R.layout.activity_guide_permission);
        SystemUtil.setStatusBarColor(this);
        SystemUtil.setTransparent(this);
        // `initView` must run first because `initData` and `initListener` dereference the views it
        // looks up.
        this.initView();
        this.initData();
        this.initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView(){
        mTvTitle = (TextView) findViewById(R.id.guide_permission_title);
        mTvPoint = (TextView) findViewById(R.id.guide_permission_point);
        mTvNext = (TextView) findViewById(R.id.guide_permission_next);
        bgRl = findViewById(R.id.guide_permission_bg);
        imgBg = findViewById(R.id.guide_permission_img);
    }

    private void initData(){
        mTvTitle.setText(Strings.getString(R.string.App_Camera_Permission_Title, this));
        mTvPoint.setText(Strings.getString(R.string.App_Camera_Permission_Content, this));
        mTvNext.setText(Strings.getString(R.string.PDF_Guide_Next, this));

        imgBg.setImageResource(R.drawable.ic_camera_permission_bg);
    }

    private void initListener(){
        mTvNext.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_permission_next) {
            if(!PermissionInstans.getInstance().isHavaSystemCameraPermission(this)){
                // The answer arrives in `onRequestPermissionsResult` under the same code 124.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }else {
                gotoHomePage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            // `grantResults` is ignored; the grant state is read again from `PermissionInstans`.
            if (!PermissionInstans.getInstance().isHavaSystemCameraPermission(this)) {
                // After a denial, a false rationale means the system will not show the prompt
                // again, so the denial is recorded persistently for `gotoHomePage` to act on.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
                    SpUtils spUtils = new SpUtils(this);
                    spUtils.putBoolean("SYSTEM_CAMERA_PERMISSION_TAG", true);
                }
            }
            // Runs whether or not the permission was granted; `gotoHomePage` decides between
            // moving on, the settings dialog, or closing.
            gotoHomePage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            // With code 124, if all-files access is held, the cache dir is made and routing
            // continues; otherwise nothing happens and this screen stays open.
            if (Environment.isExternalStorageManager()) {
                WDApplication.getInstance().createTempCacheDir();
                gotoHomePage();
            }
        }
    }

    private void gotoHomePage(){
        if(PermissionInstans.getInstance().isHavaSystemCameraPermission(this)){
            if(isBind){
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this,false, "TYPE-C/Micro USB");
            }else {
                MainFrameHandleInstance.getInstance().showCameraShowActivity(this,false,"",false);
            }
            // Finishing keeps Back on the next screen from returning to this guide.
            finish();
        }else {
            SpUtils spUtils = new SpUtils(this);
            boolean systemCameraPermissionRefused = spUtils.getBoolean("SYSTEM_CAMERA_PERMISSION_TAG", false);
            if(systemCameraPermissionRefused){//系统相机权限被拒绝过
                showGoSettingPermissionDialog(R.string.App_Permission_Title2);
            }else {
                // Denied, but the system may still prompt later, so the guide just closes without
                // the dialog.
                finish();
            }
        }
    }
    /**
     * 提示去设置界面修改权限
     */
    private void showGoSettingPermissionDialog(int titleId){
        // The dialog reports its button presses to `mHandler` as message codes.
        GeneralDialog generalDialog = new GeneralDialog(this, mHandler,titleId);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting,R.string.App_Button_Cancel);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Both outcomes only finish this activity; any other message code is ignored.
            switch (msg.what) {
                case GeneralDialog.GENERAL_DIALOG_CANCEL:
                    finish();
                    break;
                case GeneralDialog.GENERAL_DIALOG_GO_SETTING:
                    finish();
                    break;
            }
        }
    };
}
