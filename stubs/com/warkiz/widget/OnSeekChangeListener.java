package com.warkiz.widget;

/**
 * Stand-in for the IndicatorSeekBar library's listener (com.warkiz.widget): the three callbacks
 * ScalingView implements for its motor slider.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
