package com.warkiz.widget;

/**
 * Stand-in for the IndicatorSeekBar library's SeekParams: the step report handed to
 * OnSeekChangeListener.onSeeking (the app reads none of its fields).
 */
public class SeekParams {
}
