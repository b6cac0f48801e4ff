/*
 * Lists the resolutions the AOA camera device offers and reports the one the user picks. The
 * constructor stores the list and the current config, and onCreate hands both to a
 * ResolutionAdapter for the ListView. A tap builds a new AOADeviceCameraConfig from the chosen
 * entry's width and height, sends it to the Handler as RESOLUTION_SET and closes the dialog.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsadex.baixiaoer.uirelated.otherabout.adapter.ResolutionAdapter;
import com.valsadex.tmscope.R;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;

import java.util.List;

/**
 * 分辨率设置
 */
public class ResolutionDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Used as msg.what; the message's obj is the new AOADeviceCameraConfig.
     */
    public static final int RESOLUTION_SET = 300;
    private Context mContext;
    private Handler mHandler;

    private ListView mListView;
    /**
     * Supplies the adapter's rows and is indexed directly by the clicked position, so each row
     * position must match the list index.
     */
    private List<AOADeviceCameraResolution> resolutionArray;

    /**
     * Only passed on to the adapter; the config reported on a tap is a new object, not this one.
     */
    private AOADeviceCameraConfig aoaDeviceCameraConfig;

    public ResolutionDialog(Context context, Handler handler, List<AOADeviceCameraResolution> resolutionArray, AOADeviceCameraConfig aoaDeviceCameraConfig) {
        // Uses the default dialog theme, unlike the other dialogs here, which pass
        // R.style.wdDialog.
        super(context);
        mContext = context;
        mHandler = handler;
        this.resolutionArray = resolutionArray;
        this.aoaDeviceCameraConfig = aoaDeviceCameraConfig;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resolution);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.resolution_list);
    }

    private void initData() {
        ResolutionAdapter resolutionAdapter = new ResolutionAdapter(mContext, resolutionArray, aoaDeviceCameraConfig);
        mListView.setAdapter(resolutionAdapter);
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the list index; for example, a tap on the third row reads
        // element 2.
        AOADeviceCameraResolution aoaDeviceCameraResolution = resolutionArray.get(
                position);
        // Only wWidth and wHeight are copied from the chosen resolution; every other field keeps
        // the value a new AOADeviceCameraConfig starts with.
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        config.wHeight = aoaDeviceCameraResolution.wHeight;
        config.wWidth = aoaDeviceCameraResolution.wWidth;

        Message message = Message.obtain();
        message.what = RESOLUTION_SET;
        message.obj = config;
        // The message is sent before the dialog closes; mHandler must not be null, since it is
        // used without a check.
        mHandler.sendMessage(message);
        dismiss();
    }
}
