/*
 * Shows a screen of secret videos bundled as raw resources. On creation it binds the top bar and
 * video rows, fills the first two rows with each clip's formatted duration, and registers this
 * activity as the click listener. The back image finishes the activity. Tapping a video row asks
 * the shared MainFrameHandleInstance to open the video screen with that row's index.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.secret;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;
import com.valsadex.tmscope.R;

public class SecretActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTitle;         //标题
    protected ImageView mBack;         //返回键
    protected RelativeLayout mSecretVideoRl1;   //视频1
    protected TextView mSecretVideoName1;
    protected TextView mSecretVideoTime1;
    protected RelativeLayout mSecretVideoRl2;   //视频2
    protected TextView mSecretVideoName2;
    protected TextView mSecretVideoTime2;
    protected RelativeLayout mSecretVideoRl3;   //视频3
    protected TextView mSecretVideoName3;
    protected TextView mSecretVideoTime3;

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
        // The layout must be inflated before initView, because findViewById only searches views of
        // the current content layout.
        setContentView(R.layout.activity_secret);
        SystemUtil.setStatusBarColor(this);
        // initView has to run first because initData and initListener dereference the fields it
        // assigns; calling them earlier would throw a NullPointerException.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mSecretVideoRl1 = findViewById(R.id.secret_video_rl1);
        mSecretVideoTime1 = findViewById(R.id.secret_video_time1);
        mSecretVideoRl2 = findViewById(R.id.secret_video_rl2);
        mSecretVideoTime2 = findViewById(R.id.secret_video_time2);
        mSecretVideoRl3 = findViewById(R.id.secret_video_rl3);
        mSecretVideoTime3 = findViewById(R.id.secret_video_time3);
        mSecretVideoName3 = findViewById(R.id.secret_video_name3);
    }

    private void initData() {
        mTitle.setTextColor(getResources().getColor(R.color.appblack));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setTextSize(16.f);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        String time1 = VideoUtils.timeToStr2(FileUtil.getVideoTimeToRaw(this, Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.secret_video1)));
        mSecretVideoTime1.setText(time1);
        String time2  = VideoUtils.timeToStr2(FileUtil.getVideoTimeToRaw(this, Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.secret_video2)));
        mSecretVideoTime2.setText(time2);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSecretVideoRl1.setOnClickListener(this);
        mSecretVideoRl2.setOnClickListener(this);
        mSecretVideoRl3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All listeners registered in initListener share this method, so it branches on the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.app_topbar_left_image: {
                finish();
            }
            // Each break ends its case; without it a back click would fall through and also open
            // the first video.
            break;
            case R.id.secret_video_rl1: {
                // Row order maps to video index, so the first row passes 0 and the second passes
                // 1; reordering rows means changing these indexes too.
                MainFrameHandleInstance.getInstance().showSecretVideoActivity(this,0,false);
            }
            break;
            case R.id.secret_video_rl2: {
                MainFrameHandleInstance.getInstance().showSecretVideoActivity(this,1,false);
            }
            break;
        }
    }
}
