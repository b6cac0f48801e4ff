/*
 * Base activity that applies the in-app language to each screen's context, hides the bottom
 * navigation bar on creation, and, when it is recreated from saved state, sends the user back
 * through GuideActivity's initialisation flow once. Subclasses may call setStatusBar for a
 * transparent status bar.
 */
package com.valsadex.baixiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.guide.GuideActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

public class BaseActivity extends AppCompatActivity {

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
        //隐藏底部导航栏
        SystemUtil.hideBottomUIMenu(this);


        //界面被异常重启
        if (savedInstanceState != null && !FunctionSwitch.restart) {
            Log.d("appdebug", "界面被异常重启 这里应对权限改变的情况");
            // The shared static flag is set first, so later recreations skip the redirect while it
            // stays true.
            FunctionSwitch.restart = true;
            //重新走初始化流程
            Intent intent = new Intent(this, GuideActivity.class);
            this.startActivity(intent);
            // Closing this recreated screen leaves the guide flow in its place instead.
            finish();
        }
    }

    /**
     * 设置透明状态栏
     */

    protected void setStatusBar() {
        SystemUtil.setTransparent(this);
    }
}
