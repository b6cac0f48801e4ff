/*
 * Turns a VPN capture service on and off according to requested state and network conditions, as
 * an app-wide singleton reached through getInstance. A caller first runs init with a Context. On
 * the first call this stores the context in conConfig, may clear a capture folder on external
 * storage, and starts a polling thread. The serverstart overloads only record the wanted state in
 * needstart, set haschange and stamp changetime. The polling thread later acts on that record
 * through tstart and tstop, tracking the outcome in hasstart and failtime. serverstartl and
 * waiting form a separate, immediate path driven by the start, stat, waiting and blocking flags,
 * which are shared between threads through plain fields.
 */
package com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Log;

import com.minhui.vpn.conConfig;
import com.minhui.vpn.logmanage.LogManagerWD;
import com.minhui.vpn.logmanage.LogWD;
import com.minhui.vpn.service.FirewallVpnService;
import com.minhui.vpn.utils.VpnServiceHelper;

import java.io.File;
import java.lang.reflect.Method;

public class IFapi {
	/**
	 * Address-family codes stored in conConfig.iptype; init picks one from the Wi-Fi gateway's
	 * prefix.
	 */
	public static final int IPTYPE_10_10_10 =0;
	public static final int IPTYPE_192_168 =1;

	/**
	 * Set to 1 by the first init, so the cache clear, the context setup and the polling thread
	 * happen once per instance.
	 */
	public int initflag=0;
	private static final int VPN_REQUEST_CODE = 101;
	private static final int REQUEST_PACKAGE = 103;
	private static final int REQUEST_STORAGE_PERMISSION = 104;
	public static final int START_VPN_SERVICE_REQUEST_CODE = 2015;
	private static String TAG = "VPNCaptureActivity";

    /**
     * Last state requested through serverstart; read by the polling thread.
     */
    public boolean needstart= false;
    /**
     * Time in milliseconds of the latest serverstart call. The loop acts only once 2000 ms have
     * passed since then, so requests at t=0 and t=1500 are handled together, no earlier than
     * t=3500.
     */
    public long changetime=0;
    /**
     * Set when a request changes needstart, or after a failed start so that the next pass retries.
     */
    public boolean haschange = false;
    /**
     * The loop's record of whether its last tstart succeeded and no tstop has followed.
     */
    public boolean hasstart = false;
    /**
     * Consecutive failed start attempts. From 3 on, tstart is no longer called, but the attempt
     * still counts as a failure, until a pass with no difference resets it.
     */
    public int failtime=0;

	/**
	 * Used by serverstartl: 1 once a start request has been taken, 0 after a stop.
	 */
	public int start=0;
    /**
     * 1 while a start thread launched by serverstartl or waiting is in flight or has asked for the
     * service; reset to 0 on failure or stop.
     */
    public int stat=0;
	private int waiting=0;
	private int blocking=0;

    /**
     * Gateway and local addresses seen by the previous init; a change to either leads to a stop
     * request and a new address type.
     */
    private String routeIps=null;
    private String LocalIps=null;

	/**
	 * Reads the gateway from WifiManager's DHCP info and formats the packed int as a dotted IPv4
	 * string.
	 */
	public static String getWifiRouteIPAddress(Context context)	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

