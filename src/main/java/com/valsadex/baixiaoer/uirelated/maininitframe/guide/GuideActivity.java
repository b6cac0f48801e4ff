/*
 * Launch screen that either shows a one-time notice dialog or opens the homepage after a short
 * pause, with layout text following the in-app language. onStart reads the LAUNCHER_FIRST flag,
 * which counts as true when it was never stored. While the flag is true, a UserNoticeDialog is
 * shown and given mHandler; otherwise GO_HOMEPAGE is posted with a 500 ms delay. mHandler's
 * GO_HOMEPAGE case opens the homepage. Its USER_NOTICE_AGREE case clears the flag, then opens the
 * storage permission screen on Android 6.0 and later, or the homepage before that.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.guide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.UserNoticeDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

/**
 * <pre>
 *
 *
 * Description：进入APP后初始界面
 * <br>---------------------------------------------
 * <pre>
 */
public class GuideActivity extends AppCompatActivity {

    public static final int GO_HOMEPAGE = 1;
    /**
     * Delay in milliseconds before GO_HOMEPAGE is handled, as passed to sendEmptyMessageDelayed.
     */
    public static final int GO_HOMEPAGE_DELAY = 500;
    private ImageView mInitBg;
    private SpUtils spUtils;
    private UserNoticeDialog userNoticeDialog;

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
        setContentView(R.layout.activity_guide);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        mInitBg = findViewById(R.id.app_init_bg);
        initBg();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Assigned here because the agree case in mHandler writes through spUtils, so it must
        // exist before the dialog can report agreement.
        spUtils = new SpUtils(GuideActivity.this);
        // Only the agree case clears the flag, so leaving without agreeing shows the dialog again
        // on the next start.
        if (spUtils.getBoolean(Constant.LAUNCHER_FIRST, true)) {//只有第一次启动才会发生，以后启动只显示启动页
            userNoticeDialog = new UserNoticeDialog(this,mHandler);
            userNoticeDialog.show();
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOMEPAGE, GO_HOMEPAGE_DELAY);
        }
    }

    /**
     * The pending move to the homepage and the notice are dropped here; onStart brings them back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Without this, a move queued less than 500 ms before leaving would still open the
        // homepage while the screen is stopped.
        mHandler.removeMessages(GO_HOMEPAGE);
        if (userNoticeDialog != null) {
            userNoticeDialog.dismiss();
        }
    }

    private void initBg() {
        Log.d("appdebug","initFrameActivity initBg");
    }

    private void gotoHomepage(){
        MainFrameHandleInstance.getInstance().showHomepageActivity(GuideActivity.this, true);
    }

    private void initListener() {
    }

    /**
     * Created during field initialisation on the main thread and bound to its looper, so the
     * delayed move and the dialog's message both run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GO_HOMEPAGE: {
                    gotoHomepage();
                    break;
                }
                case UserNoticeDialog.USER_NOTICE_AGREE:
                    // Cleared before navigating so later launches take the delayed homepage path
                    // in onStart.
                    spUtils.putBoolean(Constant.LAUNCHER_FIRST,false);
                    //判断app版本，6.0以上的系统就要动态申请权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        MainFrameHandleInstance.getInstance().showGuidePermissionForStorageActivity(GuideActivity.this, true);
                    }else{
                        gotoHomepage();
                    }
                    break;
                default:
                    break;
            }

        }

    };

}
