/*
 * Applies one FooterItem to a cell in its checked or plain state.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

public interface FooterItemBinder {
    public void bind(boolean isSelect,FooterItem bean);
}
