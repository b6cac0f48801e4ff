/*
 * Shows a dialog that asks the user to confirm a mode switch and passes the confirmed target back
 * through a Handler. showModelPrompt records the target position before confirmation. Confirming
 * dismisses the dialog and sends CHANGE_MODEL_CONFIRM_END carrying that position, while the back
 * icon only dismisses it.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.tmscope.R;

/**
 * 模式切换提醒
 */
public class ModelChangePromptDialog extends Dialog implements View.OnClickListener {
    /**
     * Used as msg.what; the message's obj holds the target position as a boxed Integer.
     */
    public static final int CHANGE_MODEL_CONFIRM_END = 11; //确认切换
    private TextView mPromptTv;
    private TextView mPrompt2Tv;
    private TextView mConfirmTv;
    private Handler pHandler;
    private ImageView mPromptImg;
    private ImageView mBack;

    /**
     * Stays 0 if showModelPrompt is never called before confirmation, so confirming then sends 0.
     */
    private int targetPosition;//用于确认时判断切换到哪一模式
    public ModelChangePromptDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        pHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_model_change_prompt);
        // Touching outside the dialog does not close it; only the confirm text or the back icon
        // does.
        setCanceledOnTouchOutside(false);
        mConfirmTv = (TextView) findViewById(R.id.dialog_confirm_tv);
        mPromptTv = (TextView) findViewById(R.id.dialog_prompt_tv);
        mPrompt2Tv = (TextView) findViewById(R.id.dialog_prompt2_tv);
        mPromptImg = (ImageView) findViewById(R.id.dialog_prompt_img);
        mBack = (ImageView) findViewById(R.id.dialog_back);

        mConfirmTv.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * 记录确认时要切换到的位置
     */
    public void showModelPrompt(int targetModel, int targetPosition) {
        // Only the position is kept; it is the value sent when the user confirms.
        this.targetPosition = targetPosition;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_confirm_tv){
            dismiss();
            // The handler is not null-checked here, so the dialog needs a non-null Handler from
            // its constructor.
            pHandler.sendMessage(pHandler.obtainMessage(CHANGE_MODEL_CONFIRM_END, targetPosition));
        }else if(v.getId() == R.id.dialog_back){
            dismiss();
        }

    }
}
