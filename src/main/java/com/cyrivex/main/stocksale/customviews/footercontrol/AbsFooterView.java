/*
 * Builds a vertical footer bar of selectable tabs from a SparseArray of FooterItem entries.
 * setData stores the items and the callback, sets columns to the item count, creates a
 * FooterAdapter and lays out three parts that subclasses supply: an optional top view, the grid
 * and an optional bottom view. A tap on a cell goes through onItemClick to setSelected, which
 * records selectedPosition, re-binds the cells so only that one shows its checked look, and
 * reports the position to the listener.
 */
package com.cyrivex.main.stocksale.customviews.footercontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

public abstract class AbsFooterView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Read by position through valueAt, so cells follow key order: with keys 0, 2 and 5, position
     * 1 shows the item under key 2.
     */
    private SparseArray<FooterItem> items;
    /**
     * Adapter position, not SparseArray key, of the highlighted cell; starts at the first cell.
     */
    private int selectedPosition = 0;
    private OnFooterSelectListener listener;
    /**
     * setData sets this to the item count, so every item sits in one row.
     */
    public int columns = 1;
    protected FooterAdapter adapter;
    protected Context context;

    public abstract View getTopView();

    public abstract FooterItemView getItemView();

    public abstract View getBottomView();

    private View topView, bottomView, gridView;

    public AbsFooterView(Context context) {
        super(context);
        this.context = context;
    }

    public AbsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbsFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public View getGridview() {
        GridView gridViewTemp = new GridView(context);
        gridViewTemp.setNumColumns(columns);
        gridViewTemp.setHorizontalSpacing(0);
        gridViewTemp.setVerticalSpacing(0);
        gridViewTemp.setAdapter(adapter);
        // A transparent selector leaves the checked look entirely to bind.
        gridViewTemp.setSelector(android.R.color.transparent);
        gridViewTemp.setOnItemClickListener(this);
        return gridViewTemp;
    }

    public void setData(OnFooterSelectListener callback, SparseArray<FooterItem> footDate) {
        this.listener = callback;
        this.items = footDate;
        // Must come before buildLayout, because getGridview reads columns when it builds the grid.
        this.columns = footDate.size();
        adapter = new FooterAdapter();
        buildLayout();
    }

    /**
     * Needs setData first, because the adapter it refreshes is created there; the listener fires
     * even when the position is unchanged.
     */
    public void setSelected(int selectPosition) {
        this.selectedPosition = selectPosition;
        this.adapter.notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onSelected(selectPosition);
        }
    }

    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        topView = getTopView();
        if (topView != null) {
            // The top and bottom views get weight 0 and a height equal to their minimum height,
            // and the grid, with weight 1, takes the rest.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, topView.getMinimumHeight());
            layoutParams.weight = 0;
            addView(topView, layoutParams);
        }

        gridView = getGridview();
        if (gridView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            layoutParams.weight = 1;
            addView(gridView, layoutParams);
        }

        bottomView = getBottomView();
        if (bottomView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, bottomView.getMinimumHeight());
            layoutParams.weight = 0;
            addView(bottomView, layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        setSelected(i);
    }

    public class FooterAdapter extends BaseAdapter {

        FooterAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Cells are recycled, so bind must set every visual property for both states.
                view = getItemView();
            }
            FooterItemView itemView = (FooterItemView) view;
            FooterItem bean = items.valueAt(i);
            if (bean != null) {
                // A null entry leaves the cell showing whatever it was last bound to.
                itemView.bind(i == selectedPosition, bean);
            }
            return view;
        }
    }
}
