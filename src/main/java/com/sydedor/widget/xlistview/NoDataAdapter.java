/*
 * An adapter with exactly one row that shows either a no-data message or a network-error layout.
 * showNoData sets which of the two appears and the message text, then refreshes the list. getView
 * switches the two views and sends clicks on the row to the NoDataCallback.
 */
package com.sydedor.widget.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedor.widget.WidgetResources;
import com.sydedor.widget.xlistview.callback.NoDataCallback;

/**
 * 列表只有一行：暂时没有数据，或网络连接失败。点击这一行回调 callback（通常是重新加载）。
 */
public class NoDataAdapter extends BaseAdapter {

    private Context context;
    private NoDataCallback callback;
    /**
     * Selects which of the two views getView shows; false until showNoData is first called, so the
     * text view is shown at first.
     */
    private boolean isNetConnectFail;
    private String info;

    public NoDataAdapter(Context context, NoDataCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param isNetConnectFail true 显示网络连接失败，false 显示 info
     * @param info 无数据时的提示
     */
    public void showNoData(boolean isNetConnectFail, String info) {
        this.isNetConnectFail = isNetConnectFail;
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always one row, whatever the state, so the list never appears empty.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The only item is the message text, which is null until showNoData runs.
        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused, so every later line must set both views' visibility
            // rather than rely on the layout defaults.
            convertView = LayoutInflater.from(context).inflate(WidgetResources.LayoutRes.nodate_layout, parent, false);
        }
        TextView infoTV = (TextView) convertView.findViewById(WidgetResources.IdRes.infoTV);
        infoTV.setText(info);
        infoTV.setVisibility(isNetConnectFail ? View.GONE : View.VISIBLE);
        convertView.findViewById(WidgetResources.IdRes.netErrorLayout).setVisibility(isNetConnectFail ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind; a null callback makes the click do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNoDataClick();
                }
            }
        });
        return convertView;
    }
}
