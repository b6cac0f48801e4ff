/*
 * Serves as one process-wide hub that opens the app's screens, owns a shared loading dialog and a
 * device error dialog, and sends the app's notification broadcasts. A single remembered Context,
 * set through setCurrentContext, is what every screen start and dialog build goes through; the
 * Context passed to a method is stored only when none is remembered yet. Each screen method builds
 * an explicit Intent, adds its extras, starts it from the remembered Context and may then finish
 * the passed Activity. Broadcasts carry a fixed action string and are sent through the application
 * instance, so receivers match on those strings.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.PhotoPreviewActivity;
import com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay.VideoPlayerNewActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceBindingNowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceAutoConnectActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceHelpIntroduceActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceInitConnectingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretVideoActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.SettingHomepageActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.UserActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.WSLanguageCVActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.guide.GuideActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForCameraActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForLocationActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.CameraDeviceInitializationErrorDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.CenterProgressDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 程序主页面跳转界面处理类
 */
public class MainFrameHandleInstance
{
    //本类唯一实例对象
    private static MainFrameHandleInstance instance = null;

    //可重入锁
    private static Lock reentantLock = new ReentrantLock();
    
    //当前激活页面的上下文
    private Context mCurrentContext;
    
    //中心加载窗口对象
    private CenterProgressDialog mCenterProgressWin;
    
    //相机初始化错误窗口对象
    private CameraDeviceInitializationErrorDialog mCameraDeviceInitializationErrorDialog;
    
    
    /**
     *  getInstance:单例获取
     */
    public static MainFrameHandleInstance getInstance()
    {
        // The unlocked null check lets calls after the first creation return at once without
        // taking the lock.
        if (instance == null)
        {
            try
            {
                reentantLock.lock();
                // Checked again under the lock so that two threads which both saw null before
                // locking still create only one instance.
                if (instance == null)
                {
                    instance = new MainFrameHandleInstance();
                }
            }
            finally
            {
                // Releasing in finally frees the lock even if the constructor throws, so later
                // callers are not blocked.
                reentantLock.unlock();
            }
        }
        
        // Every caller gets the same object, so the context and dialogs kept in its fields are
        // shared across all screens.
        return instance;
    }   
    
    /**
     * setCurrentContext: 设置当前应用上下文
     * @param context
     */
    public void setCurrentContext(Context context)
    {
    	// Level 8 is the level this class passes for all screen and dialog messages; broadcasts
    	// use 64.
    	LogWD.writeMsg(this, 8, "setCurrentContext()");
    	
    	// Replaces any earlier context unconditionally; from now on every screen start and dialog
    	// build uses this one until it is set again.
    	mCurrentContext = context;
    }
    
    /**
     * faultTolerantContext: 容错处理上下文, 防止未知原因当前应用上下文丢失的异常处理
     * @param context
     */
    private void faultTolerantContext(Context context)
    {
    	// A context is only filled in when none is stored, so a non-null earlier context wins: if
    	// screen A was stored and screen B calls a show method, the start still goes through A.
    	if(mCurrentContext == null)
    	{
    		mCurrentContext = context;
    	}
    }
    
    /**
     * Returns null until a context has been stored by setCurrentContext or by the fallback in
     * faultTolerantContext.
     */
    public Context getmCurrentContext() {
		return mCurrentContext;
	}

	/**
	 * 初始化加载等待窗口
	 */
	public void initCenterProgressDialog(Context context)
	{
		// Called to rebuild the loading dialog, for example after the remembered context changed;
		// the dialog is always created on mCurrentContext, not necessarily on the argument.
		LogWD.writeMsg(this, 8, "initCenterProgressDialog()");
		
		faultTolerantContext(context);
		
		// An existing dialog is replaced rather than reused, but its visible state is carried
		// over: a showing one is dismissed and the new one shown, a hidden one is swapped
		// silently.
		if(mCenterProgressWin != null)
		{
			boolean isShowWin = mCenterProgressWin.isShowing();
			
			if(isShowWin)
			{
				mCenterProgressWin.dismiss();
			}
			
			mCenterProgressWin = null;
			
			// Built with no message argument, so the new dialog uses whatever default text the
			// one-argument constructor gives.
			mCenterProgressWin = new CenterProgressDialog(mCurrentContext);
			
			if(isShowWin)
			{
				mCenterProgressWin.show();
			}
		}
		else
		{
			mCenterProgressWin = new CenterProgressDialog(mCurrentContext);
		}
	}
	
