/*
 * Gathers this package's resource IDs into nested classes grouped by resource type, so widget code
 * can refer to styles, strings, layouts, drawables, colors and view IDs through one place. Nearly
 * every constant is a plain copy of the same-named field in this package's R class; R needs no
 * import because it lives in the same package. Styleable is the exception, holding literal numbers
 * with no link to R. The values are resource IDs, not the resources themselves; a context's
 * resources must resolve them into strings, colors, drawables or views.
 */
package com.sydedor.widget;

/**
 * 说明 该类中定义基础库中使用的资源名称
 */
public final class WidgetResources {

	/**
	 * 自定义样式
	 */
	public static final class StyleRes {

		/**
		 * Each entry copies its R.style field, so removing or renaming the style resource stops
		 * this class from compiling until the constant is updated here too.
		 */
		public static final int AppBaseTheme = R.style.AppBaseTheme;
		public static final int AppTheme = R.style.AppTheme;
		/**
		 * The same name appears in LayoutRes; the two read different R classes, so they hold
		 * unrelated IDs and must not be used in place of each other.
		 */
		public static final int widget_custom_dialog = R.style.widget_custom_dialog;
		public static final int widget_custom_dialog_downlist = R.style.widget_custom_dialog_downlist;
		public static final int widget_fill = R.style.widget_fill;
		public static final int widget_fill_wrap = R.style.widget_fill_wrap;
		public static final int widget_listItemButtomImage = R.style.widget_listItemButtomImage;
		/**
		 * Passing one of these where a layout or drawable ID is expected would fail, since the IDs
		 * of each resource type are separate.
		 */
		public static final int widget_wrap = R.style.widget_wrap;

	}
	
	// 自定义styleable
	public static final class Styleable {

		/**
		 * attr: headerConfig_background
		 */
		public static final int headerConfig_background = 4;
		/**
		 * attr: headerConfig_showRight
		 */
		public static final int headerConfig_showRight = 1;
		/**
		 * attr: headerConfig_showleft
		 */
		public static final int headerConfig_showleft = 2;
		/**
		 * attr: headerConfig_showleft_blue
		 */
		public static final int headerConfig_showleft_blue = 3;
		/**
		 * attr: headerConfig_title
		 */
		public static final int headerConfig_title = 0;
		/**
		 * Attributes that can be used with a headerConfig.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #headerConfig_background headerConfig_background}</code></td><td></td></tr>
		 * <tr><td><code>{@link #headerConfig_showRight headerConfig_showRight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #headerConfig_showleft headerConfig_showleft}</code></td><td></td></tr>
		 * <tr><td><code>{@link #headerConfig_showleft_blue headerConfig_showleft_blue}</code></td><td></td></tr>
		 * <tr><td><code>{@link #headerConfig_title headerConfig_title}</code></td><td></td></tr>
		 * </table>
		 */
		public static final int[] headerConfig = {
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016
		};

	}
		
	
	// 自定义string 资源
	public static final class StringRes {

		/**
		 * Like every entry in this class, it holds a string resource ID, so the text itself comes
		 * from a context's resources, which also pick the matching locale.
		 */
		public static final int app_name = R.string.app_name; // 应用名
		public static final int xlistview_footer_hint_nomore = R.string.xlistview_footer_hint_nomore;
		public static final int xlistview_footer_hint_normal = R.string.xlistview_footer_hint_normal;
		/**
		 * The header and footer hint strings each come as a set of three constants, one per name
		 * suffix, and they change together whenever the matching R.string entries change.
		 */
		public static final int xlistview_footer_hint_ready = R.string.xlistview_footer_hint_ready;
		public static final int xlistview_header_hint_loading = R.string.xlistview_header_hint_loading;
		public static final int xlistview_header_hint_normal = R.string.xlistview_header_hint_normal;
		public static final int xlistview_header_hint_ready = R.string.xlistview_header_hint_ready;
		/**
		 * The last entry of the header group; it is an ID like the rest and carries no text of its
		 * own.
		 */
		public static final int xlistview_header_last_time = R.string.xlistview_header_last_time;
		
	}

	// 布局文件
	public static final class LayoutRes {

