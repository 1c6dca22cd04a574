/*
 * Builds a dialog whose content is inflated on demand by one of several message methods or by the
 * stock window method. Each of these stores the inflated root in dialogView, and the button and
 * close setters then look up views inside that root, so a content method must run before them.
 * Message variants size an inner panel to a fraction of the screen width. The stock window fills
 * two GridViews through StockAdapter, which reads the dialog's shared referenceValue, status and
 * resolved colors to pick each value's text color. updateStockData later swaps in new values for
 * the labels given earlier.
 */
package com.sydedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteren.common.config.AppConfig;
import com.velteren.common.util.StringUtil;

/**
 * describe : 自定义的Dialog
 */
public class DialogWidget extends Dialog {

    /**
     * Root of whichever layout was inflated last. Every setter that finds buttons or text views
     * searches inside it.
     */
    private LinearLayout dialogView;

    private GridView leftGrid;

    private GridView rightGrid;

    private StockAdapter leftAdapter;

    private StockAdapter rightAdapter;

    private Context context;

    private String[] leftContent;

    private String[] rightContent;

    /**
     * Price that the five price labels are compared with to choose red or green. updateStockData
     * replaces it.
     */
    private String referenceValue;

    /**
     * When it is 1, every value cell that has data is drawn gray instead of red or green. Any
     * other value keeps the normal coloring.
     */
    private int status;

    /**
     * Resolved from color resources in showStockWindow and read by StockAdapter while it binds
     * cells. They stay 0 until that method runs.
     */
    private int redColor;

    private int greenColor;

    private int grayColor;

