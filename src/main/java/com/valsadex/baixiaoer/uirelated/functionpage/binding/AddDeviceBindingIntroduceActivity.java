/*
 * Shows the binding introduction step for the device model passed in the DEVICE_MODEL_TAG extra.
 * onCreate finds the views, fills the top bar and a model- and language-specific picture, wires
 * the clicks and registers a receiver for the BIND_DEVICE_END broadcast. The user ticks the
 * confirm icon to toggle the next button. That button clears FunctionSwitch.mCurrentDeviceModel
 * and hands the same model on to the device-connecting screen through MainFrameHandleInstance, and
 * the help link opens a help screen. For the USB model that hand-off happens at once from
 * showModeBg, and this screen closes itself.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class AddDeviceBindingIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mBack;
    protected TextView mTitle, mNextBtn;
    protected ImageView mIntroduceSelect;
    protected TextView mIntroduceFinish, mIntroduceHelp;
    protected RelativeLayout mIntroduceFinishRl;
    private ImageView mIconBg;
    private TextView mDevDetailTv;
    private String model;
    /**
     * Receives only BIND_DEVICE_END, the one action in the filter built by registerReceiver(). On
     * it the activity closes unless it is already finishing or destroyed, so a late or repeated
     * broadcast does not call finish() a second time.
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
        setContentView(R.layout.activity_add_device_binding_introduce);
        SystemUtil.setStatusBarColor(this, R.color.app_style_bg, true);
        // The model key drives both the picture chosen in showModeBg and the screen opened next.
        // It is null when the extra is absent, and null matches no branch there.
        model = getIntent().getStringExtra("DEVICE_MODEL_TAG");
        initView();
        initData();
        initListener();
        // Registered last, and also on the USB path where showModeBg has already called finish(),
        // so onDestroy has a matching registration to remove.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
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
        mIntroduceSelect = (ImageView) findViewById(R.id.device_teeth_introduce_finfish_iv);
        mIntroduceFinish = (TextView) findViewById(R.id.device_teeth_introduce_finfish);
        mIntroduceFinishRl = (RelativeLayout) findViewById(R.id.device_teeth_introduce_finfish_rl);
        mNextBtn = (TextView) findViewById(R.id.add_device_introduce_btn);
        mIntroduceHelp = (TextView) findViewById(R.id.device_teeth_introduce_help);
        mIconBg = (ImageView) findViewById(R.id.device_teeth_introduce_iv);
        mDevDetailTv = (TextView) findViewById(R.id.device_teeth_introduce_tv);
    }

    /*
    设置获取到的数据
     */
    private void initData() {
        //顶部栏数据初始化
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mIntroduceFinish.setText(Strings.getString(R.string.Device_Introduce_Finish, this));
        mNextBtn.setText(Strings.getString(R.string.PDF_Guide_Next, this));
        // Must run after initView, since it writes into mIconBg and mDevDetailTv.
        showModeBg();
    }

    /**
     * Picks the introduction picture by exact, case-sensitive match on model. Within each branch,
     * any language other than exactly "schinese", including null, gets the _en picture. A model
     * with no match leaves the layout's image. Some branches also show mDevDetailTv, and only
     * TOMLOVDM1 gives it text, so the others keep the layout's text.
     */
    private void showModeBg() {
        if ("TOMLOVDM1".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_w01a_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_w01a_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
            mDevDetailTv.setText(Strings.getString(R.string.Device_Init_WiFi_Tip5, this));
        } else if ("ms4".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ms4_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_ms4_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
        } else if ("ms2".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ms2_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_ms2_introduce);
            }
        } else if ("wifi30".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_wifi30_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_wifi30_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
        } else if ("cm2".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_cm2_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_cm2_introduce);
            }
        } else if ("TYPE-C/Micro USB".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_usb_introduce);
            } else {
                mIconBg.setImageResource(R.drawable.ic_usb_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
            FunctionSwitch.mCurrentDeviceModel = "";//设备型号置空
            MainFrameHandleInstance.getInstance().showDeviceInitConnectingActivity(this, true, false, model);
            this.finish();
        } else if ("ms5".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_ms5_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_ms5_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
        } else if ("f1".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_f1_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_f1_introduce);
            }
        } else if ("b3".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_b3_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_b3_introduce);
            }
        } else if ("bk-public".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_bk_public_icon);
            } else {
                mIconBg.setImageResource(R.drawable.ic_bk_public_icon);
            }
        } else if ("w05a".equals(model)) {
            if (!"schinese".equals(Strings.getLanguage())) {
                mIconBg.setImageResource(R.drawable.ic_w05a_introduce_en);
            } else {
                mIconBg.setImageResource(R.drawable.ic_w05a_introduce);
            }
            mDevDetailTv.setVisibility(View.VISIBLE);
        }
    }

    /*
    初始化监听器
     */
    private void initListener() {
        //顶部栏监听
        mBack.setOnClickListener(this);

        mIntroduceSelect.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mIntroduceHelp.setOnClickListener(this);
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
            // Ticking the confirm icon flips the next button between enabled and disabled, based
            // on its current state, and keeps its selected look and the tick image in step. For
            // example, a disabled button becomes enabled and selected, with ic_select shown.
            case R.id.device_teeth_introduce_finfish_iv:
                boolean newEnabled = !mNextBtn.isEnabled();
                mNextBtn.setEnabled(newEnabled);
                mNextBtn.setSelected(newEnabled);
                mIntroduceSelect.setImageResource(newEnabled ? R.drawable.ic_select : R.drawable.ic_no_select);
                break;
            // Clears FunctionSwitch.mCurrentDeviceModel before opening the connecting screen with
            // the same model, as the USB branch of showModeBg also does. This screen is not
            // finished here; it closes on the back arrow or on the BIND_DEVICE_END broadcast.
            case R.id.add_device_introduce_btn://下一步
                FunctionSwitch.mCurrentDeviceModel = "";//设备型号置空
                MainFrameHandleInstance.getInstance().showDeviceInitConnectingActivity(this, true, false, model);
                break;
            case R.id.device_teeth_introduce_help://帮助
                MainFrameHandleInstance.getInstance().showDeviceHelpIntroduceActivity(this, false);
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