	/**
	 * 初始化加载等待窗口
	 * 显示窗口所展示的文字内容
	 */
	public void initCenterProgressDialog(Context context, String showMsg)
	{
		// Same rebuild as the one-argument version, but the new dialog receives showMsg, which may
		// be null as showCenterProgressDialog passes it.
		faultTolerantContext(context);
		
		if(mCenterProgressWin != null)
		{
			// Read before dismissing, since dismiss would make isShowing false and the new dialog
			// would then stay hidden.
			boolean isShowWin = mCenterProgressWin.isShowing();
			
			if(isShowWin)
			{
				mCenterProgressWin.dismiss();
			}
			
			mCenterProgressWin = null;
			
			// The message is given to the new instance only; the old dialog's text is not carried
			// over.
			mCenterProgressWin = new CenterProgressDialog(mCurrentContext, showMsg);
			
			if(isShowWin)
			{
				mCenterProgressWin.show();
			}
		}
		else
		{
			// With no earlier dialog, the new one is only created here and stays hidden until
			// showCenterProgressDialog(true) is called.
			mCenterProgressWin = new CenterProgressDialog(mCurrentContext, showMsg);
		}
	}
	
	/**
	 * showCenterProgressDialog: 显示,关闭中心加载窗口
	 * @param showOrClose
	 */
	public void showCenterProgressDialog(boolean showOrClose)
	{
		LogWD.writeMsg(this, 8, "showCenterProgressDialog() isShow = " + showOrClose);
		
		// Any exception thrown while showing or dismissing is logged and swallowed, so a caller
		// toggling the dialog does not fail because of it.
		try
		{
			if(showOrClose)
			{
				showCenterProgressDialog();
			}
			else
			{
				closeCenterProgressDialog();
			}
		}
		catch(Exception e)
		{
			LogWD.writeMsg(e);
		}
	}
	
	/**
	 * showCenterProgressDialog: 显示等待窗口
	 */
	private void showCenterProgressDialog()
	{
		// An existing dialog is reused; the isShowing check stops a second show call on a dialog
		// already on screen.
		if(mCenterProgressWin != null)
		{
			if(!mCenterProgressWin.isShowing())
			{
				mCenterProgressWin.show();
			}
		}
		else
		{	
			// With no dialog and no remembered context nothing is created and nothing is shown,
			// and the call returns without error.
			if(mCurrentContext != null)
			{
				// Passing mCurrentContext itself means the fallback in faultTolerantContext has
				// nothing to fill in; the null message gives the dialog its constructor default
				// text.
				initCenterProgressDialog(mCurrentContext, null);
				mCenterProgressWin.show();
			}
		}
	}
	
	/**
	 * closeCenterProgressDialog: 关闭等待窗口
	 */
	private void closeCenterProgressDialog()
	{
		// Does nothing if the dialog was never built or is already hidden; the instance is kept so
		// the next show reuses it.
		if(mCenterProgressWin != null && mCenterProgressWin.isShowing())
		{
			mCenterProgressWin.dismiss();
		}
	}
	
