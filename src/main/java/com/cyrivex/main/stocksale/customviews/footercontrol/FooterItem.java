/*
 * Holds one tab's label, icon resources, and text and background colors for the plain and checked
 * states, plus the fragment tied to that tab.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

import com.velteren.common.ui.BaseFragment;

public class FooterItem {
    public String name;
    public int imageRes, imageResChecked, textColor, textColorChecked;
    /**
     * Both default to fully transparent; the constructor leaves them unset.
     */
    public int bgColor = 0x00000000, bgColorChecked = 0x00000000;
    public BaseFragment fragment;

    public FooterItem(BaseFragment fragment, String name, int imageRes,int imageResChecked, int textColor, int textColorChecked) {
        this.fragment = fragment;
        this.imageRes = imageRes;
        this.imageResChecked = imageResChecked;
        this.name = name;
        this.textColor = textColor;
        this.textColorChecked = textColorChecked;
    }
}
