/*
 * Base footer cell whose subclasses build their children in initView.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class FooterItemView extends LinearLayout implements FooterItemBinder {

    protected Context context;

    protected abstract void initView();

    public FooterItemView(Context context) {
        super(context);
        this.context =context;
        // Runs before subclass field initialisers, so any subclass field set in initView must have
        // no initialiser.
        initView();
    }

}