	/**
	 * sendDeviceOfflineBoradcastNotify: 发送设备掉线广播
	 */
	public void sendDeviceOfflineBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "掉线通知");
		Log.d("devtag","掉线通知");
		
    	// The intent carries only an action and no extras, so receivers react to the event alone.
    	Intent intent = new Intent();
    	intent.setAction("DEVICE_OFFLINE_NOTIFY");
    	// Sent through the application instance rather than mCurrentContext, so it goes out even
    	// when no screen context is remembered.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * sendRegistSuccfulBoradcastNotify: 发送设备登录成功广播
	 */
	public void sendRegistSuccfulBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "登录成功通知");
		Log.d("devtag","登录成功通知");
		
    	Intent intent = new Intent();
    	intent.setAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * sendRegistErrorBoradcastNotify: 设备登录失败, 显示错误弹窗
	 */
	public void sendRegistErrorBoradcastNotify(int errorCode)
	{
		LogWD.writeMsg(this, 64, "登录失败通知");
		
		// Unlike the other notify methods, no broadcast is sent here; the code is shown directly
		// in the error dialog on the remembered context.
		showErrorDialog(errorCode);
	}
	
	/**
	 * 发送lic校验失败广播
	 */
	public void sendLicenseCheckErrorAndOnlineBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "lic校验失败通知");
		Log.d("devtag","lic校验失败通知");
		
    	Intent intent = new Intent();
    	intent.setAction("LICENSE_CHECK_ERROR");
    	// Receivers registered for LICENSE_CHECK_ERROR get this event; the action string has to
    	// match exactly on both sides.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 发送壁纸切换广播
	 */
	public void sendWallpaperChangeBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "壁纸切换通知");
		
    	Intent intent = new Intent();
    	intent.setAction("WALLPAPER_CHANGE");
    	// Wallpaper changes reach listeners only through this action string; nothing else is
    	// attached.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 显示设备初始化失败弹窗
	 */
	private void showErrorDialog(int errorCode)
	{
		// A dialog that is still showing only takes the new code; otherwise it is built again on the
		// context current at that moment, so a closed screen's window is never reused.
		if (mCameraDeviceInitializationErrorDialog == null || !mCameraDeviceInitializationErrorDialog.isShowing())
		{
			// The numeric code is shown as its decimal text, for example errorCode -3 becomes
			// "-3"; the dialog is tied to mCurrentContext at the moment of building.
			mCameraDeviceInitializationErrorDialog = new CameraDeviceInitializationErrorDialog(mCurrentContext, R.style.wdDialog, String.valueOf(errorCode), null);
		}
		else
		{
			// A dialog already on screen keeps its window and only has its displayed code
			// replaced, so repeated failures do not stack dialogs.
			mCameraDeviceInitializationErrorDialog.reflashCode(String.valueOf(errorCode));
		}
		// Set on both paths so a tap outside the window does not close the error dialog; the user
		// has to use the dialog's own controls.
		mCameraDeviceInitializationErrorDialog.setCanceledOnTouchOutside(false);
		// Called on both paths; for a dialog that is already showing, the new code is simply
		// displayed in place.
		mCameraDeviceInitializationErrorDialog.show();
	}
	
	/**
	 * 发送发现设备广播
	 */
	public void sendFindDeviceBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "发现设备通知");
		
    	Intent intent = new Intent();
    	intent.setAction("DEVICE_FIND");
    	// DEVICE_FIND carries no device data; receivers must fetch any details themselves.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 发送图片删除广播
	 */
	public void sendPhotoDeleteBoradcastNotify(FileNode node)
	{
		LogWD.writeMsg(this, 64, "图片删除通知");
		
    	Intent intent = new Intent();
    	// The deleted node travels as an extra under PHOTO_PREVIEW_DELETE_INFO, and receivers read
    	// it back with that same key.
    	intent.putExtra("PHOTO_PREVIEW_DELETE_INFO", node);
    	intent.setAction("PHOTO_PREVIEW_DELETE_NOTIFY");
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 发送低电量通知广播
	 */
	public void sendLowerBatteryBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "发送低电量通知");
		
    	Intent intent = new Intent();
    	intent.setAction("DEVICE_LOWER_BATTERY_NOTIFY");
    	// Low-battery warnings reach the UI only as this action, with no level value attached.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 在线烧入lic成功消息
	 */
	public void sendOnlineBurnSussBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "在线烧入lic成功通知");
		
    	Intent intent = new Intent();
    	intent.setAction("ONLINE_BURNING_SUSS");
    	// Sent after the lic has been burned online; listeners match on ONLINE_BURNING_SUSS.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 绑定设备结束广播
	 */
	public void sendBindDeviceEndBoradcastNotify()
	{
		LogWD.writeMsg(this, 64, "绑定设备完成  发送关闭绑定流程页面的广播");
		
    	Intent intent = new Intent();
    	intent.setAction("BIND_DEVICE_END");
    	// Screens in the binding flow can close themselves on BIND_DEVICE_END, which ends the flow
    	// from any step.
    	WDApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * showInitActivity: 显示程序初始化选择页面
	 * @param context
	 */
	public void showInitActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		// The target class fixes the screen; the intent is built on the application context, but
		// the start itself goes through mCurrentContext.
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), GuideActivity.class);
		
		// Must run before startActivity so a missing remembered context is filled from the
		// argument instead of being dereferenced as null.
		faultTolerantContext(context);
		
		// Starts from the remembered context, which can be a different screen than the one passed
		// in when a context was already stored.
		mCurrentContext.startActivity(intent);
		
		// The finish targets the passed context, not the remembered one, and needs it to be an
		// Activity or the cast throws ClassCastException; it runs after the start so the new
		// screen is already launched.
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 首页
	 */
	public void showHomepageActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showHomepageActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), HomePageActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 跳转到权限申请--->>引导页 --->>存储权限
	 */
	public void showGuidePermissionForStorageActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showGuidePermissionForStorageActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), GuidePermissionForStorageActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 跳转到权限申请--->>引导页  --->>位置服务权限
	 */
	public void showGuidePermissionForLocationActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showGuidePermissionForLocationActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), GuidePermissionForLocationActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 跳转到权限申请--->>引导页  --->>相机权限
	 */
	public void showGuidePermissionForCameraActivity(Context context, boolean finishCurrentActivity, boolean bindDevice)
	{
		LogWD.writeMsg(this, 8, "showGuidePermissionForLocationActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), GuidePermissionForCameraActivity.class);
		// The binding flag rides along under DEVICE_BINDING_TAG so the camera permission screen
		// knows whether it was reached from device binding.
		intent.putExtra("DEVICE_BINDING_TAG", bindDevice);
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showAddDeviceActivity: 显示设备列表页面
	 * @param context
	 */
	public void showAddDeviceActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), AddDeviceListActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 绑定设备启动
	 */
	public void showAddDeviceBindingNowActivity(Context context, boolean finishCurrentActivity, String deviceModel)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), AddDeviceBindingNowActivity.class);
		// DEVICE_MODEL_TAG is the same extra key used by the introduce, init-connecting and camera
		// screens, so the model string can be passed on through the binding flow.
		intent.putExtra("DEVICE_MODEL_TAG", deviceModel);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 绑定设备介绍页面
	 */
	public void showAddDeviceBindingIntroduceActivity(Context context, boolean finishCurrentActivity, String deviceModel)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), AddDeviceBindingIntroduceActivity.class);
		// The model is forwarded unchanged; a null deviceModel is stored as a null extra.
		intent.putExtra("DEVICE_MODEL_TAG", deviceModel);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showDeviceHelpIntroduceActivity: 设备帮助说明页面
	 * @param context
	 */
	public void showDeviceHelpIntroduceActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), DeviceHelpIntroduceActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showDeviceAutoConnectActivity: 显示设备连接页面
	 * @param context
	 */
	public void showDeviceAutoConnectActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), DeviceAutoConnectActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showDeviceInitConnectingActivity: 显示设备初始化连接页面
	 * @param context
	 */
	public void showDeviceInitConnectingActivity(Context context, boolean needBindDevice,
			boolean finishCurrentActivity, String deviceModel)
	{
		LogWD.writeMsg(this, 8, "showDeviceInitConnectingActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), DeviceInitConnectingActivity.class);
		// Two extras go to the connecting screen: whether binding is needed and which device model
		// to use.
		intent.putExtra("NEED_BIND_DEVICE_TAG", needBindDevice);
		intent.putExtra("DEVICE_MODEL_TAG", deviceModel);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showDeviceSettingActivity: 显示设备设置页面
	 * @param context
	 */
	public void showDeviceSettingActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), DeviceSettingActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showUserActivity: 显示用户设置页面
	 * @param context
	 */
	public void showUserActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), UserActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showWSLanguageCVActivity: 显示语言设置页面
	 * @param context
	 */
	public void showWSLanguageCVActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), WSLanguageCVActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 私密空间
	 */
	public void showSecretActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), SecretActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showAlbumListActivity: 显示相册页面
	 * @param context
	 */
	public void showAlbumListActivity(Context context, boolean finishCurrentActivity, boolean showSqBottomBar)
	{
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), AlbumListActivity.class);
		// SHOW_BOTTOM_BAR_TAG lets the private space open the album with its bottom bar hidden.
		intent.putExtra("SHOW_BOTTOM_BAR_TAG", showSqBottomBar);        // 私密空间隐藏bar
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showVideoPlayerActivity: 视频播放页面
	 * @param context
	 */	
	public void showVideoPlayerActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showVideoPlayerActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), VideoPlayerActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	/**
	 * showVideoPlayerNewActivity: 视频播放页面
	 * @param context
	 */	
	public void showVideoPlayerNewActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showVideoPlayerActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), VideoPlayerNewActivity.class);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * showPhotoPreviewActivity: 图片预览页面
	 * @param bundle 文件信息
	 * @param context
	 */	
	public void showPhotoPreviewActivity(Context context, Bundle bundle, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "WsAboutCVActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), PhotoPreviewActivity.class);
		// All entries of the caller's bundle are copied into the intent's extras, so the preview
		// screen reads the file information with the caller's own keys.
		intent.putExtras(bundle);
		
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 显示推流界面
	 */
	public void showCameraShowActivity(Context context, boolean finishCurrentActivity, String deviceModel, boolean bindEndTag)
	{
		LogWD.writeMsg(this, 8, "showCameraShowActivity()");
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), CameraShowActivity.class);
		// Both the device model and the bind-finished flag reach the camera screen as extras.
		intent.putExtra("DEVICE_MODEL_TAG", deviceModel);
		intent.putExtra("BIND_END", bindEndTag);
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			// The log assumes the screen being finished is the init-connecting screen, but
			// whichever Activity was passed is the one closed.
			LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity finish()");
			((Activity)context).finish();
		}
	}
	
	/**
	 * 隐藏播放页面
	 */
	public void showSecretVideoActivity(Context context, int point, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showCameraShowActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), SecretVideoActivity.class);
		// The point is wrapped in a fresh Bundle under Constant.SECRET_POINT and merged into the
		// intent, so the secret video screen reads it back with that key.
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.SECRET_POINT, point);
		intent.putExtras(bundle);
		faultTolerantContext(context);
		
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
	}
	
	/**
	 * 显示系统设置界面
	 */
	public void showSettingHomepageActivity(Context context, boolean finishCurrentActivity)
	{
		LogWD.writeMsg(this, 8, "showSettingHomepageActivity()");
		
		Intent intent = new Intent(WDApplication.getInstance().getApplicationContext(), SettingHomepageActivity.class);
		
		faultTolerantContext(context);
		
		// As in the other show methods, the start uses the remembered context even if a different
		// one was passed.
		mCurrentContext.startActivity(intent);
		
		if(finishCurrentActivity)
		{
			((Activity)context).finish();
		}
		
	}
}
