/*
 * Shows a full-width popup for picking one of five image filter modes and keeps the static
 * FunctionSwitch.filterModel in step with the choice. The constructor inflates the layout and
 * wires each option's two clickable areas to onClick. It then calls changeModel with the stored
 * mode, so the popup opens with the current mode already highlighted. Each later tap goes through
 * onClick to changeModel, which writes the new mode, highlights its row and then calls
 * hideOtherView to dim and hide the rest. Closing the popup by any route that reaches the
 * overridden dismiss also sends FILTER_PP_DISMISS to the owner's Handler, if one was given.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.tmscope.R;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context            context;
    /**
     * Handler supplied by the owner; it may be null, and dismiss checks for that before sending.
     */
    private Handler            pHandler;
    /**
     * Each of the five options owns the same six views: a tappable LinearLayout, its label, an
     * underline, a tappable RelativeLayout, a selection icon and a selection background. Only the
     * selected option shows its last three and a full-white label.
     */
    private LinearLayout       blackWhiteLl;
    private TextView           blackWhiteTv;
    private View               blackWhiteLine;
    private RelativeLayout     blackWhiteRl;
    private ImageView          blackWhiteImg;
    private ImageView          blackWhiteBg;

    private LinearLayout       colourLl;
    private TextView           colourTv;
    private View               colourLine;
    private RelativeLayout     colourRl;
    private ImageView          colourImg;
    private ImageView          colourBg;

    private LinearLayout       naturalLl;
    private TextView           naturalTv;
    private View               naturalLine;
    private RelativeLayout     naturalRl;
    private ImageView          naturalImg;
    private ImageView          naturalBg;

    private LinearLayout       softLightLl;
    private TextView           softLightTv;
    private View               softLightLine;
    private RelativeLayout     softLightRl;
    private ImageView          softLightImg;
    private ImageView          softLightBg;

    private LinearLayout       darkToneLl;
    private TextView           darkToneTv;
    private View               darkToneLine;
    private RelativeLayout     darkToneRl;
    private ImageView          darkToneImg;
    private ImageView          darkToneBg;


    /**
     * Both the back container and the image inside it close the popup.
     */
    private RelativeLayout     backRl;
    private ImageView          backImg;

    /**
     * Sent as msg.what to pHandler after the popup has been dismissed.
     */
    public static final int    FILTER_PP_DISMISS      = 0x5F;
    /**
     * Mode ids 1 to 5, stored in FunctionSwitch.filterModel and matched by the switches in onClick
     * and changeModel and by the tests in hideOtherView.
     */
    public static final int    FILTER_BLACK_WHITE_MODEL  = 1;
    public static final int    FILTER_COLOUR_MODEL       = 2;
    public static final int    FILTER_NATURAL_MODEL      = 3;
    public static final int    FILTER_SOFT_LIGHT_MODEL   = 4;
    public static final int    FILTER_DARK_TONE_MODEL    = 5;


    @SuppressWarnings("deprecation")
    public FilterPopupWindow(Context context,Handler handler){
        pHandler=handler;
        this.context=context;
        // The layout is inflated without a parent, so the popup's size comes from the setWidth and
        // setHeight calls below rather than from the layout root.
        View view= LayoutInflater.from(context).inflate(R.layout.popupwindom_filter,null);
        setContentView(view);
        setAnimationStyle(R.style.filter_pp);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // An outside touchable, focusable popup also receives touches outside its bounds and key
        // events such as Back, not just taps on its own content.
        setOutsideTouchable(true);
        setFocusable(true);

        blackWhiteLl=(LinearLayout)view.findViewById(R.id.black_white_ll);
        blackWhiteTv=(TextView)view.findViewById(R.id.black_white_tv);
        blackWhiteLine=view.findViewById(R.id.black_white_line);
        blackWhiteRl=(RelativeLayout)view.findViewById(R.id.black_white_rl);
        blackWhiteImg=(ImageView)view.findViewById(R.id.black_white_select_icon);
        blackWhiteBg=(ImageView)view.findViewById(R.id.black_white_select_bg);

        colourLl=(LinearLayout)view.findViewById(R.id.colour_ll);
        colourTv=(TextView)view.findViewById(R.id.colour_tv);
        colourLine=view.findViewById(R.id.colour_line);
        colourRl=(RelativeLayout)view.findViewById(R.id.colour_rl);
        colourImg=(ImageView)view.findViewById(R.id.colour_rl_select_icon);
        colourBg=(ImageView)view.findViewById(R.id.colour_select_bg);

        naturalLl=(LinearLayout)view.findViewById(R.id.natural_ll);
        naturalTv=(TextView)view.findViewById(R.id.natural_tv);
        naturalLine=view.findViewById(R.id.natural_line);
        naturalRl=(RelativeLayout)view.findViewById(R.id.natural_rl);
        naturalImg=(ImageView)view.findViewById(R.id.natural_select_icon);
        naturalBg=(ImageView)view.findViewById(R.id.natural_select_bg);

        softLightLl=(LinearLayout)view.findViewById(R.id.soft_light_ll);
        softLightTv=(TextView)view.findViewById(R.id.soft_light_tv);
        softLightLine=view.findViewById(R.id.soft_light_line);
        softLightRl=(RelativeLayout)view.findViewById(R.id.soft_light_rl);
        softLightImg=(ImageView)view.findViewById(R.id.soft_light_select_icon);
        softLightBg=(ImageView)view.findViewById(R.id.soft_light_select_bg);

        darkToneLl=(LinearLayout)view.findViewById(R.id.dark_tone_ll);
        darkToneTv=(TextView)view.findViewById(R.id.dark_tone_tv);
        darkToneLine=view.findViewById(R.id.dark_tone_line);
        darkToneRl=(RelativeLayout)view.findViewById(R.id.dark_tone_rl);
        darkToneImg=(ImageView)view.findViewById(R.id.dark_tone_select_icon);
        darkToneBg=(ImageView)view.findViewById(R.id.dark_tone_select_bg);

        backRl=(RelativeLayout)view.findViewById(R.id.filter_back_rl);
        backImg=(ImageView)view.findViewById(R.id.filler_back_img);

        // The LinearLayout and the RelativeLayout of each option get the same listener, so a tap
        // on either area selects that option.
        blackWhiteLl.setOnClickListener(this);
        blackWhiteRl.setOnClickListener(this);
        colourLl.setOnClickListener(this);
        colourRl.setOnClickListener(this);
        naturalLl.setOnClickListener(this);
        naturalRl.setOnClickListener(this);
        softLightLl.setOnClickListener(this);
        softLightRl.setOnClickListener(this);
        darkToneLl.setOnClickListener(this);
        darkToneRl.setOnClickListener(this);

        backRl.setOnClickListener(this);
        backImg.setOnClickListener(this);

        //初始状态
        changeModel(FunctionSwitch.filterModel);
    }


    /**
     * The platform dismiss runs first, and the owner is told only afterwards; with a null handler
     * the popup just closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (pHandler!=null){
            pHandler.sendEmptyMessage(FILTER_PP_DISMISS);
        }
    }

    /**
     * Each option's two view ids fall through to one changeModel call, and both back ids close the
     * popup. Clicks from any other id match no case and change nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
                case R.id.black_white_ll:
                case R.id.black_white_rl:
                    changeModel(FILTER_BLACK_WHITE_MODEL);
                    break;
                case R.id.colour_ll:
                case R.id.colour_rl:
                    changeModel(FILTER_COLOUR_MODEL);
                    break;
                case R.id.natural_ll:
                case R.id.natural_rl:
                    changeModel(FILTER_NATURAL_MODEL);
                    break;
                case R.id.soft_light_ll:
                case R.id.soft_light_rl:
                    changeModel(FILTER_SOFT_LIGHT_MODEL);
                    break;
                case R.id.dark_tone_ll:
                case R.id.dark_tone_rl:
                    changeModel(FILTER_DARK_TONE_MODEL);
                    break;

                // Closing here goes through the overridden dismiss, so the owner still gets
                // FILTER_PP_DISMISS.
                case R.id.filter_back_rl:
                case R.id.filler_back_img:
                    dismiss();
                    break;
        }
    }

    //改变了选项
    private void changeModel(int model){
        // The shared mode is written before any view changes, and it is written even when the
        // value matches no case. For example, a value of 0 is stored, highlights nothing, and
        // hideOtherView then hides all five options.
        FunctionSwitch.filterModel=model;
        switch(model){
                                    case FILTER_BLACK_WHITE_MODEL:
                                        blackWhiteTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                                        blackWhiteLine.setVisibility(View.VISIBLE);
                                        blackWhiteImg.setVisibility(View.VISIBLE);
                                        blackWhiteBg.setVisibility(View.VISIBLE);
                                        // bringToFront moves this background to the end of its
                                        // parent's child list, so it is drawn over its siblings in
                                        // that parent.
                                        blackWhiteBg.bringToFront();
                                        break;
                                    case FILTER_COLOUR_MODEL:
                                        colourTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                                        colourLine.setVisibility(View.VISIBLE);
                                        colourImg.setVisibility(View.VISIBLE);
                                        colourBg.setVisibility(View.VISIBLE);
                                        colourBg.bringToFront();
                                        break;
                                    case FILTER_NATURAL_MODEL:
                                        naturalTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                                        naturalLine.setVisibility(View.VISIBLE);
                                        naturalImg.setVisibility(View.VISIBLE);
                                        naturalBg.setVisibility(View.VISIBLE);
                                        naturalBg.bringToFront();
                                        break;
                                    case FILTER_SOFT_LIGHT_MODEL:
                                        softLightTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                                        softLightLine.setVisibility(View.VISIBLE);
                                        softLightImg.setVisibility(View.VISIBLE);
                                        softLightBg.setVisibility(View.VISIBLE);
                                        softLightBg.bringToFront();
                                        break;
                                    case FILTER_DARK_TONE_MODEL:
                                        darkToneTv.setTextColor(context.getResources().getColor(R.color.appwhite));
                                        darkToneLine.setVisibility(View.VISIBLE);
                                        darkToneImg.setVisibility(View.VISIBLE);
                                        darkToneBg.setVisibility(View.VISIBLE);
                                        darkToneBg.bringToFront();
                                        break;
        }
        //后隐藏其他
        hideOtherView(model);
    }


    //隐藏其他view
    private void hideOtherView(int model){
        // The five checks are separate ifs, not else-ifs, so every option except the chosen one is
        // reset. For model 3 (natural), the black-white, colour, soft-light and dark-tone blocks
        // all run and the natural block is skipped.
        if (model!=FILTER_BLACK_WHITE_MODEL){
            blackWhiteTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            // GONE, not INVISIBLE, so the hidden views take up no layout space.
            blackWhiteLine.setVisibility(View.GONE);
            blackWhiteImg.setVisibility(View.GONE);
            blackWhiteBg.setVisibility(View.GONE);
        }if (model!=FILTER_COLOUR_MODEL){
            colourTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            colourLine.setVisibility(View.GONE);
            colourImg.setVisibility(View.GONE);
            colourBg.setVisibility(View.GONE);
        }if (model!=FILTER_NATURAL_MODEL){
            naturalTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            naturalLine.setVisibility(View.GONE);
            naturalImg.setVisibility(View.GONE);
            naturalBg.setVisibility(View.GONE);
        }if (model!=FILTER_SOFT_LIGHT_MODEL){
            softLightTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            softLightLine.setVisibility(View.GONE);
            softLightImg.setVisibility(View.GONE);
            softLightBg.setVisibility(View.GONE);
        }if (model!=FILTER_DARK_TONE_MODEL){
            darkToneTv.setTextColor(context.getResources().getColor(R.color.appwhite_transparent));
            darkToneLine.setVisibility(View.GONE);
            darkToneImg.setVisibility(View.GONE);
            darkToneBg.setVisibility(View.GONE);
        }
    }
}
