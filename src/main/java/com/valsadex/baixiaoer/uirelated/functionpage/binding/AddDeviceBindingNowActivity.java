/*
 * Shows the connect-now step for the device model passed in the DEVICE_MODEL_TAG extra, displaying
 * that model's icon and label. The connect button opens the introduction screen with the same
 * model through MainFrameHandleInstance, and the back arrow finishes the activity. A receiver
 * registered in onCreate and removed in onDestroy finishes the activity when the BIND_DEVICE_END
 * broadcast arrives. That way this step closes along with the other binding screens.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class AddDeviceBindingNowActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mBack;
    protected TextView mTitle;
    protected TextView mTeethNowBtn;
    private ImageView mIconBg;
    protected TextView mModelTv;
    private String model;
    /**
     * Finishes the activity on BIND_DEVICE_END unless it is already finishing or destroyed; no
     * other action is in its filter.
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            switch (action) {
                case "BIND_DEVICE_END":
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 布局里的文字跟随应用内语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Strings.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_binding_now);
        SystemUtil.setStatusBarColor(this, R.color.app_style_bg, true);
        // Read before initView, because initView calls showModeBg, which depends on model.
        model = getIntent().getStringExtra("DEVICE_MODEL_TAG");
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate; Android reports a leaked receiver if an
        // activity is destroyed while one is still registered.
        unregisterReceiver(mWifiChangeReceiver);
    }

    /*
    初始化获取UI控件
     */
    private void initView() {
        //顶部栏view初始化
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        //页面数据初始化
        mTeethNowBtn = (TextView) findViewById(R.id.add_device_now_btn);
        mIconBg = (ImageView) findViewById(R.id.device_teeth_icon);
        mModelTv = (TextView) findViewById(R.id.device_model_tv);
        showModeBg();
    }

    /**
     * Sets the icon and the label by exact match on model. The label is the key in upper case,
     * e.g. "bk-public" shows BK-PUBLIC, while the USB key is shown unchanged; wifi30 uses the
     * ic_ddl_icon picture. A null or unknown model leaves both views as the layout has them.
     * Unlike the introduction screen, the pictures here do not depend on language.
     */
    private void showModeBg() {
        if ("TOMLOVDM1".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_w01a_icon);
            mModelTv.setText("TOMLOVDM1");
        } else if ("ms4".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ms4_icon);
            mModelTv.setText("MS4");
        } else if ("ms2".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ms2_icon);
            mModelTv.setText("MS2");
        } else if ("wifi30".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ddl_icon);
            mModelTv.setText("WIFI30");
        } else if ("cm2".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_cm2_icon);
            mModelTv.setText("CM2");
        } else if ("TYPE-C/Micro USB".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_usb_icon);
            mModelTv.setText("TYPE-C/Micro USB");
        } else if ("ms5".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_ms5_icon);
            mModelTv.setText("MS5");
        } else if ("f1".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_f1_icon);
            mModelTv.setText("F1");
        } else if ("b3".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_b3_icon);
            mModelTv.setText("B3");
        } else if ("bk-public".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_bk_public_icon);
            mModelTv.setText("BK-PUBLIC");
        } else if ("w05a".equals(model)) {
            mIconBg.setImageResource(R.drawable.ic_w05a_icon);
            mModelTv.setText("W05A");
        }
    }

    /*
    设置获取到的数据
     */
    private void initData() {
        //顶部栏数据初始化
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mTeethNowBtn.setText(Strings.getString(R.string.App_Connect_Now, this));
    }

    /*
    初始化监听器
     */
    private void initListener() {
        //顶部栏监听
        mBack.setOnClickListener(this);

        mTeethNowBtn.setOnClickListener(this);
    }

    /*
    监听器实现函数
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                this.finish();
                break;
            case R.id.add_device_now_btn:
                // Passes model on unchanged, so the introduction screen matches on the same key;
                // this screen is not finished here.
                MainFrameHandleInstance.getInstance().showAddDeviceBindingIntroduceActivity(this, false, model);
                break;
            default:
                break;
        }
    }

    // 接收广播
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BIND_DEVICE_END");
        registerReceiver(mWifiChangeReceiver, filter);
    }
}
