/*
 * Settings screen opened from the home page: a title bar with a back arrow and three rows, each of
 * which opens another screen through MainFrameHandleInstance. Views are looked up first, then
 * styled and wired to this activity as their single click listener. All visible texts are set in
 * onResume from the in-app language via Strings, so they are refreshed each time the screen
 * returns to the front, for example after the language screen closes.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

/**
 * 用户页面（首页"设置"）：语言、系统设置（壁纸）、私密空间
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    private RelativeLayout mLanguageRl;
    private RelativeLayout mSettingRl;
    private RelativeLayout mSecretRl;
    private TextView mLanguageTv;
    private TextView mSettingTv;
    private TextView mSecretTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        setContentView(R.layout.activity_user);
        // initView must run first, because initData and initListener use the fields it fills.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从语言页面返回时按新语言显示
        languageChangSet();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mLanguageRl = (RelativeLayout) findViewById(R.id.user_language_rl);
        mSettingRl = (RelativeLayout) findViewById(R.id.user_setting_rl);
        mSecretRl = (RelativeLayout) findViewById(R.id.user_secret_rl);
        mLanguageTv = (TextView) findViewById(R.id.user_language_tv);
        mSettingTv = (TextView) findViewById(R.id.user_setting_tv);
        mSecretTv = (TextView) findViewById(R.id.user_secret_tv);
    }

    /**
     * Only styling happens here; the title text is set in languageChangSet, which onResume also
     * runs right after onCreate on first display.
     */
    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        // The size is in sp, the TextView default unit.
        mTitle.setTextSize(16);
    }

    private void languageChangSet() {
        mTitle.setText(Strings.getString(R.string.App_Setting, this));
        mLanguageTv.setText(Strings.getString(R.string.App_User_Language, this));
        mSettingTv.setText(Strings.getString(R.string.App_User_System_Setting, this));
        mSecretTv.setText(Strings.getString(R.string.App_User_Secret, this));
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mLanguageRl.setOnClickListener(this);
        mSettingRl.setOnClickListener(this);
        mSecretRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the back arrow finishes this screen, each row
        // passes this activity to MainFrameHandleInstance to open its screen, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.user_language_rl:
                MainFrameHandleInstance.getInstance().showWSLanguageCVActivity(this, false);
                break;
            case R.id.user_setting_rl:
                MainFrameHandleInstance.getInstance().showSettingHomepageActivity(this, false);
                break;
            case R.id.user_secret_rl:
                MainFrameHandleInstance.getInstance().showSecretActivity(this, false);
                break;
            default:
                break;
        }
    }
}
