/*
 * Shows a device help page with two question-and-answer pairs under a top bar whose back arrow
 * closes the screen. onCreate runs initView, initData and initListener in that order, so the view
 * fields exist before they are styled and wired. initData only styles the top bar.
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

public class DeviceHelpIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected TextView mHelpQ1;
    protected TextView mHelpA1;
    protected TextView mHelpQ2;
    protected TextView mHelpA2;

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
        setContentView(R.layout.activity_device_introduce_help);
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mHelpQ1 = (TextView) findViewById(R.id.help_Q1);
        mHelpA1 = (TextView) findViewById(R.id.help_A1);
        mHelpQ2 = (TextView) findViewById(R.id.help_Q2);
        mHelpA2 = (TextView) findViewById(R.id.help_A2);
    }

    private void initData() {
        // No text is set on the title or the question and answer views here, so they show whatever
        // the layout holds, resolved through the wrapped context.
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back arrow is registered with this listener, so this is the only id that can
        // arrive.
        if (id == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
