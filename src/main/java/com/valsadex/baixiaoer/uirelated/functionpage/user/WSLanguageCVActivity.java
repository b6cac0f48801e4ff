/*
 * Language picker with a Simplified Chinese row and an English row, each marked by a check image.
 * The current choice is read from Strings when the screen is built. A tap saves the new language
 * through Strings, redraws the title and check marks, and broadcasts LANGUAGE_CHANGE_NOTIFY from
 * the application context so other open screens can redraw their text.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

/**
 * 语言设置：简体中文、英文。选择后保存，并发送 LANGUAGE_CHANGE_NOTIFY 广播让已打开的页面刷新文字
 */
public class WSLanguageCVActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    private RelativeLayout mSchineseRl;
    private RelativeLayout mEnglishRl;
    private ImageView mSchineseImg;
    private ImageView mEnglishImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        setContentView(R.layout.activity_ws_language);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mSchineseRl = (RelativeLayout) findViewById(R.id.language_schinese_rl);
        mEnglishRl = (RelativeLayout) findViewById(R.id.language_english_rl);
        mSchineseImg = (ImageView) findViewById(R.id.language_schinese_img);
        mEnglishImg = (ImageView) findViewById(R.id.language_english_img);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16);
        // Runs once at creation; afterwards only changeLanguage calls showLanguage again.
        showLanguage();
    }

    /**
     * 标题按当前语言显示，当前语言打勾
     */
    private void showLanguage() {
        mTitle.setText(Strings.getString(R.string.App_User_Language, this));
        // Any value other than "schinese" counts as English, so exactly one check mark is visible.
        boolean isSchinese = Strings.SCHINESE.equals(Strings.getLanguage());
        mSchineseImg.setVisibility(isSchinese ? View.VISIBLE : View.GONE);
        mEnglishImg.setVisibility(isSchinese ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSchineseRl.setOnClickListener(this);
        mEnglishRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.language_schinese_rl:
                changeLanguage(Strings.SCHINESE);
                break;
            case R.id.language_english_rl:
                changeLanguage(Strings.ENGLISH);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the language that is already selected still saves it and sends the broadcast.
     */
    private void changeLanguage(String language) {
        // Level 2 is the flow level in LogWD's scheme.
        LogWD.writeMsg(this, 2, "changeLanguage() language = " + language);
        // Must come before showLanguage: setLanguage also drops the cached Resources, so the title
        // is then fetched in the new language.
        Strings.setLanguage(language);
        showLanguage();
        //发送语言切换广播
        Intent intent = new Intent();
        intent.setAction("LANGUAGE_CHANGE_NOTIFY");
        // The intent carries only its action and no extras, and goes out from the application
        // context rather than this activity.
        WDApplication.getInstance().sendBroadcast(intent);
    }
}
