/*
 * Declares two no-argument callbacks, one for an OK button press and one for a cancel press.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

public interface IBtnClickListenerRecall {
    void okBtnClickListener();
    void cancelBtnClickListener();
}