		return Formatter.formatIpAddress(dhcpInfo.gateway);
	}

	/**
	 * Same as the gateway lookup, but for the device's own DHCP-assigned address.
	 */
	public static String getWifiLocalIPAddress(Context context)	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

		return Formatter.formatIpAddress(dhcpInfo.ipAddress);
	}

    /**
     * Synchronous start attempt that blocks for several seconds. It returns true only if
     * conConfig.running is set 3 s after the service is asked to start; every other path returns
     * false.
     */
    public boolean tstart(){
        LogWD.writeMsg(this, Log.VERBOSE,"tstart begin ");

        if(conConfig.getInstance().running){
            LogWD.writeMsg(this, Log.VERBOSE,"tstart error running ");
            return false;
        }

        // When a connected network reports type name MOBILE, the attempt waits 5 s and gives up;
        // the polling thread counts that as a failure.
        if(IFapi.isNetworkAvailable(conConfig.getInstance().gcontext)){
            LogWD.writeMsg(this, Log.VERBOSE,"tstart error isNetworkAvailable ");
            SystemClock.sleep(5000);
            return false;
        }

        if(IFapi.isMobileEnabled(conConfig.getInstance().gcontext)){
            if(!conConfig.getInstance().setContextNetworknothread(conConfig.getInstance().gcontext)){
                LogWD.writeMsg(this, Log.VERBOSE,"tstart error network error ");
                return false;

            }
            if(conConfig.getInstance().testnet()<0){
                LogWD.writeMsg(this, Log.VERBOSE,"tstart error network error2 ");
                return false;
            }
            // running is checked again after network setup. If the service came up in the
            // meantime, it is asked to stop and this attempt fails, so a later pass starts from a
            // stopped service.
            if(conConfig.getInstance().running){
                VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, false);

                LogWD.writeMsg(this, Log.VERBOSE,"tstart error running2 ");
                SystemClock.sleep(3000);
                return false;
            }

            VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, true);


            // A fixed 3-second wait, not polling, gives the service time to set running before it
            // is checked.
            SystemClock.sleep(3000);
            if(!conConfig.getInstance().running){
                LogWD.writeMsg(this, Log.VERBOSE,"tstart error running error ");
                return false;
            }else {
                LogWD.writeMsg(this, Log.VERBOSE,"tstart  running ok ");
                return true;
            }
        }else {
            LogWD.writeMsg(this, Log.VERBOSE,"tstart error network ok ");
            SystemClock.sleep(3000);
            return false;
        }
    }
    /**
     * Blocks until conConfig.running is false. The first 2-second pause gives a service that is
     * still starting time to report running, so that it is then stopped.
     */
    public void tstop(){
        LogWD.writeMsg(this, Log.VERBOSE,"tstop begin ");
        if(!conConfig.getInstance().running){
            SystemClock.sleep(2000);
        }
        if(conConfig.getInstance().running) {
            VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, false);
        }
        // There is no timeout here; the loop waits as long as the service keeps running set.
        while (conConfig.getInstance().running){
            SystemClock.sleep(1000);
        }
        LogWD.writeMsg(this, Log.VERBOSE,"tstop end ");
    }
    /**
     * Starts an endless thread that checks once per second. init calls it only on its first run.
     */
    public void threadtostart(){
	    new Thread(){
            public void run() {
                while (true) {
                    if(System.currentTimeMillis()>IFapi.getInstance().changetime+2000&&IFapi.getInstance().haschange){
                        // The change flag is cleared before the read, so a request arriving after
                        // it arms the flag again and is acted on in a later pass. Read once so the
                        // comparison below and the logs use the same requested state.
                        IFapi.getInstance().haschange = false;
                        boolean needstart =IFapi.getInstance().needstart;
                        // A requested state that differs from the current one means a plain stop
                        // or a start.
                        if(IFapi.getInstance().hasstart!=needstart){
                            LogWD.writeMsg(this, Log.VERBOSE,"diff status = "+needstart);
                            if(IFapi.getInstance().hasstart){
                                IFapi.getInstance().tstop();
                                IFapi.getInstance().hasstart = false;
                                IFapi.getInstance().failtime = 0;
                            }else {
                                LogWD.writeMsg(this, Log.VERBOSE,"GO TO start ");
                                if(IFapi.getInstance().failtime<3&&IFapi.getInstance().tstart()){
                                    IFapi.getInstance().hasstart = true;
                                    IFapi.getInstance().failtime = 0;
                                }else {
                                    IFapi.getInstance().failtime++;
                                    IFapi.getInstance().hasstart = false;
                                    // Re-arming haschange without touching changetime makes the
                                    // retry happen on the very next one-second pass.
                                    IFapi.getInstance().haschange = true;
                                }
                            }
                        }else{
                            LogWD.writeMsg(this, Log.VERBOSE,"no diff status = "+needstart);
                            LogWD.writeMsg(this, Log.VERBOSE,"no diff IFapi.getInstance().hasstart = "+IFapi.getInstance().hasstart);
                            // Same state again while running means a restart. Example:
                            // serverstart(false) then serverstart(true) within 2 s leaves
                            // needstart true, equal to hasstart, so the service is stopped and
                            // started again.
                            if(IFapi.getInstance().hasstart){
                                IFapi.getInstance().tstop();
                                IFapi.getInstance().hasstart = false;
                                LogWD.writeMsg(this, Log.VERBOSE,"GO TO start2 ");
                                if(IFapi.getInstance().failtime<3&&IFapi.getInstance().tstart()){
                                    IFapi.getInstance().hasstart = true;
                                    IFapi.getInstance().failtime = 0;
                                }else {
                                    IFapi.getInstance().failtime++;
                                    IFapi.getInstance().hasstart = false;
                                    IFapi.getInstance().haschange = true;
                                }
                            }else{
                                // When already stopped and stop is requested, failtime is cleared,
                                // so a later start request gets three fresh attempts.
                                IFapi.getInstance().failtime = 0;
                            }

                        }
                    }
                    SystemClock.sleep(1000);
                }
            }
        }.start();
    }
	public void chanegContext(Context context){
		conConfig.getInstance().setContext(context);
	}
	/**
	 * logOpen 0 turns logging off (LOG_SWITCH 0); any other value sets all low 24 switch bits. The
	 * Wi-Fi addresses are read on every call.
	 */
	public void init(Context context,int logOpen){

        String routeIp = IFapi.getWifiRouteIPAddress(context);
        String localIp = IFapi.getWifiLocalIPAddress(context);
		if(logOpen==0)
		{
			LogManagerWD.getInstance();
			LogManagerWD.getInstance().LOG_SWITCH=0;

		}else{
            LogManagerWD.getInstance();
            LogManagerWD.getInstance().LOG_SWITCH=0xffffff;
		}

		if(initflag==0){
			initflag = 1;

			// The cache is cleared only if both storage permissions are granted at the first init.
			// Otherwise the clear is never retried, because initflag is already 1.
			if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				clearCache(context);

			}
			conConfig.getInstance().setContext(context);
            threadtostart();
		}

        // The first call always enters here, since both fields start null. A gateway with neither
        // prefix leaves conConfig.iptype unchanged.
        if(routeIps==null||LocalIps==null||!routeIps.equals(routeIp)||!LocalIps.equals(localIp)){
            routeIps=routeIp;
            LocalIps=localIp;

            LogWD.writeMsg(this, Log.VERBOSE,"to stop routeIp="+routeIp+" LocalIp="+localIp);
            serverstart(false);
            if(routeIps.startsWith("192.168")){
                ipTypeSet(IPTYPE_192_168);
            }else if(routeIps.startsWith("10.10.10")){
                ipTypeSet(IPTYPE_10_10_10);
            }
            conConfig.getInstance().setContext(context);


        }



	}
	/**
	 * Immediate start/stop path that does not go through the polling thread. A start is taken only
	 * when start is 0, and start is set to 1 before any check. So even a start that returns early,
	 * for example when mobile data is off, ignores later starts until a stop arrives.
	 */
	public void serverstartl(boolean Start)
	{
        if(Start){
            LogWD.writeMsg(this, Log.VERBOSE,"to start");

        }else{
            LogWD.writeMsg(this, Log.VERBOSE,"to stop");

        }
        if(Start){

            if(start==0){
                start =1;
                LogWD.writeMsg(this, Log.VERBOSE,"start1");
                if(waiting==1){
                    LogWD.writeMsg(this, Log.VERBOSE,"is waiting");
                    return ;
                }else if(IFapi.isNetworkAvailable(conConfig.getInstance().gcontext)){
                    // A stop that arrived during a wait sets blocking until that wait has ended;
                    // until then no new wait is started.
                    if(blocking==0) {
                        waiting = 1;
                        LogWD.writeMsg(this, Log.VERBOSE,"waiting");
                        waiting();
                    }
                    return ;
                }else if(!IFapi.isMobileEnabled(conConfig.getInstance().gcontext)){
                    LogWD.writeMsg(this, Log.VERBOSE,"isMobileEnabled false");
                    return;
                }else{
                    LogWD.writeMsg(this, Log.VERBOSE,"isMobileEnabled true");
                    stat=1;
                    new Thread() {
                        public void run() {
                            conConfig.getInstance().setContextNetwork(conConfig.getInstance().gcontext);

                            int waittime = 0;
                            while (conConfig.getInstance().gnetwork == null && waittime < 5) {
                                waittime++;
                                SystemClock.sleep(1000);
                            }
                            if (conConfig.getInstance().gnetwork != null) {

                                if (conConfig.getInstance().testnet() == 0) {
                                    LogWD.writeMsg(this, Log.VERBOSE,"start2");
                                    if (conConfig.getInstance().running) {
                                        LogWD.writeMsg(this, Log.VERBOSE,"start error");
                                        return;
                                    }
                                    LogWD.writeMsg(this, Log.VERBOSE,"start3");
                                    VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, true);
                                    LogWD.writeMsg(this, Log.VERBOSE,"start2 end");
                                } else {
                                    stat=0;
                                }
                            } else {
                                LogWD.writeMsg(this, Log.VERBOSE,"gnetwork null");
                                stat=0;

                            }


                        }
                    }.start();
                }

            }
        }else{
            // A pending wait is ended by its thread on its next one-second check rather than here;
            // start is cleared so a later start request is taken again.
            if(waiting==1){
                blocking=1;
                start = 0;
                LogWD.writeMsg(this, Log.VERBOSE,"close waiting");
                return ;
            }else if(start==1){
                   start = 0;
                   LogWD.writeMsg(this, Log.VERBOSE,"stop1");
                    if(stat==1){
                        stat=0;

                        LogWD.writeMsg(this, Log.VERBOSE,"stop2");
                        // Start is always false on this branch, so this requests the service to
                        // stop.
                        VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, Start);
                        // Polls running for at most 30 × 100 ms = 3 s. If it is still running,
                        // start and stat are restored to 1 so that a later stop tries again.
                        int timeout = 30;
                        while (conConfig.getInstance().running&&timeout>0) {
                            SystemClock.sleep(100);
                            timeout--;
                        }
                        if(conConfig.getInstance().running){
                            stat=1;
                            start=1;

                        }


                    }


            }
        }
	}
	public void ipTypeSet(int type)
    {
        LogWD.writeMsg(this, Log.VERBOSE,"iptype set ="+type);

        // Written straight into the shared config; nothing here validates the code.
        conConfig.getInstance().iptype=type;
    }
    /**
     * Background wait of up to 20 one-second checks after a network setup call. A stop (blocking)
     * ends it and clears both flags. When no connected MOBILE network is reported any longer, it
     * launches the same start thread as serverstartl, without repeating the setup. If neither
     * happens, it clears waiting and leaves start at 1.
     */
    public void waiting(){
        new Thread(){
            public void run() {
                conConfig.getInstance().setContextNetwork(conConfig.getInstance().gcontext);
                for(int i =0;i<20;i++){
                    SystemClock.sleep(1000);
                    if(blocking==1){
                        waiting =0;
                        blocking =0;
                        LogWD.writeMsg(this, Log.VERBOSE,"waiting block end");

                        break;
                    }else if(!IFapi.isNetworkAvailable(conConfig.getInstance().gcontext)){
                        waiting =0;

                        stat=1;
                        new Thread() {
                            public void run() {
                                int waittime = 0;
                                while (conConfig.getInstance().gnetwork == null && waittime < 5) {
                                    waittime++;
                                    SystemClock.sleep(1000);
                                }
                                if (conConfig.getInstance().gnetwork != null) {

                                    if (conConfig.getInstance().testnet() == 0) {
                                        LogWD.writeMsg(this, Log.VERBOSE,"start2");
                                        if (conConfig.getInstance().running) {
                                            return;
                                        }

                                        VpnServiceHelper.changeVpnRunningStatus(conConfig.getInstance().gcontext, true);
                                        LogWD.writeMsg(this, Log.VERBOSE,"start2 end");
                                    } else {
                                        stat=0;
                                    }
                                } else {
                                    LogWD.writeMsg(this, Log.VERBOSE,"gnetwork nell");
                                    stat=0;

                                }


                            }
                        }.start();


                        return;
                    }
                }

                LogWD.writeMsg(this, Log.VERBOSE,"end");
                waiting =0;

            }
        }.start();


    }
	/**
	 * needstart is written on both branches, but haschange is set only when the value changes.
	 * changetime is refreshed on every call, so repeating the same request also delays the loop's
	 * action by 2 s.
	 */
	public void serverstart(boolean Start)
	{
		LogWD.writeMsg(this, Log.VERBOSE,"serverstart ="+Start);
        if(Start!=needstart){
            needstart = Start;
            haschange=true;
        }else {

            needstart = Start;
        }
        changetime=System.currentTimeMillis();
	}
	public void serverstart(int type,boolean Start)
	{
		LogWD.writeMsg(this, Log.VERBOSE,"serverstart ="+Start);
		// The address type takes effect at once, while the start or stop waits for the polling
		// thread.
		conConfig.getInstance().iptype=type;
        if(Start!=needstart){
            needstart = Start;
            haschange=true;
        }else {

            needstart = Start;
        }
        changetime=System.currentTimeMillis();


	}
	public void serverstart(Context context,boolean Start)
	{
		LogWD.writeMsg(this, Log.VERBOSE,"serverstart ="+Start);
		// The context is replaced before the request is recorded, so the loop's next tstart or
		// tstop uses it.
		conConfig.getInstance().setContext(context);
        if(Start!=needstart){
            needstart = Start;
            haschange=true;
        }else {

            needstart = Start;
        }

        changetime=System.currentTimeMillis();


	}





	/**
	 * Calls ConnectivityManager's getMobileDataEnabled through reflection. Any exception, such as
	 * the method being absent or access being refused, gives false, as does a result that is not a
	 * Boolean.
	 */
	public static boolean isMobileEnabled(Context context) {
		try {
			Class<?> connectivityManagerClass = Class.forName("android.net.ConnectivityManager");
			Class<?> param[] = new Class[0];
			Method methodGetMobileDataEnabled = connectivityManagerClass.getDeclaredMethod("getMobileDataEnabled", param);
			methodGetMobileDataEnabled.setAccessible(true);
			Object object[] = new Object[0];
			Object obj = methodGetMobileDataEnabled.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE), object);

			if (obj instanceof Boolean) {
				return (boolean) obj;
			}else {
				return false;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}




	/**
	 * True only when some entry from getAllNetworkInfo is CONNECTED and its type name is exactly
	 * "MOBILE". A null array, or a device connected only by Wi-Fi, gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] infos = connectivity.getAllNetworkInfo();
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
					if(infos[i].getTypeName().equals("MOBILE")) {
						return true;
					}

				}
			}
		}
		return false;
	}





	/**
	 * Holder class: the JVM creates the single instance once, when getInstance first touches this
	 * class.
	 */
	public  static class IFapiHolder {
		public static IFapi gIFapi = new IFapi();
	}

	public static IFapi getInstance() {
		return IFapiHolder.gIFapi;
	}

	/**
	 * start VPN service
	 */
	public static void startVpnService(Context context) {
		// A null context is ignored; otherwise the service is started with an explicit intent.
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, FirewallVpnService.class);
		context.startService(intent);

	}




	/**
	 * Empties a directory recursively: files are deleted, and subdirectories are emptied first and
	 * then removed. A missing path, a plain file or an unreadable listing leaves everything as it
	 * is, and delete results are ignored.
	 */
	private void deleteFolderAllFilesCommand(String paramFilePath,Context context) {
		File file = new File(paramFilePath);
		if (!file.exists()) {// 判断文件是否存在
			return;// 否则结束方法
		}
		if (!file.isDirectory()) { // 判断是否是文件夹
			return;
		}

		String[] names = file.list(); //返回目录中的文件和目录列表
		if (null == names) { // 无法读取目录内容
			return;
		}
		for (int i = 0; i < names.length; i++) {
			// 遍历文件夹中的每个文件
			File f;
			if (paramFilePath.endsWith(File.separator)) {
				f = new File(paramFilePath + names[i]);
			} else {
				f = new File(paramFilePath + File.separator + names[i]);
			}
			if (f.isDirectory()) { // 如果为目录
				// The recursion builds its path with "/", while f above uses the platform
				// separator.
				deleteFolderAllFilesCommand(paramFilePath + "/" + names[i],context); // 递归删除目录中的子目录下
				deleteFileCommand(paramFilePath + "/" + names[i],context); //删除空目录
			} else { // 如果为文件
				if (f.exists()) { // 判断是否存在
					f.delete();  // 删除文件
				}
			}
		}
	}
	/**
	 *  删除文件
	 */

	private boolean deleteFileCommand(String path,Context context) {
		// Returns false for a missing path; otherwise returns the result of File.delete.
		File f = new File(path);
		if (f.exists()) {  // 判断是否存在
			return f.delete();
		}
		return false;
	}
	/**
	 * Deletes the VpnCapture folder under external storage and everything in it, on a separate
	 * thread so that init does not block on disk I/O.
	 */
	private void clearCache(Context context) {
		//清除日志缓存

		new Thread(new Runnable() {

			@Override
			public void run() {
				String path= Environment.getExternalStorageDirectory()+"/VpnCapture";
				File file = new File(path);
				if (!file.exists()) {// 判断文件是否存在
					return;// 否则结束方法
				}

				if (file.isDirectory()) { // 判断是否是文件夹
					deleteFolderAllFilesCommand(path,context);
				}

				// The folder can be removed only after it has been emptied; a plain file at that
				// path is deleted directly.
				deleteFileCommand(path,context);
			}
		}).start();


	}

}
