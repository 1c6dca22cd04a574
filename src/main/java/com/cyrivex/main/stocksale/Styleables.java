/*
 * Holds index constants and matching int arrays for two groups, DragSortListView and headerConfig.
 * Each named int is a position in its group's array. The 18 DragSortListView constants cover
 * indices 0 to 17 of its 18 entries, and the 5 headerConfig constants cover indices 0 to 4 of its
 * 5 entries.
 */
package com.cyrivex.main.stocksale;

public final class Styleables {

    public static final class Styleable {

        /**
         * The constants are not listed in index order. For example, float_background_color is 1
         * and selects the second array entry, while sort_enabled is 17 and selects the last.
         */
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 12;
        public static final int DragSortListView_drag_scroll_start = 13;
        public static final int DragSortListView_drag_start_mode = 11;
        public static final int DragSortListView_drop_animation_duration = 4;
        public static final int DragSortListView_fling_handle_id = 8;
        public static final int DragSortListView_float_alpha = 2;
        public static final int DragSortListView_float_background_color = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 14;
        public static final int DragSortListView_remove_animation_duration = 3;
        public static final int DragSortListView_remove_enabled = 6;
        public static final int DragSortListView_remove_mode = 7;
        public static final int DragSortListView_click_remove_id = 9;
        public static final int DragSortListView_slide_shuffle_speed = 5;
        public static final int DragSortListView_track_drag_sort = 15;
        public static final int DragSortListView_sort_enabled = 17;
        public static final int DragSortListView_use_default_controller = 16;

        public static final int[] DragSortListView = {
                2130771968, 2130771969, 2130771970,
                2130771971, 2130771972,
                2130771973, 2130771974, 2130771975,
                2130771976, 2130771977, 2130771978,
                2130771979, 2130771980, 2130771981,
                2130771982, 2130771983,
                2130771984,2130771985
        };

        public static final int headerConfig_title=0;//标题
        public static final int headerConfig_showRight=1;
        public static final int headerConfig_showleft=2;
        public static final int headerConfig_showleft_blue=3;
        public static final int headerConfig_background=4;

        /**
         * Five entries indexed by the headerConfig_ constants above; showleft_blue at 3 selects
         * the fourth.
         */
        public static final int[] headerConfig = {
                2130771986, 2130771987,
                2130771988,2130771989,
                2130771990
        };

    }
}
