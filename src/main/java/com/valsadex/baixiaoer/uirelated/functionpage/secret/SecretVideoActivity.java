/*
 * Plays one of two videos bundled as raw resources, chosen by an int extra stored under
 * Constant.SECRET_POINT. The video's resource id is turned into an android.resource URI and starts
 * playing as soon as onCreate runs. The back button in the top bar closes the page.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.secret;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

/**
 * 私密空间视频播放：播放 Constant.SECRET_POINT 指定的视频（0 第一个，1 第二个）
 */
public class SecretVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int[] SECRET_VIDEOS = {R.raw.secret_video1, R.raw.secret_video2};

    protected ImageView mBack;
    private VideoView mVideoView;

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
        setContentView(R.layout.activity_secret_video);
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        // Set after initView, which is where mBack is looked up.
        mBack.setOnClickListener(this);
    }

    private void initView() {
        mBack = findViewById(R.id.app_topbar_left_image);
        mVideoView = findViewById(R.id.secret_video_view);
    }

    private void initData() {
        mBack.setImageResource(R.drawable.ic_app_back_black);
        // The intent must carry extras. A missing key reads as 0, and any value other than 0 or 1
        // is out of range for SECRET_VIDEOS.
        int point = getIntent().getExtras().getInt(Constant.SECRET_POINT);
        mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + SECRET_VIDEOS[point]));
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar back image closes the page.
        if (v.getId() == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
