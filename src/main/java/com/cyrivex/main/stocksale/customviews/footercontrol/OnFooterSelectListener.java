/*
 * Receives the adapter position of the tab just selected, not its key.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

public interface OnFooterSelectListener {
    public void onSelected(int currentPosition);
}