    public DialogWidget(Context context) {
        // Touches outside the dialog do not dismiss it, but the back key does. setCancelAble
        // changes both together.
        super(context, R.style.widget_custom_dialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.context = context;
    }

    /**
     * 静态方法展示提示信息
     *
     * @param context 显示上下文
     * @param con     提示信息
     */
    public static void showSpannable(Context context, SpannableString con) {
        // Any exception while building or showing the dialog is caught and dropped, so the caller
        // gets no error and may see no dialog.
        try {
            final DialogWidget dialog = new DialogWidget(context);
            dialog.setSpannableMessage(con);
            dialog.show();
            // The button is labeled and wired after show(). The lookup inside setLeftButton relies
            // on the dialogView that setSpannableMessage set just before.
            dialog.setLeftButton("确   定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 设置 dialog 信息
     *
     * @param strMsg :提示信息
     */
    public void setMessage(String strMsg, int msgHeight) {
        // Inflates the untitled layout and centers the message text. A msgHeight above 0 fixes the
        // message height in pixels, while 0 or less keeps the height from the layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = (LinearLayout) inflater.inflate(R.layout.widget_notitle_dialog, null);
        TextView dialogMsg = (TextView) dialogView.findViewById(R.id.dialogMsg);
        dialogMsg.setText(strMsg);
        dialogMsg.setGravity(Gravity.CENTER);

        if (msgHeight > 0) {//设置 提示的高度
            ViewGroup.LayoutParams params = dialogMsg.getLayoutParams();
            params.height = msgHeight;
            dialogMsg.setLayoutParams(params);
        }
        // The panel width is 90% of the display width from the resources, e.g. 1080 px gives 972
        // px. The int cast drops any fraction.
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int screenW = metric.widthPixels;
        dialogView.findViewById(R.id.layoutDialog).setLayoutParams(new LinearLayout.LayoutParams((int) (screenW * 0.90),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // addContentView adds the root to the dialog's content at full width and wrapped height.
        this.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置点击dialog以外区域及返回键是否可取消
     *
     * @param isCancel
     */
    public void setCancelAble(boolean isCancel) {
        // The constructor lets the back key cancel while blocking outside touches. This sets both
        // to the same value.
        this.setCanceledOnTouchOutside(isCancel);
        this.setCancelable(isCancel);
    }

    /**
     * 设置 dialog 信息
     *
     * @param strTitle :提示标题
     * @param strMsg   ：提示信息
     */
    public void setTitleMessage(String strTitle, String strMsg) {
        // Same steps as setMessage, but with the titled layout and a title. The 90% width comes
        // from AppConfig.screenWidth rather than the display metrics.
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = (LinearLayout) inflater.inflate(R.layout.widget_custom_dialog, null);
        ((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(strTitle);
        ((TextView) dialogView.findViewById(R.id.dialogMsg)).setText(strMsg);
        dialogView.findViewById(R.id.layoutDialog).setLayoutParams(new LinearLayout.LayoutParams((int) (AppConfig.screenWidth * 0.90),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置左侧 按钮（仅传 左侧按钮标题）
     *
     * @param strLeft:按钮标题
     * @param onClickListener ：点击事件
     */
    public void setLeftButton(String strLeft, View.OnClickListener onClickListener) {
        // Call only after a content method has set dialogView, because the button is looked up
        // inside it.
        dialogView.findViewById(R.id.diaBtnLeft).setOnClickListener(onClickListener);
        ((TextView) dialogView.findViewById(R.id.diaBtnLeft)).setText(strLeft);
    }

    /**
     * 设置右侧 按钮（仅传 右侧按钮标题）
     *
     * @param strRight:按钮标题
     * @param onClickListener ：点击事件
     */
    public void setRightButton(String strRight, View.OnClickListener onClickListener) {
        // Same precondition as setLeftButton: dialogView must already hold an inflated layout.
        dialogView.findViewById(R.id.diaBtnRight).setOnClickListener(onClickListener);
        ((TextView) dialogView.findViewById(R.id.diaBtnRight)).setText(strRight);
    }

    /**
     * 设置关闭窗口按钮
     *
     * @param onClickListener 点击事件
     */
    public void setCloseListener(View.OnClickListener onClickListener) {
        // Also looks the view up inside dialogView, so a content method must have run first.
        dialogView.findViewById(R.id.singlestock_close_window).setOnClickListener(onClickListener);
    }

    /**
     * 设置 dialog 信息
     *
     * @param strTitle :提示标题
     * @param strMsg   ：提示信息
     */
    public void setTitleMessageHideLeft(String strTitle, String strMsg, boolean onbtn) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = (LinearLayout) inflater.inflate(R.layout.widget_custom_dialog, null);
        // When onbtn is true, the left button is set to GONE, so it takes no layout space.
        if (onbtn) {
            dialogView.findViewById(R.id.diaBtnLeft).setVisibility(View.GONE);
        }
        ((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(strTitle);
        ((TextView) dialogView.findViewById(R.id.dialogMsg)).setText(strMsg);
        dialogView.findViewById(R.id.layoutDialog).setLayoutParams(new LinearLayout.LayoutParams((int) (AppConfig.screenWidth * 0.90),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 设置 dialog 信息
     *
     * @param strMsg :提示信息
     */
    public void setSpannableMessage(SpannableString strMsg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the left-aligned layout at 80% of AppConfig.screenWidth. Unlike the other message
        // methods, it replaces the window content with setContentView and stretches the window to
        // fill the screen. The inner panel's width then sets the visible size.
        dialogView = (LinearLayout) inflater.inflate(R.layout.widget_custom_dialog_left, null);
        ((TextView) dialogView.findViewById(R.id.dialogMsg)).setText(strMsg);
        dialogView.findViewById(R.id.layoutDialog).setLayoutParams(new LinearLayout.LayoutParams((int) (AppConfig.screenWidth * 0.80),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        getWindow().setContentView(dialogView);
    }

    /**
     * 展示指数窗口
     *
     * @param referenceValue_ 参考数据 作参照物
     * @param content1        左侧内容
     * @param data1           左侧数据
     * @param content2        右侧内容
     * @param data2           右侧数据
     */
    public void showStockWindow(String referenceValue_, int status_, String[] content1, String[] data1, String[] content2, String[] data2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = (LinearLayout) inflater.inflate(R.layout.singlestock_window, null);

        // Colors are resolved before the adapters are attached, because binding cells reads them.
        redColor = getContext().getResources().getColor(R.color.single_popwindow_red);
        greenColor = getContext().getResources().getColor(R.color.single_popwindow_green);
        grayColor = getContext().getResources().getColor(R.color.single_popwindow_gray);

        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.dialog_layout);
        leftGrid = (GridView) dialogView.findViewById(R.id.gridview1);
        rightGrid = (GridView) dialogView.findViewById(R.id.gridview2);
        // Transparent selectors stop the grids from highlighting tapped cells.
        leftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rightGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        referenceValue = referenceValue_;
        status = status_;
        // Labels are kept in fields so updateStockData can build adapters with new values but the
        // same labels.
        leftContent = content1;
        rightContent = content2;
        leftAdapter = new StockAdapter(getContext(), leftContent, data1);
        rightAdapter = new StockAdapter(getContext(), rightContent, data2);
        leftGrid.setAdapter(leftAdapter);
        rightGrid.setAdapter(rightAdapter);

        // The content layout and the window both wrap their content, so the window's size follows
        // the two grids.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(dialogView);
    }

    /**
     * 更新 指数数据
     *
     * @param referenceValueIn 参考数据
     * @param data1            左侧数据
     * @param data2            右侧数据
     */
    public void updateStockData(String referenceValueIn, String[] data1, String[] data2) {
        // Requires showStockWindow to have run first, since it reuses the stored labels and grids.
        // status is not changed here, so gray mode stays as first set. The new adapters make each
        // grid rebind all its cells.
        referenceValue = referenceValueIn;
        leftAdapter = new StockAdapter(getContext(), leftContent, data1);
        rightAdapter = new StockAdapter(getContext(), rightContent, data2);
        leftGrid.setAdapter(leftAdapter);
        rightGrid.setAdapter(rightAdapter);
    }

    /**
     * Each cell shows content[i] as its label and data[i] as its value. A non-empty data array
     * must therefore have an entry for every label position.
     */
    public class StockAdapter extends BaseAdapter {

        private Context context;

        private String[] content;

        private String[] data;


        public StockAdapter(Context context, String[] content, String[] data) {
            this.context = context;
            this.content = content;
            this.data = data;
        }

        @Override
        public int getCount() {
            // The label array sets the cell count, and null labels give an empty grid.
            return null == content ? 0 : content.length;
        }

        @Override
        public Object getItem(int position) {
            return content[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret;
            // A recycled cell is reused and rebound; only new cells are inflated.
            if (convertView != null) {
                ret = convertView;
            } else {
                ret = LayoutInflater.from(context).inflate(R.layout.singlestock_window_item, parent, false);
            }
            bindView(ret, data, position);
            return ret;
        }

        public void bindView(View ret, String[] data, int position) {
            // The tag caches the two text views, so reused cells skip the findViewById lookups.
            ViewHolder holder = (ViewHolder) ret.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.contentView = (TextView) ret.findViewById(R.id.singlestock_window_content);
                holder.dataView = (TextView) ret.findViewById(R.id.singlestock_window_data);
                ret.setTag(holder);
            }
            holder.contentView.setText(content[position]);
            // A null or empty data array, or an empty entry, shows "--" as the value.
            if (null != data && data.length != 0) {
                if (!TextUtils.isEmpty(data[position])) {
                    // The five price labels are colored against referenceValue, both parsed by
                    // StringUtil.toFloat. A higher value is red and a lower one green, e.g.
                    // "12.50" against "12.00" is red. An equal value sets no color, so a reused
                    // cell keeps its earlier one. Status 1 overrides both with gray.
                    if ("最高".equals(content[position]) || "最低".equals(content[position]) || "今开".equals(content[position]) || "均价".equals(content[position])||"最新".equals(content[position])) {
                        holder.dataView.setText(data[position]);
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        } else if (StringUtil.toFloat(data[position]) > StringUtil.toFloat(referenceValue)) {
                            holder.dataView.setTextColor(redColor);
                        } else if (StringUtil.toFloat(data[position]) < StringUtil.toFloat(referenceValue)) {
                            holder.dataView.setTextColor(greenColor);
                        }
                    } else if ("换手率".equals(content[position])) {
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        }
                        // The stored value is scaled by 100 before StringUtil.formatTwoDecimals
                        // and a "%" suffix, so "0.0345" becomes roughly 3.45 before formatting.
                        // Gray is set only when status is 1; otherwise the color is left
                        // unchanged.
                        String formatData = String.valueOf(Float.valueOf(data[position]) * 100);
                        holder.dataView.setText(StringUtil.formatTwoDecimals(formatData) + "%");
                    } else if ("涨停".equals(content[position])) {
                        holder.dataView.setText(data[position]);
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        } else {
                            holder.dataView.setTextColor(redColor);
                        }
                    } else if ("跌停".equals(content[position])) {
                        holder.dataView.setText(data[position]);
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        } else {
                            holder.dataView.setTextColor(greenColor);
                        }
                    } else if ("涨跌".equals(content[position])) {
                        holder.dataView.setText(data[position]);
                        // The sign is read from the text. Any "-" gives green, e.g. "-0.12", and
                        // anything else gives red. The status check that follows overrides this
                        // with gray, so the order matters.
                        if (data[position].contains("-")) {
                            holder.dataView.setTextColor(greenColor);
                        } else {
                            holder.dataView.setTextColor(redColor);
                        }
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        }
                    } else if ("涨幅".equals(content[position])) {
                        // The shown text goes through StringUtil.formatSignedPercent, while the
                        // color still comes from the raw string's minus sign.
                        holder.dataView.setText(StringUtil.formatSignedPercent(data[position]));
                        if (data[position].contains("-")) {
                            holder.dataView.setTextColor(greenColor);
                        } else {
                            holder.dataView.setTextColor(redColor);
                        }
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        }
                    } else {
                        // Any other label shows the raw value and gets a color only in gray mode.
                        if (status == 1) {
                            holder.dataView.setTextColor(grayColor);
                        }
                        holder.dataView.setText(data[position]);
                    }
                } else {
                    holder.dataView.setText("--");
                }
            } else {
                holder.dataView.setText("--");
            }
        }

        private class ViewHolder {
            TextView contentView;
            TextView dataView;
        }
    }
}
