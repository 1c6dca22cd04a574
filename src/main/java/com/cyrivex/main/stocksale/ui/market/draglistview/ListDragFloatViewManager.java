/*
 * Supplies the floating image that DragSortListView shows while a row is dragged.
 * onCreateFloatView snapshots the visible row into a bitmap and shows it in a single ImageView
 * that is reused across drags. onDestroyFloatView clears that image and recycles the bitmap, so
 * each destroy must follow a create that returned a view.
 */
package com.cyrivex.main.stocksale.ui.market.draglistview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListDragFloatViewManager implements DragSortListView.FloatViewManager {

    private ImageView floatImageView;
    private Bitmap dragBitmap;
    private ListView listView;

    private int backgroundColor = Color.BLACK;

    public ListDragFloatViewManager(ListView listview) {
        this.listView = listview;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
        // do nothing

    }

    @Override
    public View onCreateFloatView(int position) {
        // Converts the adapter position into a child index. For example, position 5 with one
        // header and first visible position 3 gives child 3. The result is null when the row is
        // off screen.
        int itemPosition = position + listView.getHeaderViewsCount()
                - listView.getFirstVisiblePosition();

        View item = listView.getChildAt(itemPosition);
        if (item == null) {
            return null;
        }

        // Clears the pressed state so the snapshot does not show the touch highlight.
        item.setPressed(false);

        // Create a copy of the drawing cache so that it does not get recycled
        // by the framework when the list tries to clean up memory
        item.setDrawingCacheEnabled(true);
        dragBitmap = Bitmap.createBitmap(item.getDrawingCache());
        item.setDrawingCacheEnabled(false);

        if (floatImageView == null)
            floatImageView = new ImageView(listView.getContext());

        // The colour is read on each create, so setBackgroundColor takes effect from the next
        // drag.
        floatImageView.setBackgroundColor(backgroundColor);
        floatImageView.setPadding(0, 0, 0, 0);
        floatImageView.setImageBitmap(dragBitmap);
        floatImageView.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), item.getHeight()));

        return floatImageView;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);

        // dragBitmap is only set by a create that found its row, so this needs such a create
        // first.
        dragBitmap.recycle();
        dragBitmap = null;
    }
}
