/*
 * Tracks the visible slice of a candle list: firstIndex and lastIndex bound a window of up to
 * maxShowCount items within totalCount. Scrolling, resizing and area shifts end in clampLastIndex,
 * and a callback fires when a scroll reaches index 0.
 */
package com.sydedor.chart.utils;

public class KlineIndexController {
    
    public int maxShowCount = 0;
    public int totalCount = 0;
    public int lastIndex = 0;
    public int firstIndex = 0;

    //上次追加的数据量是否不为0,为0时滑到头不再通知
    private boolean hasData = true;
    private IndexFirstZeroCallback callback;
    
    public interface IndexFirstZeroCallback{
        public void onIndexFirstZero();
    }

    public void setCallback(IndexFirstZeroCallback whenIndexFirst0Callback) {
        callback = whenIndexFirst0Callback;
    }

    /**
     * 新数据的后移动
     * @param newListSize----新加的数据量
     */
    public void shiftIndexes(int newListSize) {
        // Used when items are added at the front: shifting both bounds keeps the same items on
        // screen. An empty batch turns the start-reached callback off.
        totalCount += newListSize;
        lastIndex+=newListSize;
        firstIndex+=newListSize;
        hasData = newListSize != 0;
    }

    public void setTotalCount(int newTotalCount) {
        if(totalCount != newTotalCount) {
            totalCount = newTotalCount;
            // A changed total jumps the window to the newest item.
            lastIndex = totalCount - 1;
            setMaxShowCount(maxShowCount);
        }
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
        updateFirstIndex(lastIndex, maxShowCount);
        clampLastIndex(lastIndex);
    }

    public void updateFirstIndex(final int lastTem, final int maxShowCount) {
        firstIndex = lastTem - maxShowCount + 1;
    }

    public void scrollBy(int moveCount) {
        // Positive counts move toward older items, and a move larger than lastIndex is dropped
        // entirely. Example: with total 100, window 20 and last 99, scrollBy(10) gives last 89 and
        // first 70.
        if (moveCount > lastIndex || totalCount < 1) {
            moveCount = 0;//因为是count从1算起,last算为0
        }
        int lastTem = lastIndex - moveCount;
        if (moveCount < 0 && lastTem > totalCount - 1) {
            lastTem = totalCount - 1;
        }

        updateFirstIndex(lastTem, maxShowCount);

        clampLastIndex(lastTem);
        
        if(moveCount != 0&& firstIndex == 0&&hasData&&callback !=null) {//满足条件是移动了并且滑动到头
            callback.onIndexFirstZero();
        }
    }

    public void clampLastIndex(int lastTem) {
        // A window running past the start is pinned to 0, ending at maxShowCount-1, or at the last
        // item when there are fewer items than that.
        if(firstIndex < 0) {
            firstIndex = 0;
            lastIndex = Math.min(totalCount - 1, maxShowCount - 1);
        } else if(lastTem > totalCount - 1) {//------如果最后一项大于总的数据的个数-----防止拖动时向左拖出距离
            lastIndex = totalCount - 1;
        } else if (lastTem >= 0) {
            lastIndex =  lastTem;
        }
    }

    public void shiftByAreaChange(int areaIndex, int newAreaIndex, int maxShow) {
        firstIndex += areaIndex - newAreaIndex;
        int lastTem = firstIndex + maxShow;
        
        clampLastIndex(lastTem);
    }
}