		/**
		 * Layout IDs are suited to a LayoutInflater or setContentView; each one copies the
		 * same-named R.layout field.
		 */
		public static final int control_pop_item = R.layout.control_pop_item;
		public static final int control_pop_listview = R.layout.control_pop_listview;
		public static final int control_pop_touming_bg = R.layout.control_pop_touming_bg;
		/**
		 * PullRefreshHelper inflates this layout, then looks up the child views named in IdRes's
		 * head_ constants, so that layout must contain all of them.
		 */
		public static final int control_pull_to_refresh_head = R.layout.control_pull_to_refresh_head;
		public static final int nodate_layout = R.layout.nodate_layout;
		public static final int singlestock_window = R.layout.singlestock_window;
		public static final int singlestock_window_item = R.layout.singlestock_window_item;
		/**
		 * This holds a layout ID; the style of the same name is StyleRes.widget_custom_dialog.
		 */
		public static final int widget_custom_dialog = R.layout.widget_custom_dialog;
		public static final int widget_custom_dialog_left = R.layout.widget_custom_dialog_left;
		public static final int widget_custom_dialog_notitle = R.layout.widget_custom_dialog_notitle;
		public static final int widget_custom_dialog_topclose_nobtn = R.layout.widget_custom_dialog_topclose_nobtn;
		public static final int widget_dialog_customview = R.layout.widget_dialog_customview;
		public static final int widget_header = R.layout.widget_header;
		public static final int widget_notitle_dialog = R.layout.widget_notitle_dialog;
		/**
		 * The two xlistview layouts pair with the xlistview_ entries in IdRes, whose views sit
		 * inside them.
		 */
		public static final int xlistview_footer = R.layout.xlistview_footer;
		public static final int xlistview_header = R.layout.xlistview_header;

	}
		
	// 图片
	public static final class DrawableRes {

		/**
		 * Drawable IDs are not images; a context's resources must load them before they can be
		 * drawn.
		 */
		public static final int baselist_nodata_refresh = R.drawable.baselist_nodata_refresh;
		public static final int cuntrol_down_menu_02 = R.drawable.cuntrol_down_menu_02;
		public static final int no_date_icon = R.drawable.no_date_icon;
		public static final int pop_menu = R.drawable.pop_menu;
		public static final int popup_close = R.drawable.popup_close;
		/**
		 * Each copies its R.drawable field, so a missing drawable resource stops this class from
		 * compiling.
		 */
		public static final int progressbar_gray = R.drawable.progressbar_gray;
		public static final int progressbar_red = R.drawable.progressbar_red;
		public static final int singlestock_popup_shape = R.drawable.singlestock_popup_shape;
		public static final int widget_bg_blue_btn = R.drawable.widget_bg_blue_btn;
		public static final int widget_dialog_bg_shape = R.drawable.widget_dialog_bg_shape;
		public static final int widget_dialog_shape = R.drawable.widget_dialog_shape;
		public static final int widget_frameline = R.drawable.widget_frameline;
		public static final int widget_frameline_e5e5e5 = R.drawable.widget_frameline_e5e5e5;
		public static final int widget_ht_vetical_line = R.drawable.widget_ht_vetical_line;
		public static final int widget_listfenggexian = R.drawable.widget_listfenggexian;
		public static final int widget_n_bet_home = R.drawable.widget_n_bet_home;
		public static final int widget_n_cfm_listline = R.drawable.widget_n_cfm_listline;
		/**
		 * The up and down variants are separate resources, each with its own ID.
		 */
		public static final int widget_score_arrow_down = R.drawable.widget_score_arrow_down;
		public static final int widget_score_arrow_up = R.drawable.widget_score_arrow_up;
		public static final int widget_title_back_blue = R.drawable.widget_title_back_blue;
		public static final int widget_title_back_zc = R.drawable.widget_title_back_zc;
		public static final int widget_title_down = R.drawable.widget_title_down;
		public static final int widget_title_right_zc = R.drawable.widget_title_right_zc;
		public static final int widget_title_up = R.drawable.widget_title_up;
		/**
		 * Like the other drawable entries, these are resolved into images through a context's
		 * resources.
		 */
		public static final int xlistview_arrow = R.drawable.xlistview_arrow;
		public static final int xlistview_newarrow = R.drawable.xlistview_newarrow;
		public static final int xlistview_progress_icon = R.drawable.xlistview_progress_icon;

	}
		
	/**
	 * The values are color resource IDs, not ARGB color values; passing one straight to a method
	 * that expects a color int gives a wrong color, so it must first be resolved through a
	 * context's resources.
	 */
	public static final class ColorRes{

