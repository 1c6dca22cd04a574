/*
 * Draws a title bar from a layout inflated into this view. The attribute constructor reads the XML
 * attributes, and onFinishInflate applies them once the child views exist. A string attribute
 * decides how the right area is shown, and the left area by default finishes the hosting Activity.
 * The setters can later replace those listeners or the title.
 */
package com.sydedor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderWidget extends LinearLayout {

    private String title;

    private String rightText;

    private boolean showLeft;

    private boolean showLeftBlue;

    private int background;

    private LinearLayout rightView;

    private LinearLayout leftView;

    private TextView titleView;

    /**
     * This constructor inflates nothing and reads no attributes. The view lookups in
     * onFinishInflate and the setters rely on the layout inflated by the attribute constructor.
     */
    public HeaderWidget(Context context) {
        super(context);

    }


    public HeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header, this, true);
        // Defaults when an attribute is absent: left area shown, the non-blue back image, and a
        // fixed hex background color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.headerConfig);
        title = typedArray.getString(R.styleable.headerConfig_title);
        rightText = typedArray.getString(R.styleable.headerConfig_showRight);
        showLeft = typedArray.getBoolean(R.styleable.headerConfig_showleft, true);
        showLeftBlue = typedArray.getBoolean(R.styleable.headerConfig_showleft_blue, false);
        background = typedArray.getColor(R.styleable.headerConfig_background, Color.parseColor("#F33e40"));
        // recycle hands the TypedArray back, so every value must be read before this line.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        findViewById(R.id.linear_root).setBackgroundColor(background);
        rightView = (LinearLayout) findViewById(R.id.viewRight);
        leftView = (LinearLayout) findViewById(R.id.viewLeft);
        // For showRight, null, empty or "false" hides the right area with INVISIBLE, which keeps
        // its space. "true" shows it as laid out. Any other text shows it with no background and
        // with that text.
        if (rightText != null && !rightText.equals("") && !rightText.equals("false")) {
            if (rightText.equals("true")) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.VISIBLE);
                TextView rightTV = (TextView) findViewById(R.id.rightTV);
                rightTV.setBackgroundDrawable(null);
                rightTV.setText(rightText);
            }
        } else {
            rightView.setVisibility(INVISIBLE);
        }
        // When showLeft is false, nothing here touches the left area, so it keeps the visibility
        // from the layout.
        if (showLeft) {
            if (showLeftBlue) {
                leftView.setBackgroundResource(R.drawable.widget_title_back_blue);
            } else {
                leftView.setBackgroundResource(R.drawable.widget_title_back_zc);
            }
            leftView.setVisibility(View.VISIBLE);
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default back action finishes the host only when the context is an
                    // Activity. setOnLeftClickListener replaces this listener.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        titleView = (TextView) findViewById(R.id.hTitle);
        titleView.setText(title);
    }

    /**
     * 设置左侧按钮的监听
     *
     * @param leftListener 左侧按钮的监听
     */
    public void setOnLeftClickListener(OnClickListener leftListener) {
        leftView.setOnClickListener(leftListener);
    }

    /**
     * 设置右侧按钮的监听
     *
     * @param rightListener 右侧按钮的监听
     */
    public void setOnRightClickListener(OnClickListener rightListener) {
        rightView.setOnClickListener(rightListener);
    }

    /**
     * @param title 题目
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
