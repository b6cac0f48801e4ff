/*
 * Runs the home screen: a two-column grid of bound devices, or an empty panel when there are none,
 * plus entry points to add a device, the album, settings and two small popups. Device work runs on
 * a private HandlerThread. GET_DEVICE_LIST reloads bindings from the database, while
 * GET_DEVICE_LIST_END only recomputes online status. Both end in initDeviceList, which marks each
 * entry and posts SHOW_DEVICE_LIST_DATA or SHOW_NO_DEVICE_VIEW to the main-thread handler.
 * Network, online/offline and firmware callbacks each drop any queued GET_DEVICE_LIST_END before
 * queueing one, so a burst of events leaves a single refresh pending.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.interfaces.RecyclerViewItemClickListener;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils.WallpaperUtils;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter.DeviceAdapter;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter.ItemDecoration;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;
import com.jni.UStorageDeviceModule;

import java.util.Collections;
import java.util.List;

/***************************************************************************
 *  HomePage Activity
 ***************************************************************************/
public class HomePageActivity extends BaseActivity implements
        View.OnClickListener, IpListenerDelagate, CameraEventObserver.OfflineListener, RecyclerViewItemClickListener, CameraEventObserver.OnAcceptFwInfoListener {

    /**
     * Codes 101 and 102 are handled by threadHandlerCallback on the background thread; 104 and 105
     * are handled by uiHandlerCalllback on the main thread.
     */
    public final static int GET_DEVICE_LIST = 101;
    public final static int GET_DEVICE_LIST_END = 102;
    public final static int REFRESH_DEVICE_LIST_USE_STATUS = 103;
    public final static int SHOW_DEVICE_LIST_DATA = 104;
    public final static int SHOW_NO_DEVICE_VIEW = 105;


    private TextView mTvSecret;
    private TextView mTvUser;
    private TextView mTvTeeth;
    private LinearLayout mLlSecret;
    private LinearLayout mLlTeeth;
    private LinearLayout mLlUser;

    private TextView mHomepageName;
    private TextView mDeviceUserTv;

    private RelativeLayout mHomepageWallpaper;
    private SpUtils spUtils;

    /**
     * A new PopupWindow is built on every show; these fields keep the latest one so onClick can
     * dismiss it when its row is tapped.
     */
    private PopupWindow mSettingPw;
    private PopupWindow mCommonProblemPw;

    private HandlerThread thread1;

    private ImageView mDeviceAdd;
    private RecyclerView recyclerView;
    /**
     * Written on the background thread by GET_DEVICE_LIST and changed in place there by status
     * updates and the reorder in checkDeviceList. The UI handler then passes this same reference
     * to the adapter, and onItemSingleClick indexes it by adapter position.
     */
    private List<UserDeviceInfoBean> mDeviceList;

    private DeviceAdapter deviceAdapter;
    private TextView mHomepagePrompt;
    private ImageView mCommonProblemImg;
    private RelativeLayout noDeviceRl;
    private TextView noDeviceTv;
    private RelativeLayout noDeviceRlClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must find the views before initData and initListener use them,
        // and initData creates both handlers that onResume and every listener callback post to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);

        homepageSetting();
        initView();
        initData();
        initListener();

        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each registration made in onCreate is undone here: the broadcast receiver, the Wi-Fi
        // listener and the online/offline observer.
        unregisterReceiver(mWifiChangeReceiver);
        IpChangManager.getInstance().removerWifiChangeListener(this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, this);

        // Clearing both queues stops a pending SHOW_* message from touching views after destroy;
        // quit() then stops the looper so the background thread can finish.
        uiHandler.removeCallbacksAndMessages(null);
        threadHandler.removeCallbacksAndMessages(null);
        thread1.quit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new intent, the OTG camera check is repeated, as
        // initData does at creation.
        CameraManager.getInstance().checkOtgCamera(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 8, "HomePageActivity  onResume()");
        // Every resume does a full reload from the database, so bindings added or removed on other
        // screens appear when the user returns.
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mDeviceUserTv = findViewById(R.id.tv_homepage_user_device);
        mDeviceAdd = findViewById(R.id.btn_homepage_device_add);
        mLlTeeth = findViewById(R.id.lv_homepage_teeth);
        mTvTeeth = findViewById(R.id.tv_homepage_teeth);
        mLlSecret = findViewById(R.id.ll_homepage_secret);
        mTvSecret = findViewById(R.id.tv_homepage_secret);
        mLlUser = findViewById(R.id.ll_user_teeth);
        mTvUser = findViewById(R.id.tv_homepage_user);
        mHomepageWallpaper = findViewById(R.id.home_bg);
        recyclerView = findViewById(R.id.homepage_recyclerView);
        mHomepageName = findViewById(R.id.homepage_username);
        mHomepagePrompt = findViewById(R.id.homepage_prompt);
        mCommonProblemImg = findViewById(R.id.homepage_common_problem);
        noDeviceRl = findViewById(R.id.no_device_rl);
        noDeviceTv = findViewById(R.id.no_device_tv);
        noDeviceRlClick = findViewById(R.id.no_device_rl_click);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created in onCreate on the main thread, so this handler uses the main looper and is
        // allowed to touch views.
        uiHandler = new Handler(uiHandlerCalllback);

        thread1 = new HandlerThread("HomePageHandlerThread");
        thread1.start();
        // This handler is bound to the background looper; database reads, status checks and row
        // saves all run here, off the main thread.
        threadHandler = new Handler(thread1.getLooper(), threadHandlerCallback);

        languageChangSet();

        mLlTeeth.setSelected(true);

        spUtils = new SpUtils(this);
        // 启动时显示已选择的壁纸
        mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(spUtils.getString("LOCAL_WALLPAPER_TAG", ""), false));

        // The 2 here is the column count of the device grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemDecoration(24));

        CameraManager.getInstance().checkOtgCamera(this);
    }

    /**
     * Also called from the language broadcast, so every label set here is refreshed when the
     * language changes.
     */
    private void languageChangSet() {
        mDeviceUserTv.setText(Strings.getString(R.string.App_Device_User, this));
        mHomepageName.setText("TMscope");
        noDeviceTv.setText(Strings.getString(R.string.App_homepage_Add_Device_Title, this));

        mTvTeeth.setText(Strings.getString(R.string.App_Homepage_Teeth, this));
        mTvSecret.setText(Strings.getString(R.string.App_Lable_Album, this));
        mTvUser.setText(Strings.getString(R.string.App_Setting, this));
    }

    private void initListener() {
        mDeviceAdd.setOnClickListener(this);
        mLlTeeth.setOnClickListener(this);
        mLlSecret.setOnClickListener(this);
        mLlUser.setOnClickListener(this);
        noDeviceRlClick.setOnClickListener(this);
        mCommonProblemImg.setOnClickListener(this);
        noDeviceTv.setOnClickListener(this);
        mHomepageName.setOnClickListener(this);
        IpChangManager.getInstance().addWifiChangeListener(this);
        CameraManager.getInstance().setOnOfflineListener(this);
    }

    private Handler threadHandler;
    private Handler uiHandler;


    /**
     * Returning false lets Handler fall through to its own handleMessage; it is not overridden
     * here, so nothing more happens.
     */
    Handler.Callback uiHandlerCalllback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DEVICE_LIST_DATA:
                    isShowNoDeviceView(false);
                    // On the first show the adapter is created and the item click listener is
                    // attached; later refreshes only pass the current list to it.
                    if (deviceAdapter == null) {
                        deviceAdapter = new DeviceAdapter(HomePageActivity.this, mDeviceList);
                        recyclerView.setAdapter(deviceAdapter);
                        deviceAdapter.setOnClickListener(HomePageActivity.this);
                    } else {
                        deviceAdapter.setmDeviceList(mDeviceList);
                    }
                    break;
                case SHOW_NO_DEVICE_VIEW:
                    // Dropping the adapter when the list is empty means the next non-empty refresh
                    // builds a new adapter with its click listener, through the branch above.
                    if (deviceAdapter != null) {
                        recyclerView.setAdapter(null);
                        deviceAdapter = null;
                    }
                    isShowNoDeviceView(true);
                    break;
                // 权限弹窗点击"去设置"
                case GeneralDialog.GENERAL_DIALOG_GO_SETTING:
                    // The GeneralDialog built in showGoSettingPermissionDialog is given uiHandler;
                    // this case opens the app's system settings page.
                    goSettingPermission();
                    break;
            }
            return false;
        }
    };

    Handler.Callback threadHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DEVICE_LIST:
                    // This replaces the list reference; a null result and an empty result both
                    // lead to the no-device view in initDeviceList.
                    mDeviceList = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptAllBindingDevice();
                    if (mDeviceList != null && mDeviceList.size() > 0) {
                        LogWD.writeMsg(this, 2, "获取绑定记录成功:  获取到" + mDeviceList.size() + "条记录");
                        Log.d("AppDebug", "获取绑定记录成功:  获取到" + mDeviceList.size() + "条记录");
                    } else {
                        LogWD.writeMsg(this, 2, "未获取到绑定记录");
                        Log.d("AppDebug", "未获取到绑定记录");
                    }
                    initDeviceList();
                    break;
                case GET_DEVICE_LIST_END:
                    // Skips the database and reruns the status pass on the list already held; if
                    // no list has been loaded yet, the null check shows the no-device view.
                    initDeviceList();
                    break;
            }
            return false;
        }
    };

    /**
     * Decides each entry's status, then shows the grid. If the camera is offline, every entry is
     * marked offline. If it is online, firmware info is fetched for the active transport (the flag
     * passed is true when the connection is not USB) and its product name is matched against the
     * list. When that info is not cached yet, the list is shown with its previous statuses and a
     * firmware request is made. Its callback queues GET_DEVICE_LIST_END, which runs this method
     * again with the info available.
     */
    private void initDeviceList() {
        LogWD.writeMsg(this, 2, "initDeviceList：");
        if (mDeviceList == null || mDeviceList.size() == 0) {
            uiHandler.sendEmptyMessage(SHOW_NO_DEVICE_VIEW);
            return;
        }
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 2, "当前是否能获取到ssid：" + FunctionSwitch.isCanGetSsid);
            Log.d("AppDebug", "当前是否能获取到ssid：" + FunctionSwitch.isCanGetSsid);
            boolean onlineProgrameIsUSB = CameraManager.getInstance().onlineProgrameIsUSB();
            CameraFirmInfo info = CameraManager.getInstance().getDeviceFirmInfo2Type(!onlineProgrameIsUSB);
            if (info == null) {
                // This activity is the listener, so onOnAcceptFwInfoListener triggers the
                // follow-up refresh.
                CameraManager.getInstance().acceptFwInfo(this);
            } else {
                checkDeviceList(info.getproduct());
            }
        } else {
            LogWD.writeMsg(this, 2, "initDeviceList offline：");
            for (UserDeviceInfoBean userDeviceInfoBean : mDeviceList) {
                userDeviceInfoBean.setmDeviceStatus(false);
            }
        }
        // Runs for both online and offline cases, including the not-yet-cached firmware case, so
        // the grid always appears once the list is non-empty.
        uiHandler.sendEmptyMessage(SHOW_DEVICE_LIST_DATA);
    }

    /**
     * 获取到固件信息时回调
     */
    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo info) {
        // The list is checked again and redrawn on the handler thread, which now has this info.
        threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }


    /**
     * Runs on the HomePageHandlerThread from initDeviceList. A null ssid matches no model, since
     * equalsIgnoreCase(null) is false.
     */
    private void checkDeviceList(String ssid) {
        LogWD.writeMsg(this, 2, "获取到的ssid ：" + ssid);
        Log.d("AppDebug", "获取到的ssid ：" + ssid);
        for (UserDeviceInfoBean deviceInfoBean : mDeviceList) {
            // Matches case-insensitively, so a stored "abc" matches a product "ABC". Entries that
            // do not match fall back by type: USB entries take the separate USB online flag, and
            // all others are marked offline.
            if (deviceInfoBean.getmModleName().equalsIgnoreCase(ssid)) {
                deviceInfoBean.setmDeviceStatus(true);
                updateDeviceOnlineTime(deviceInfoBean);
            } else {
                if (deviceInfoBean.getmDeviceType() == UserDeviceInfoBean.TYPE_USB) {
                    deviceInfoBean.setmDeviceStatus(CameraManager.getInstance().getUSBDeviceOnlineStatus());
                } else {
                    deviceInfoBean.setmDeviceStatus(false);
                }
            }
        }

        // 将第一个在线设备移到列表首位
        for (UserDeviceInfoBean deviceInfoBean : mDeviceList) {
            if (deviceInfoBean.getmDeviceStatus()) {
                // Example: statuses [off, off, on, on] give oldIndex 2, and the swap yields
                // [item2, item1, item0, item3]. Only the first online entry moves, and the old
                // head takes its place. If the head is already online, swap(0, 0) changes nothing.
                int oldIndex = mDeviceList.indexOf(deviceInfoBean);
                Collections.swap(mDeviceList, oldIndex, 0);
                break;
            }
        }
    }

    private void updateDeviceOnlineTime(UserDeviceInfoBean deviceInfoBean) {
        // Each matching pass stamps the current time and saves the row, so every refresh while the
        // device is online rewrites its database record.
        deviceInfoBean.setmDeviceOnlineTime(System.currentTimeMillis());
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(deviceInfoBean);
    }

    /**
     * Sets visibility rather than querying it: true shows the empty panel and hides the grid,
     * false does the reverse.
     */
    private void isShowNoDeviceView(boolean isShow) {
        if (isShow) {
            noDeviceRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDeviceRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加设备按钮
            case R.id.btn_homepage_device_add:
            // The add button, the empty-panel text and the empty-panel area all open the
            // add-device screen.
            case R.id.no_device_tv:
            case R.id.no_device_rl_click:
                MainFrameHandleInstance.getInstance().showAddDeviceActivity(this, false);
                break;
            case R.id.homepage_pw_common_problem_rl:
                // The common-problem popup row only closes the popup; no other action is taken
                // from it.
                mCommonProblemPw.dismiss();
                break;
            case R.id.homepage_pw_setting_rl:
                // The settings screen is launched first, and then the popup is dismissed, which
                // restores the dimmed background through setAlphaChange.
                MainFrameHandleInstance.getInstance().showSettingHomepageActivity(this, false);
                mSettingPw.dismiss();
                break;
            case R.id.homepage_common_problem:
                showCommonProblem();
                break;
            case R.id.homepage_username:
                showSettingWindow();
                break;
            // 用户选项
            case R.id.ll_user_teeth:
                MainFrameHandleInstance.getInstance().showUserActivity(this, false);
                break;
            case R.id.ll_homepage_secret:
                // Album access needs storage permission. If it is missing, a stored true under
                // STORAGE_PERMISSION_TAG sends the user to the go-to-settings dialog instead of
                // the guide screen. This class only reads that flag.
                if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                    MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false, true);
                } else {
                    if (spUtils.getBoolean("STORAGE_PERMISSION_TAG", false)) {
                        showGoSettingPermissionDialog(R.string.App_Permission_Title);
                    } else {
                        showGuidePermission(GuidePermissionForStorageActivity.STORAGE_PERMISSION_CODE);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemSingleClick(int position) {
        // Publishes the tapped entry into FunctionSwitch static fields (device, ssid, model,
        // online flag) before any camera screen is opened.
        FunctionSwitch.selectDeviceInfoBean = null;
        FunctionSwitch.selectDeviceInfoBean = mDeviceList.get(position);
        FunctionSwitch.mCurrentDeviceSsid = FunctionSwitch.selectDeviceInfoBean.getmDeviceSsid();
        FunctionSwitch.mCurrentDeviceModel = FunctionSwitch.selectDeviceInfoBean.getmModleName();
        Log.d("AppDebug", "当前设备信息: ssid：" + FunctionSwitch.mCurrentDeviceSsid + "  型号:" + FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias());
        FunctionSwitch.currentIsOnline = CameraManager.getInstance().getDeviceOnlineStatus();
        // Only the entry with this exact alias needs the system camera permission check. Below
        // Android P (API 28) it opens the camera screen directly; on P or later without the
        // permission, the camera permission guide opens instead.
        if ("TYPE-C/Micro USB".equals(mDeviceList.get(position).getmDeviceModelAlias())) {
            if (PermissionInstans.getInstance().isHavaSystemCameraPermission(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MainFrameHandleInstance.getInstance().showCameraShowActivity(this, false, "", false);
            } else {
                MainFrameHandleInstance.getInstance().showGuidePermissionForCameraActivity(this, false, false);
            }
        } else {
            MainFrameHandleInstance.getInstance().showCameraShowActivity(this, false, "", false);
        }
    }


    @Override
    public void onIpChangeListener(String oldIp, String newIp) {
        // 设备信息有变化
        threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onEmptyIpListener() {
        // 设备信息有变化
        threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onOfflineListener() {
        // 设备信息有变化
        threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public void onOnlineListener() {
        LogWD.writeMsg(this, 2, "initDeviceList initonOnlineListener");
        // Nothing is refreshed yet; the refresh waits until firmware info arrives, so
        // checkDeviceList has a product name to match against.
        CameraEventObserver.OnAcceptFwInfoListener listener = new CameraEventObserver.OnAcceptFwInfoListener() {
            @Override
            public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo info) {
                // 设备状态有变化
                threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
                threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
            }
        };
        CameraManager.getInstance().acceptFwInfo(listener);
    }

    @Override
    public void onUpdataDeviceListener() {
        // 设备信息有变化
        threadHandler.removeMessages(GET_DEVICE_LIST_END);// 移除正在刷新设备列表的任务
        threadHandler.sendEmptyMessage(GET_DEVICE_LIST_END);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never leaves directly: it shows the exit dialog, which cannot be closed by
                // an outside tap, and returns true to consume the key. Other keys get the default
                // handling.
                AppExitDialog appExitDialog = new AppExitDialog(this, R.style.wdDialog);
                appExitDialog.setCanceledOnTouchOutside(false);
                appExitDialog.show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnectingListener() {

    }

    @Override
    public void onConnectErrorListener(int errorCode) {

    }

    /**
     * Handles the two app-defined actions registered in registerReceiver. A language change
     * retexts the labels and rebinds the grid rows; a wallpaper change rereads the stored
     * wallpaper key, as initData does at start.
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    languageChangSet();
                    if (deviceAdapter != null) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                    break;
                case "WALLPAPER_CHANGE":
                    String localWallpaperPath = spUtils.getString("LOCAL_WALLPAPER_TAG", "");
                    mHomepageWallpaper.setBackgroundResource(WallpaperUtils.getSelectWallpaper(localWallpaperPath, false));
                    break;
            }
        }
    };

    /**
     * Called once from onCreate and paired with unregisterReceiver in onDestroy.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        intentFilter.addAction("WALLPAPER_CHANGE");
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }

    private void homepageSetting() {
        // The CANNOT_GET_SSID sentinel is turned into an empty string before the current Wi-Fi id
        // is passed on.
        String currentSsid = UtilTools.acceptCurrentWifiId(this);
        currentSsid = "CANNOT_GET_SSID".equals(currentSsid)?"":currentSsid;
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caResetPermit(currentSsid);
        // FunctionSwitch.isCanGetSsid is static, so once it becomes true it is not checked again
        // on later creations of this activity.
        if (!FunctionSwitch.isCanGetSsid) {
            FunctionSwitch.isCanGetSsid = UtilTools.checkGetSsidConditions(HomePageActivity.this);
        }
        LogWD.writeMsg(this, 2, "当前是否满足获取ssid的条件： " + FunctionSwitch.isCanGetSsid + "  当前gps是否打开: " + UtilTools.isLocationEnabled(this));
        Log.d("AppDebug", "当前是否满足获取ssid的条件： " + FunctionSwitch.isCanGetSsid + "  当前gps是否打开: " + UtilTools.isLocationEnabled(this));
    }

    /**
     * 弹出设置窗口
     */
    private void showSettingWindow() {
        // The popup is anchored at the on-screen top-left of the name view. Giving it a background
        // together with outside-touchable and focusable lets a tap outside or the back key close
        // it.
        View mSettingView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.dialog_homepage_setting, null);
        mSettingPw = new PopupWindow();
        mSettingPw.setContentView(mSettingView);
        mSettingPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout settRl = mSettingView.findViewById(R.id.homepage_pw_setting_rl);
        settRl.setOnClickListener(HomePageActivity.this);
        TextView settingTv = mSettingView.findViewById(R.id.homepage_pw_setting_tv);
        TextView usernameTv = mSettingView.findViewById(R.id.homepage_pw_username);
        usernameTv.setText("ACME");
        mSettingPw.setBackgroundDrawable(new BitmapDrawable());
        mSettingPw.setOutsideTouchable(true);
        mSettingPw.setFocusable(true);

        int[] location = new int[2];
        mHomepageName.getLocationOnScreen(location);
        mSettingPw.showAtLocation(mHomepageName, Gravity.NO_GRAVITY, location[0], location[1]);
        setAlphaChange(mSettingPw);
    }

    /**
     * Built the same way as the settings popup, but its single row only dismisses it.
     */
    private void showCommonProblem() {
        View problemView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.dialog_homepage_problem, null);
        mCommonProblemPw = new PopupWindow();
        mCommonProblemPw.setContentView(problemView);
        mCommonProblemPw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommonProblemPw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout problemRl = problemView.findViewById(R.id.homepage_pw_common_problem_rl);
        problemRl.setOnClickListener(HomePageActivity.this);
        TextView problemTv = problemView.findViewById(R.id.homepage_pw_common_problem_tv);
        TextView usernameTv = problemView.findViewById(R.id.homepage_pw_username);
        mCommonProblemPw.setBackgroundDrawable(new BitmapDrawable());
        mCommonProblemPw.setOutsideTouchable(true);
        mCommonProblemPw.setFocusable(true);

        int[] location = new int[2];
        mCommonProblemImg.getLocationOnScreen(location);
        // The x position is the icon's screen x minus the pixel value that UtilTools.dp2px returns
        // for 130dp, so the popup opens to the left of the icon.
        mCommonProblemPw.showAtLocation(mCommonProblemImg, Gravity.NO_GRAVITY, location[0] - UtilTools.dp2px(HomePageActivity.this, 130.0f), location[1]);
        setAlphaChange(mCommonProblemPw);
    }

    /**
     * Dims the whole window to half opacity while the popup is open and restores it on dismiss.
     * This covers both dismissal from a row click and dismissal by an outside tap.
     */
    private void setAlphaChange(PopupWindow popupWindow) {
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the activity window's alpha, not the popup's, which is what makes the content behind
     * the popup look dimmed.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The caller passes STORAGE_PERMISSION_CODE as the request code; the "isFirst" extra is always
     * false from here.
     */
    private void showGuidePermission(int result) {
        Intent intent = new Intent();
        intent.setClass(HomePageActivity.this, GuidePermissionForStorageActivity.class);
        intent.putExtra("isFirst", false);
        startActivityForResult(intent, result);
    }

    private int currentGoSettingCode;

    private void showGoSettingPermissionDialog(int resId) {
        // Stores request code 131 so that goSettingPermission, which runs later from the uiHandler
        // message, can launch the settings page with it.
        currentGoSettingCode = 131;
        GeneralDialog goSettingPermissionDialog = new GeneralDialog(HomePageActivity.this,
                uiHandler, resId);
        goSettingPermissionDialog.show();
        goSettingPermissionDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    private void goSettingPermission() {
        // Opens the system details page for this app's own package, where the user can grant
        // permissions by hand.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(localIntent, currentGoSettingCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to STORAGE_PERMISSION_CODE leads on, and only if storage
        // permission is now held. The album is then opened with its last argument false, whereas
        // the onClick path passes true.
        if (resultCode == GuidePermissionForStorageActivity.STORAGE_PERMISSION_CODE) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                MainFrameHandleInstance.getInstance().showAlbumListActivity(this, false, false);
            }
        }
    }

}