		/**
		 * Each entry copies the same-named R.color field, so renaming a color resource means
		 * changing it here too.
		 */
		public static final int mainfooter_bg = R.color.mainfooter_bg;
		public static final int single_dialog_backgroud = R.color.single_dialog_backgroud;
		public static final int single_dialog_line = R.color.single_dialog_line;
		public static final int single_popwindow_backgroud = R.color.single_popwindow_backgroud;
		public static final int single_popwindow_gray = R.color.single_popwindow_gray;
		public static final int single_popwindow_green = R.color.single_popwindow_green;
		public static final int single_popwindow_red = R.color.single_popwindow_red;
		public static final int widget_115_top_textup = R.color.widget_115_top_textup;
		public static final int widget_115trend_switch_bottom = R.color.widget_115trend_switch_bottom;
		public static final int widget_115trend_switch_text_down = R.color.widget_115trend_switch_text_down;
		public static final int widget_115trend_switch_top = R.color.widget_115trend_switch_top;
		/**
		 * A name holding digits or letters still refers to a resource by that exact name, not to a
		 * color value.
		 */
		public static final int widget_929292_hui = R.color.widget_929292_hui;
		public static final int widget_bantouming1 = R.color.widget_bantouming1;
		public static final int widget_bantouming2 = R.color.widget_bantouming2;
		public static final int widget_black = R.color.widget_black;
		public static final int widget_blue_bright = R.color.widget_blue_bright;
		public static final int widget_blue_light = R.color.widget_blue_light;
		public static final int widget_bulebtn = R.color.widget_bulebtn;
		public static final int widget_deepbluebtn = R.color.widget_deepbluebtn;
		public static final int widget_desktopbg = R.color.widget_desktopbg;
		public static final int widget_dialog_basetext = R.color.widget_dialog_basetext;
		public static final int widget_dialog_btntext = R.color.widget_dialog_btntext;
		public static final int widget_dialog_gray_bg = R.color.widget_dialog_gray_bg;
		public static final int widget_dialog_text = R.color.widget_dialog_text;
		public static final int widget_dialog_text_red = R.color.widget_dialog_text_red;
		public static final int widget_dialog_titletext = R.color.widget_dialog_titletext;
		/**
		 * Both dialog color entries are resource IDs that a context must resolve before use.
		 */
		public static final int widget_dialogred = R.color.widget_dialogred;
		public static final int widget_e_blue = R.color.widget_e_blue;
		public static final int widget_green_light = R.color.widget_green_light;
		public static final int widget_guess_title = R.color.widget_guess_title;
		public static final int widget_huibgbtn = R.color.widget_huibgbtn;
		public static final int widget_jclq_text_ouzhi = R.color.widget_jclq_text_ouzhi;
		public static final int widget_n_bgred = R.color.widget_n_bgred;
		public static final int widget_n_deskbg1 = R.color.widget_n_deskbg1;
		public static final int widget_n_txtblack = R.color.widget_n_txtblack;
		public static final int widget_n_txtblue = R.color.widget_n_txtblue;
		public static final int widget_n_txtgray = R.color.widget_n_txtgray;
		public static final int widget_newblueTxt = R.color.widget_newblueTxt;
		public static final int widget_orange_light = R.color.widget_orange_light;
		public static final int widget_orange_text = R.color.widget_orange_text;
		public static final int widget_orange_text1 = R.color.widget_orange_text1;
		public static final int widget_orange_text2 = R.color.widget_orange_text2;
		public static final int widget_red_light = R.color.widget_red_light;
		public static final int widget_table_gray = R.color.widget_table_gray;
		public static final int widget_touming = R.color.widget_touming;
		public static final int widget_trend_gray1 = R.color.widget_trend_gray1;
		public static final int widget_white = R.color.widget_white;
		public static final int widget_x115bell = R.color.widget_x115bell;
		/**
		 * The last color entry; adding a color resource means adding a matching line here by hand.
		 */
		public static final int widget_zc_title = R.color.widget_zc_title;
		
	}
	


	/**
	 * View IDs for findViewById; each is only found when the layout being searched contains a view
	 * with that ID.
	 */
	public static final class IdRes {
      
