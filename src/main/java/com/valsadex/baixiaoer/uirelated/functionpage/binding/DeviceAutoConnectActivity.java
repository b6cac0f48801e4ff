/*
 * Shows a device-binding screen with a title, a connecting message and a tip, all in the app's
 * chosen language, plus a back arrow that closes the screen. onCreate sets the layout and status
 * bar, then runs initView, initData and initListener in that order, because the last two read the
 * view fields that initView assigns. The class only displays text and does no connection work
 * itself.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

public class DeviceAutoConnectActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mConnecting;
    protected TextView mConnectingTip;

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
        setContentView(R.layout.activity_devcie_connect);
        SystemUtil.setStatusBarColor(this);
        // Must come first: initData and initListener dereference the fields found here and would
        // throw NullPointerException if run before it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mConnecting = (TextView) findViewById(R.id.connect_progress_tv);
        mConnectingTip = (TextView) findViewById(R.id.connect_progress_tip);
    }

    private void initData() {
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, DeviceAutoConnectActivity.this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mConnecting.setText(Strings.getString(R.string.Device_Connecting, DeviceAutoConnectActivity.this));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, DeviceAutoConnectActivity.this));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow is the only view given this listener, so any other id is ignored.
        if (id == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