	        public static final int dialog_layout = R.id.dialog_layout;
		    public static final int linear_root = R.id.linear_root;
	        public static final int hTitle = R.id.hTitle;
	        public static final int rightTV = R.id.rightTV;
	        public static final int woquTV = R.id.woquTV;
	        public static final int infoTV = R.id.infoTV;
	        /**
	         * The xlistview_footer_ and xlistview_header_ IDs belong to views inside the two
	         * xlistview layouts listed in LayoutRes.
	         */
	        public static final int xlistview_footer_content = R.id.xlistview_footer_content;
	        public static final int xlistview_footer_progressbar = R.id.xlistview_footer_progressbar;
	        public static final int xlistview_footer_hint_textview = R.id.xlistview_footer_hint_textview;
	        public static final int xlistview_header_content = R.id.xlistview_header_content;
	        public static final int xlistview_header_arrow = R.id.xlistview_header_arrow;
	        public static final int xlistview_header_progressbar = R.id.xlistview_header_progressbar;
	        public static final int xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
	        public static final int xlistview_header_text = R.id.xlistview_header_text;
	        public static final int xlistview_header_time = R.id.xlistview_header_time;

		/**
		 * The pop_ IDs are looked up in the pop layouts listed in LayoutRes.
		 */
		public static final int pop_listview = R.id.pop_listview;
		public static final int pop_item_txt = R.id.pop_item_txt;
		public static final int pop_item = R.id.pop_item;
		public static final int control_pull_bgcontrol = R.id.control_pull_bgcontrol;
		public static final int head_contentLayout = R.id.head_contentLayout;
		/**
		 * PullRefreshHelper looks up the head_ views by name through UiUtil rather than through
		 * these constants, so renaming a resource means changing both places.
		 */
		public static final int head_arrowImageView = R.id.head_arrowImageView; // 指示箭头
		public static final int head_progressBar = R.id.head_progressBar; // 刷新进度条
		
		public static final int head_tipsTextView = R.id.head_tipsTextView; // 刷新提示文字 （ 下拉刷新, 松开刷新 ）
		public static final int head_lastUpdatedTextView = R.id.head_lastUpdatedTextView; // 最后更新时间
		
		/**
		 * The singlestock_ IDs are searched for in the singlestock window layouts listed in
		 * LayoutRes.
		 */
		public static final int singlestock_window_title = R.id.singlestock_window_title; // 查看详情弹出框的标题
		public static final int singlestock_window_layout1 = R.id.singlestock_window_layout1;
		public static final int singlestock_close_window = R.id.singlestock_close_window; // 查看详情弹出框关闭按钮
		public static final int singlestock_window_layout2 = R.id.singlestock_window_layout2;	// 查看详情弹出框	二级列布局
		public static final int gridview1 = R.id.gridview1;
		public static final int gridview2 = R.id.gridview2;
		public static final int singlestock_window_content = R.id.singlestock_window_content;
		 public static final int singlestock_window_data = R.id.singlestock_window_data;

		
		/**
		 * These IDs are found only in layouts that declare them; findViewById returns null when
		 * they are missing.
		 */
		public static final int txtBack = R.id.txtBack; // 关闭
		public static final int viewCenter = R.id.viewCenter;// 标题
		public static final int viewLeft = R.id.viewLeft; // 左侧按钮
		public static final int viewRight = R.id.viewRight; // 右侧按钮

		/**
		 * Copied from R.id like every other entry in this class.
		 */
		public static final int close = R.id.close; // 窗口关闭按钮
		public static final int linear_boot = R.id.linear_boot; // 窗口样式定制
		public static final int customLayout = R.id.customLayout; 
		public static final int bottomLayout = R.id.bottomLayout;
		
		/**
		 * These line IDs are separate from the line drawables listed in DrawableRes.
		 */
		public static final int titeLine = R.id.titeLine; 
		public static final int bottomLine = R.id.bottomLine; 
		public static final int btnVerLine = R.id.btnVerLine;
		
		/**
		 * Copied from R.id like the other view IDs.
		 */
		public static final int imgAD = R.id.imgAD;
		
        /**
         * 标题
         */
		public static final int dialogTitle = R.id.dialogTitle;
		
	     /**
         * 内容
         */
        public static final int dialogMsg = R.id.dialogMsg;
		
	     /**
         * 显示指定布局
         */
        public static final int layoutDialog = R.id.layoutDialog ;
        
        
        
		/**
		 * 确认按钮
		 */
		public static final int diaBtnRight =  R.id.diaBtnRight;
		/**
		 * 取消按钮
		 */
		public static final int diaBtnLeft = R.id.diaBtnLeft;
	
		
		/**
		 * 网络连接失败布局
		 */
		public static final int netErrorLayout = R.id.netErrorLayout;
		
		/**
		 * 网络连接失败布局提示语句
		 */
		public static final int netErrorTV = R.id.netErrorTV;
		
		
	}
	
}
