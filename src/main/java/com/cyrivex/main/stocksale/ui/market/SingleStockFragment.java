/*
 * Shows one stock's quote page: a header with the latest price, change and percent change, a grid
 * of eight statistics, a pop-up with fuller figures, a list of related hotspot tags, and child
 * fragments for the chart, news and notices, and detail tabs. The caller sets the stock with
 * setParameter before the view is created. onCreateView first reads JSON cached on disk for that
 * stock, then, when flag is set, builds the child fragments and starts the network requests. Chart
 * results reach the page through a ChartListener, and the other four responses come through
 * DialogNetTask handlers. Each raw JSON response is kept in a field and written back to the cache
 * in onPause.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.BroadcastHelper;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.basebean.FreshDataBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsZjDataBean;
import com.sydedor.chart.server.ChartListener;
import com.sydedor.widget.DialogWidget;
import com.sydedor.widget.xlistview.NoDataAdapter;
import com.sydedor.widget.xlistview.callback.NoDataClickCallback;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.core.ApiUrls;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.common.DialogNetTask;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.common.StringResultHandler;
import com.cyrivex.main.stocksale.bean.FinanceBean;
import com.cyrivex.main.stocksale.bean.HotspotBean;
import com.cyrivex.main.stocksale.bean.ProfileBean;
import com.cyrivex.main.stocksale.bean.StcokHolderBean;
import com.cyrivex.main.stocksale.customviews.DropLayout;
import com.cyrivex.main.stocksale.customviews.HeaderView;
import com.cyrivex.main.stocksale.customviews.MyGridView;
import com.cyrivex.main.stocksale.customviews.MyScrollView;
import com.cyrivex.main.stocksale.customviews.basecontrols.MainBaseFragment;
import com.cyrivex.main.stocksale.customviews.RefreshHeaderView;
import com.cyrivex.main.stocksale.ui.market.fragments.ConsultFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NewsFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.consultfragments.NoticeFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.CapitalFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.DetailFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.FinanceFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.ProfileFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.detailfragments.StockHolderFragment;
import com.cyrivex.main.stocksale.ui.market.fragments.klinefragments.KFragment;
import com.cyrivex.main.stocksale.ui.market.api.MarketApi;
import com.cyrivex.main.stocksale.ui.market.api.NetworkChecker;
import com.cyrivex.main.stocksale.ui.webview.WebviewUI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The code, name and path fields must be set through setParameter before the fragment is attached,
 * because onCreateView reads them to fill the header, locate the cache and build the child
 * fragments.
 */
public class SingleStockFragment extends MainBaseFragment implements DropLayout.RefreshListener {
    /**
     * A FreshDataBean whose codeType equals this value gets the "创" badge in the header. The field
     * is static and not final, so a change applies to every instance.
     */
    public static String CODE_TYPE = "18";
    /**
     * Broadcast action sent on each refreshData call.
     */
    public static final String REFRESH_NOTIFY = "com.cyrivex.main.stocksale.refreshKData";

    private StockGridAdapter adapter;
    private MyGridView gridView;
    private int green;
    private int red;
    private int gray;
    private int white;
    private ProgressDialog netDialog = null;
    /**
     * Same order as the eight values succedResult puts in its grid array. StockGridAdapter chooses
     * colouring and formatting by matching these label texts, so renaming an entry changes how its
     * value is shown.
     */
    private String[] gridTitles = {
            "今开", "最高", "最低", "内盘", "换手率", "成交额", "成交量", "外盘",
    };
    /**
     * Placeholder values for the grid before any quote arrives. bindItem shows "--" unchanged and
     * never reads freshData for it.
     */
    private String[] nodata = {
            "--", "--", "--", "--", "--", "--", "--", "--",
    };
    private String[] nodataTopStr = {
            "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--"
    };

    /**
     * Null until the first succedResult; after that it holds sixteen values in the same order as
     * popupTopStr. showPopWindow passes it on as it stands, even while it is still null.
     */
    private String[] dataTopStr = null;

    private String[] nodataBotStr = {
            "--", "--", "--", "--", "--", "--", "--", "--"
    };
    private String[] dataBotStr = null;

    /**
     * Put into the bundle given to KFragment under "type"; nothing here changes it.
     */
    private int type = 1;

    private KFragment kFragment;
    private ConsultFragment consult;
    private NewsFragment newsFragment;
    private NoticeFragment noticeFragment;
    private DetailFragment detail;
    private CapitalFragment capitalFragment;
    private ProfileFragment profileFragment;
    private FinanceFragment financeFragment;
    private StockHolderFragment stockHolderFragment;
    private MyScrollView myScrollView;
    /**
     * Shared buffer for building the watchlist string in setItemClick; it is cleared before each
     * use.
     */
    private StringBuilder sb = new StringBuilder();
    private HashMap<String, String> hashMap = new HashMap<>();
    private HeaderView header;
    private View vLayout;
    private View hLayout;
    private TextView fake_zxj;
    private TextView fake_zd;
    private TextView fake_zf;
    private TextView fake_zxjcp;
    private TextView fake_zdcp;
    private TextView fake_zfcp;
    private String zxj;
    private String zd;
    private String zdf;
    private String zsjValue;
    /**
     * Copied from the latest fresh data. A value of 1 makes every price, change and grid value
     * render in gray.
     */
    private int status;
    private FreshDataBean freshData;
    private String failMessage;

    private ListView nodataList;
    private NoDataAdapter noDateAdapter;
    /**
     * Set by refreshData and cleared by the chart callbacks. After the first load, a chart failure
     * is reported only while this is true.
     */
    private boolean toRrefresh = false;
    private DropLayout dropLayout;
    /**
     * Stays 0 until chart data with fresh data first arrives, then becomes 1 and stays there.
     * While it is 0, every chart failure is shown to the user.
     */
    private int count = 0;//加载次数
    private String name; // 股票名称
    private String code; // 股票代码
    /**
     * When false, onCreateView shows only cached data, with no child fragments and no network
     * requests.
     */
    private boolean flag = false;

    //addstockbtn
    private ImageButton stockbtn;
    /**
     * The stored watchlist string. The click handler reads it again just before setItemClick, so
     * the append works on the latest list.
     */
    private String addStock;


    /**
     * Must run before any quote is drawn. onCreateView calls it before readCacheDataToFile, which
     * may colour views through succedResult.
     */
    public void setColor() {
        red = getResources().getColor(R.color.stock_red);
        green = getResources().getColor(R.color.stock_green);
        gray = getResources().getColor(R.color.cfwb_n_exitinput);
        white = getResources().getColor(R.color.cfwb_white);

    }

    private DialogWidget dialogWidget;
    private Paint mPaint = new TextPaint();
    private View hotspotLayout;
    private LinearLayout parentLayout;
    private HotspotBean hotspotData;
    private ImageButton hotbtn;
    /**
     * Measured width of parentLayout, used as the row width for the hotspot layout. It is 0 until
     * the one-shot pre-draw listener sets it.
     */
    private int length;
    /**
     * Counts hotspot draws. drawHotspot only appends rows, so the network handler draws only while
     * this is 0. Drawing from the cache raises it, so the network handler then skips drawing.
     */
    private int rdLoadNum;
    private View bottomLayout;
    private View nodataView;

    private View view;

    /**
     * Labels for the lower part of the pop-up, parallel to dataBotStr.
     */
    private String[] popupBotStr = {
            "净资产",
            "市净率",
            "市盈(动)",
            "市盈(静)",
            "总股本",
            "总市值",
            "流通股本",
            "流通市值"
    };
    /**
     * Labels for the upper part of the pop-up, parallel to dataTopStr.
     */
    private String[] popupTopStr = {
            "最新", "均价", "涨幅", "涨跌", "成交量", "成交额", "换手率", "量比",
            "最高", "最低", "今开", "昨收", "涨停", "跌停", "外盘", "内盘"
    };
    private OnBackCallback onBackCallback;

    /**
     * onBackCallback may be null; the back button checks for that.
     */
    public SingleStockFragment(com.velteren.common.ui.UiServer uiServer, OnBackCallback onBackCallback) {
        super(uiServer);
        this.onBackCallback = onBackCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_stock, container, false);

        // The order matters. initview binds the views, setColor loads the colours, and only then
        // does readCacheDataToFile run, since it may push cached data into those views through
        // succedResult.
        initview();
        setColor();

        readCacheDataToFile();
        if (flag) {
            initFragments();
            getData();
        }
        return view;
    }


    /**
     * 缓存文件路径
     */
    private String path;
    /**
     * Raw JSON of the last network response of each kind, saved to disk by writeCacheDataToFile.
     * Reading the cache does not fill these fields, so they stay null until a response arrives.
     */
    private String minsDataBeanJsonData;
    private String financeBeanJsonData;
    private String profileBeanJsonData;
    private String stcokHolderBeanJsonData;
    private String hotspotBeanJsonData;

    /**
     * Builds the cache directory path from the code, giving File.separator + "cache" +
     * File.separator + "zixuangu" + File.separator + code + File.separator. Unlike the other
     * overload, it does not touch AppState.
     */
    public void setParameter(String stockCode, String stockName, boolean flag) {
        this.code = stockCode;
        this.path = File.separator + "cache" + File.separator + "zixuangu" + File.separator + code + File.separator;
        this.name = stockName;
        this.flag = flag;
    }

    /**
     * Expects "code:name". The code is the text before the first colon and the name is the text
     * after the last one, so "600000:ABC" gives code "600000" and name "ABC". The string must
     * contain a colon, or substring(0, -1) throws. The name goes into AppState.currentName only
     * when it is non-empty, while AppState.currentCode is always replaced.
     */
    public void setParameter(String codeandname, boolean flag) {
        this.code = codeandname.substring(0, codeandname.indexOf(":"));
        this.path = File.separator + "cache" + File.separator + "zixuangu" + File.separator + code + File.separator;
        AppState.currentCode = code;
        this.name = codeandname.substring(codeandname.lastIndexOf(":") + 1, codeandname.length());
        this.flag = flag;
        if (!TextUtils.isEmpty(name)) AppState.currentName = name;
    }

    /**
     * Binds every view and listener. It runs before any data is read, so the later methods can
     * assume these fields are non-null.
     */
    private void initview() {
        header = (HeaderView) view.findViewById(R.id.header);
        vLayout = view.findViewById(R.id.single_vlayout);
        hLayout = view.findViewById(R.id.single_hlayout);
        fake_zxj = (TextView) view.findViewById(R.id.fake_zxj);
        fake_zd = (TextView) view.findViewById(R.id.fake_zd);
        fake_zf = (TextView) view.findViewById(R.id.fake_zf);
        fake_zxjcp = (TextView) view.findViewById(R.id.fake_zxjcp);
        fake_zdcp = (TextView) view.findViewById(R.id.fake_zdcp);
        fake_zfcp = (TextView) view.findViewById(R.id.fake_zfcp);
        // The name and code come from setParameter. succedResult fills them from the quote only
        // when they are empty.
        header.setStockName(name);
        header.setStockCode(code);
        gridView = (MyGridView) view.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initGridView();
        hotspotLayout = view.findViewById(R.id.single_containhotspot_layout);

        myScrollView = (MyScrollView) view.findViewById(R.id.single_scrollview);
        // A scroll event plays the hide animation on the bottom bar. Scrolling down shows hLayout
        // and scrolling up hides it again.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrolled() {
                Animation animation = AnimationUtils.loadAnimation(getTheActivity(), R.anim.translate_footer_invisile);
                bottomLayout.startAnimation(animation);
            }

            @Override
            public void onScrollDown() {
                hLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollUp() {
                hLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrollIdle() {

            }
        });

        nodataList = (ListView) view.findViewById(R.id.single_nodata_list);

        nodataView = view.findViewById(R.id.single_stock_nodata);

        parentLayout = (LinearLayout) view.findViewById(R.id.redian_layout);

        bottomLayout = view.findViewById(R.id.single_stock_bottom);
        //禁止从底部移动
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the bottom bar, so the events are not
                // handled elsewhere.
                return true;
            }
        });


        dropLayout = (DropLayout) view.findViewById(R.id.refresh_root);
        dropLayout.setRefreshListener(this);
        dropLayout.setPullDownElastic(new RefreshHeaderView(getActivity()));
        // The pull-to-refresh header starts with the time the view was created, formatted like
        // "2024年01月02日  09:30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String date = format.format(new Date());
        dropLayout.setFirstTime(date);


        ViewTreeObserver vto = parentLayout.getViewTreeObserver();
        // Removes itself on the first pre-draw, so length is read once, after layout has measured
        // parentLayout.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                parentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                length = parentLayout.getMeasuredWidth();
                return true;
            }
        });


        hotbtn = (ImageButton) view.findViewById(R.id.hotspot_imagebtn);
        hotbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Child 0 is the first hotspot row and is always visible. Whether child 1 is
                // visible shows if the list is currently expanded, so a click either hides rows 1
                // and up or shows all rows.
                if (parentLayout.getChildCount() > 1) {
                    if (parentLayout.getChildAt(1).getVisibility() == View.VISIBLE) {
                        for (int i = 0; i < parentLayout.getChildCount(); i++) {
                            if (i != 0)
                                parentLayout.getChildAt(i).setVisibility(View.GONE);
                        }
                        hotbtn.setBackgroundResource(R.drawable.open_btn);
                    } else {
                        for (int i = 0; i < parentLayout.getChildCount(); i++) {
                            parentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                        hotbtn.setBackgroundResource(R.drawable.close_btn);
                    }
                }
            }
        });

        // popup
        view.findViewById(R.id.single_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        // Leaving the page is handed to the owner through the callback; the fragment does nothing
        // else itself.
        view.findViewById(R.id.stock_toback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBackCallback != null) onBackCallback.onBack();
            }
        });

        // button
        stockbtn = (ImageButton) view.findViewById(R.id.stockbtn);
        // The add or delete icon reflects whether the stored watchlist already holds this code
        // when the view is built.
        addStock = PreferenceStore.getCode(getTheActivity());
        if (PreferenceStore.isSameCode(getTheActivity(), code)) {
            stockbtn.setBackgroundResource(R.drawable.delete_btn);
        } else {
            stockbtn.setBackgroundResource(R.drawable.add_btn);
        }

        stockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStock = PreferenceStore.getCode(getTheActivity());
                setItemClick();
            }
        });
        view.findViewById(R.id.stock_hxjy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trading web page only when the whole config chain is present and
                // tradeStock is non-empty; otherwise the click does nothing.
                if (AppState.appConfig != null && AppState.appConfig.config != null && AppState.appConfig.config.hx != null && StringUtil.isNotEmpty(AppState.appConfig.config.hx.tradeStock)) {
                    ActivityUtils.startActivityWithParams(getTheActivity(), WebviewUI.class, new String[]{"url", ApiUrls.buildAuthUrl(AppState.appConfig.config.hx.tradeStock)}, new String[]{"webviewtype", "tohx"});
                }
            }
        });
    }

    /**
     * Toggles this stock in the stored watchlist, a comma-separated list of "code:name" entries.
     * With a stored value of "600000:A", adding code "000001" named "B" stores
     * "600000:A,000001:B". With nothing stored, it stores just "000001:B".
     */
    public void setItemClick() {
        boolean isComplete = false;
        if (!PreferenceStore.isSameCode(getTheActivity(), code)) {
            if (StringUtil.isNotEmpty(addStock)) {
                sb.delete(0, sb.length());
                sb.append(addStock).append("," + code + ":" + name);
                PreferenceStore.putCode(getTheActivity(), sb.toString());
                stockbtn.setBackgroundResource(R.drawable.delete_btn);
            } else {
                sb.delete(0, sb.length());
                sb.append(code + ":" + name);
                PreferenceStore.putCode(getTheActivity(), sb.toString());
                stockbtn.setBackgroundResource(R.drawable.delete_btn);
            }
            isComplete = true;
        }

        // isComplete keeps a stock that was just added from being removed straight away, since
        // isSameCode would now find the new entry.
        if (!isComplete && PreferenceStore.isSameCode(getTheActivity(), code)) {
            PreferenceStore.putCodeApply(getTheActivity(), code);
            stockbtn.setBackgroundResource(R.drawable.add_btn);
        }
    }

    //绘制redian view
    public void drawHotspot(HotspotBean rdData, int length) {

        // Lays hotspot names out in rows no wider than length. It builds a list of indices where a
        // new row starts, then inflates one horizontal LinearLayout per row into parentLayout
        // without clearing what is already there.
        mPaint.setTextSize(getResources().getDimension(R.dimen.redian_tsize));


        float space = getResources().getDimension(R.dimen.redian_space);
        float bottom = getResources().getDimension(R.dimen.redian_bottom);
        float jianxi = getResources().getDimension(R.dimen.redian_jianxi);

        float totalLength = 0;
        int last = Integer.MIN_VALUE;

        // The widths are measured with the paint of a new TextView, which replaces mPaint.
        mPaint = new TextView(getTheActivity()).getPaint();
        List list = new ArrayList();
        int i = 0;
        // The first name costs its width plus jianxi, and each later one adds space as well. When
        // the running total passes length, index i starts a new row, so i is recorded and the
        // total restarts at that name's own width plus jianxi.
        for (i = 0; i < hotspotData.data.size(); i++) {
            Log.i("redianmingcidev", hotspotData.data.get(i).name);
            float curLength = mPaint.measureText(rdData.data.get(i).name);
            if (i == 0)
                totalLength = totalLength + curLength + (jianxi);
            else
                totalLength = totalLength + curLength + (jianxi) + space;
            if (totalLength > length) {
                last = i;
                list.add(Integer.valueOf(i));
                totalLength = curLength + jianxi;
            }
        }

        // Unless the last name itself started a row, the list size is added as the end of the
        // final row. Example: with length 100, jianxi 5, space 10 and three names 40 wide, the
        // totals are 45, then 100 (not over), then 155, so index 2 breaks, last is 2 and the list
        // stays [2].
        if (rdData.data.size() > 0 && last != rdData.data.size() - 1) {
            list.add(Integer.valueOf(rdData.data.size()));
        }

        // p is the first index of the current row. Each list entry is the exclusive end of that
        // row, so with [2] the first row holds names 0 and 1.
        int p = 0;
        for (i = 0; i < list.size(); i++) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = p; j < ((Integer) list.get(i)).intValue(); j++) {

                final View hotspot = LayoutInflater.from(getActivity()).inflate(R.layout.view_hotspot, null);
                setHotspotClick(hotspot, j);
                if (j == p) {
                    hotspot.setPadding(0, 0, 0, (int) bottom);
                } else {
                    hotspot.setPadding((int) space, 0, 0, (int) bottom);
                }
                TextView text = (TextView) hotspot.findViewById(R.id.hotspot_content);
                text.setText(rdData.data.get(j).name);
                layout.addView(hotspot);
            }
            p = ((Integer) list.get(i)).intValue();
            parentLayout.addView(layout);

            // When the last name started its own row, no end index covers it, so it gets a
            // separate final row. In the example above, name 2 is drawn here.
            if (i == list.size() - 1 && last == rdData.data.size() - 1) {
                LinearLayout mLayout = new LinearLayout(getActivity());
                mLayout.setOrientation(LinearLayout.HORIZONTAL);

                final View hotspot = LayoutInflater.from(getActivity()).inflate(R.layout.view_hotspot, null);
                setHotspotClick(hotspot, rdData.data.size() - 1);
                hotspot.setPadding(0, 0, 0, (int) bottom);
                TextView text = (TextView) hotspot.findViewById(R.id.hotspot_content);
                text.setText(rdData.data.get(rdData.data.size() - 1).name);
                mLayout.addView(hotspot);
                parentLayout.addView(mLayout);
            }

        }

        // When there is more than one row, only the first stays visible and the expand button
        // appears. With a single row the button keeps its layout visibility.
        if (parentLayout != null && parentLayout.getChildCount() > 1) {
            hotbtn.setVisibility(View.VISIBLE);
            for (i = 0; i < parentLayout.getChildCount(); i++) {
                if (i != 0)
                    parentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tag opens BkBdUI with the tag's code under "code" and its name under "hyName".
     */
    public void setHotspotClick(View layout, final int position) {
        final HotspotBean drawnData = hotspotData;
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The list is captured when the row is drawn, so position indexes the list the
                // row was drawn from.
                ActivityUtils.startActivityWithTwoExtras(getTheActivity(), drawnData.data.get(position).code, "code", drawnData.data.get(position).name, "hyName", BkBdUI.class);
            }
        });
    }

    /**
     * 弹出dailog
     */
    private void showPopWindow() {
        // A new dialog is built on each open. The data arrays may still be null before the first
        // quote, and succedResult pushes new values into this dialog while it is showing.
        dialogWidget = new DialogWidget(getTheActivity());
        dialogWidget.showStockWindow(zsjValue, status, popupTopStr, dataTopStr, popupBotStr, dataBotStr);
        dialogWidget.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWidget.dismiss();
            }
        });
        dialogWidget.show();
    }


    /**
     * Starts the grid with the titles and the "--" placeholders, so it shows eight cells before
     * any data arrives.
     */
    public void initGridView() {
        adapter = new StockGridAdapter(gridTitles, nodata);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建FragmentK等详情界面
     */
    public void initFragments() {
        // The bundle carries the stock code and type to the chart fragment.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("type", type);

        // Must come first, because ConsultFragment and DetailFragment take the child fragments it
        // creates as constructor arguments.
        initChileFragment();

        kFragment = KFragment.newInstance(uiServer, new ChartListener() {
            // The listener keeps its own toastNum starting at 0 and passes it to setToastNum on
            // every first-load failure.
            int toastNum = 0;

            @Override
            public void onItemSelected(String json) {
                // A successful chart response marks AppState.isLoaded, which refreshData reads,
                // and stores the raw JSON so onPause can cache it.
                AppState.isLoaded = true;
                minsDataBeanJsonData = json;
                MinsDataBean minsDataBean = JSON.parseObject(json, MinsDataBean.class);

                if (minsDataBean != null) {
                    FreshDataBean freshDataBean = minsDataBean.data.freshData;
                    if (freshDataBean != null) {
                        // Only a response that carries fresh data dismisses the progress dialog,
                        // swaps the no-data view for the scroll content and updates the header and
                        // grid.
                        netDialog.dismiss();
                        myScrollView.setVisibility(View.VISIBLE);
                        nodataView.setVisibility(View.GONE);
                        succedResult(freshDataBean);
                        if (count == 0) {
                            count++;
                        }
                        toRrefresh = false;
                    }
                    //资金流向
                    ZsZjDataBean zjDateBean = minsDataBean.data.zj;
                    if (zjDateBean != null) {
                        // The pie is filled only when at least one of the four fund-flow figures
                        // differs from "0.00". The values go in the order shlr, shlc, zllc, zllr.
                        if (!zjDateBean.zllc.equals("0.00") || !zjDateBean.zllr.equals("0.00") || !zjDateBean.shlr.equals("0.00") || !zjDateBean.shlc.equals("0.00")) {
                            String[] piedata = new String[]{
                                    zjDateBean.shlr, zjDateBean.shlc, zjDateBean.zllc, zjDateBean.zllr,
                            };
                            capitalFragment.setPieviewVisible();
                            capitalFragment.setNodataView();
                            capitalFragment.setItems(piedata);
                        }
                    }
                }
            }

            @Override
            public void onItemChanged(String respCode, String failMsg) {
                // A failure clears AppState.isLoaded, so the next refreshData shows failMessage
                // instead of restoring the header.
                AppState.isLoaded = false;
                netDialog.dismiss();
                failMessage = failMsg;
                // Failures are split into "netError" and everything else. In either case they
                // surface only on the first load (count 0) or after a pull or tap refresh
                // (toRrefresh). Other failures while data is already shown are silent.
                if (respCode.equals("netError")) {
                    if (count == 0) {
                        setHeaderwithNetError();
                        failResult(true);
                        setToastNum(toastNum);
                    } else if (toRrefresh) {
                        setHeaderwithNetError();
                        failResult(true);
                        toRrefresh = false;
                        UiUtil.showToast(getActivity(), failMsg);
                    }
                } else {
                    if (count == 0) {
                        setHeaderwithNetError();
                        // Non-network failures also hide the scroll content and show the no-data
                        // view.
                        otherError();
                        setToastNum(toastNum);
                    } else if (toRrefresh) {
                        setHeaderwithNetError();
                        otherError();
                        UiUtil.showToast(getActivity(), failMsg);
                        toRrefresh = false;
                    }
                }
            }
        });
        replaceChildFragment(R.id.tablayoutK, kFragment, null, false);
        kFragment.setArguments(bundle);

        // The consult and detail containers receive the child fragments created by
        // initChileFragment, and the code reaches them through those instances.
        consult = new ConsultFragment(uiServer, newsFragment, noticeFragment);
        replaceChildFragment(R.id.tablayout_consult, consult, null, false);
        detail = new DetailFragment(uiServer, capitalFragment, profileFragment, financeFragment, stockHolderFragment);
        replaceChildFragment(R.id.tablayout_detail, detail, null, false);

        // The progress dialog is shown at once and can be cancelled. A chart response with fresh
        // data, or a failure callback, dismisses it.
        netDialog = ProgressDialog.show(getActivity(), "", "连接中...", true, true);
    }


    /**
     * Left empty; both chart failure branches call it before their other handling.
     */
    public void setHeaderwithNetError() {
    }

    /**
     * Toasts the last failMessage when passed 0.
     */
    public void setToastNum(int toastNum) {
        if (toastNum == 0) {
            UiUtil.showToast(getActivity(), failMessage);
            toastNum++;
        }
    }

    /**
     * Hides the quote content and shows the no-data placeholder view.
     */
    public void otherError() {
        myScrollView.setVisibility(View.GONE);
        nodataView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty here. It is protected, and the network-error branch calls it with true.
     */
    protected void failResult(boolean isNetConnectFail) {

    }

    /**
     * Builds a callback that reruns refreshData when the no-data area is tapped.
     */
    protected NoDataClickCallback getCallbackOnCreateView() {
        NoDataClickCallback noDateLayoutClickCallback = new NoDataClickCallback() {
            @Override
            public void onNoDataClick() {
                refreshData();
            }
        };
        return noDateLayoutClickCallback;
    }

    /**
     * Text for when there is no data, returned as "暂时没有数据".
     */
    protected String getFailInfo() {
        return "暂时没有数据";
    }

    /**
     * Every detail fragment receives the code, and the news and notice fragments also receive the
     * name. This must run after setParameter.
     */
    public void initChileFragment() {
        capitalFragment = new CapitalFragment(uiServer, code);
        profileFragment = new ProfileFragment(uiServer, code);
        financeFragment = new FinanceFragment(uiServer, code);
        stockHolderFragment = new StockHolderFragment(uiServer, code);
        newsFragment = new NewsFragment(uiServer);
        noticeFragment = new NoticeFragment(uiServer);
        newsFragment.setCode(code, name);
        noticeFragment.setCode(code, name);
    }

    /**
     * Starts four independent requests, for finance, profile, stock holders and hotspots. Their
     * handlers can finish in any order, and each one only touches its own fragment or view plus
     * its own cached JSON field.
     */
    public void getData() {

        String url = MarketApi.buildCwUrl(code);
        Log.d("financedev", url);
        new DialogNetTask().execute(false, getActivity(), url, getNetConnet(),
                new StringResultHandler<FinanceBean>(getActivity()) {

                    @Override
                    public void onError(String respCode, String failMsg) {
                        showMessage("数据获取失败:" + failMsg);
                    }

                    @Override
                    public void onJson(String json) {
                        // The raw JSON is kept even when parsing gives null, so the response is
                        // still written to the cache.
                        FinanceBean financeBean = JSON.parseObject(json, FinanceBean.class);
                        financeBeanJsonData = json;
                        if (financeBean != null) {
                            getFocuse();
                            if (financeFragment != null) {
                                financeFragment.setFinanceBean(financeBean);
                            }
                        }
                    }
                });

        String jkUrl = MarketApi.buildJkUrl(code);
        Log.d("profileUrldev", jkUrl);
        new DialogNetTask().execute(false, getActivity(), jkUrl, getNetConnet(),
                new StringResultHandler<ProfileBean>(getActivity()) {

                    @Override
                    public void onError(String respCode, String failMsg) {
                        showMessage("数据获取失败:" + failMsg);
                    }

                    @Override
                    public void onJson(String json) {
                        profileBeanJsonData = json;
                        ProfileBean profileBean = JSON.parseObject(json, ProfileBean.class);
                        if (profileBean != null) {
                            // The fragment is null when getData runs before initChileFragment, and
                            // the result is then dropped.
                            if (profileFragment == null) return;
                            profileFragment.setProfileBean(profileBean);
                        }
                    }
                });

        String gdUrl = MarketApi.buildGdUrl(code);
        new DialogNetTask().execute(false, getActivity(), gdUrl, getNetConnet(),
                new StringResultHandler<StcokHolderBean>(getActivity()) {

                    @Override
                    public void onError(String respCode, String failMsg) {
                        showMessage("数据获取失败:" + failMsg);
                    }

                    @Override
                    public void onJson(String json) {
                        stcokHolderBeanJsonData = json;
                        StcokHolderBean stcokHolderBean = JSON.parseObject(json, StcokHolderBean.class);
                        if (stcokHolderBean != null) {
                            if (stockHolderFragment == null) return;
                            stockHolderFragment.setStcokHolderBean(stcokHolderBean);
                        }
                    }
                });

        String rdListUrl = MarketApi.buildRdListUrl(code);
        Log.d("hotspotUrldev", rdListUrl);
        new DialogNetTask().execute(false, getActivity(), rdListUrl, getNetConnet(),
                new StringResultHandler<HotspotBean>(getActivity()) {

                    @Override
                    public void onError(String respCode, String failMsg) {
                        showMessage("数据获取失败:" + failMsg);
                    }

                    @Override
                    public void onJson(String json) {
                        // The JSON is stored before the empty-list check, so an empty hotspot
                        // response is still cached.
                        hotspotBeanJsonData = json;
                        HotspotBean hotspotBean = JSON.parseObject(json, HotspotBean.class);
                        if (hotspotBean != null) {
                            // An empty list keeps the previous hotspotData and draws nothing.
                            if ((hotspotBean.data == null) || (hotspotBean.data.isEmpty()))
                                return;
                            hotspotData = hotspotBean;
                            // Drawn only when nothing has been drawn yet, whether from the cache
                            // or an earlier response. That keeps rows from being appended twice on
                            // refresh.
                            if (rdLoadNum == 0) {
                                drawHotspot(hotspotBean, length);
                                rdLoadNum++;
                            }

                            getFocuse();
                        }
                    }
                });
    }

    /**
     * Applies one quote to the header, the grid and an open pop-up. It is called both for cached
     * data and for live chart data.
     */
    public void succedResult(FreshDataBean freshDataBean) {
        freshData = freshDataBean;
        status = freshDataBean.status;

        // The header falls back to the quote's code and name only when setParameter left them
        // empty.
        if (TextUtils.isEmpty(code)) {
            header.setStockCode(freshDataBean.code);
        }
        if (TextUtils.isEmpty(name)) {
            header.setStockName(freshDataBean.name);
        }
        if (CODE_TYPE.equals(freshDataBean.codeType)) {
            header.setStockType("创", true);
        }

        // An empty latest price becomes "0.00" so the colour comparisons below have a number to
        // use.
        if (!TextUtils.isEmpty(freshDataBean.zxj)) {
            zxj = freshDataBean.zxj;
        } else {
            zxj = "0.00";
        }

        zd = freshDataBean.zd;
        zdf = freshDataBean.zdf;
        zsjValue = freshDataBean.zsj;
        // Same order as gridTitles. bindItem relies on that order to find the open, high, low and
        // turnover cells.
        String[] data = new String[]{
                freshDataBean.jkj, freshDataBean.zgj, freshDataBean.zdj,
                freshDataBean.np, freshDataBean.hsl, freshDataBean.cje, freshDataBean.cjl, freshDataBean.wp};

        // Same order as popupTopStr, and dataBotStr below follows popupBotStr.
        dataTopStr = new String[]{
                freshDataBean.zxj, freshDataBean.jj, freshDataBean.zdf, freshDataBean.zd,
                freshDataBean.cjl, freshDataBean.cje, freshDataBean.hsl, freshDataBean.lb,
                freshDataBean.zgj, freshDataBean.zdj, freshDataBean.jkj, freshDataBean.zsj,
                freshDataBean.zt, freshDataBean.dt, freshDataBean.wp, freshDataBean.np
        };

        dataBotStr = new String[]{
                freshDataBean.jzc, freshDataBean.sjl, freshDataBean.syl, freshDataBean.jsyl,
                freshDataBean.zgb, freshDataBean.zsz, freshDataBean.ltgb, freshDataBean.ltsz,
        };

        // The grid and header colours compare prices against zsjValue, so they are updated only
        // when a previous close is present.
        if (!TextUtils.isEmpty(zsjValue)) {
            setGridViewAdapter(data);
        }

        // An open pop-up is refreshed in place with the new values instead of being rebuilt.
        if (dialogWidget != null && dialogWidget.isShowing()) {
            dialogWidget.updateStockData(zsjValue, dataTopStr, dataBotStr);
        }
    }

    /**
     * A missing view is skipped, so the call is harmless when a layout lacks one of the header
     * views.
     */
    public void setFakeHeader(TextView textView, String data, int color) {
        if (textView != null) {
            textView.setText(data);
            textView.setTextColor(color);
        }
    }

    /**
     * Colours the header change, percent and price, then replaces the grid adapter with the new
     * values. Both views of each pair get the same text and colour.
     */
    public void setGridViewAdapter(String[] data) {
        // The colour is chosen in this order: status 1 gives gray, a price equal to the previous
        // close gives white, a minus sign gives green, and anything else gives red with a "+"
        // prefix. With zxj "10.50", zsj "10.00" and zd "0.50", the view shows "+0.50" in red.
        if (!TextUtils.isEmpty(zd)) {
            if (freshData.status == 1) {
                setFakeHeader(fake_zd, zd, gray);
                setFakeHeader(fake_zdcp, zd, gray);
            } else if (StringUtil.toFloat(zxj) == StringUtil.toFloat(zsjValue)) {
                setFakeHeader(fake_zd, zd, white);
                setFakeHeader(fake_zdcp, zd, white);
            } else if (zd.contains("-")) {
                setFakeHeader(fake_zd, zd, green);
                setFakeHeader(fake_zdcp, zd, green);
            } else {
                setFakeHeader(fake_zd, "+" + zd, red);
                setFakeHeader(fake_zdcp, "+" + zd, red);
            }
        }
        // Gray and white show the plain formatted percent with "%", while rising and falling
        // values go through formatSignedPercent.
        if (!TextUtils.isEmpty(zdf)) {
            if (freshData.status == 1) {
                setFakeHeader(fake_zf, StringUtil.formatPercentValue(zdf) + "%", gray);
                setFakeHeader(fake_zfcp, StringUtil.formatPercentValue(zdf) + "%", gray);
            } else if (StringUtil.toFloat(zxj) == StringUtil.toFloat(zsjValue)) {
                setFakeHeader(fake_zf, StringUtil.formatPercentValue(zdf) + "%", white);
                setFakeHeader(fake_zfcp, StringUtil.formatPercentValue(zdf) + "%", white);
            } else if (zdf.contains("-")) {
                setFakeHeader(fake_zf, StringUtil.formatSignedPercent(zdf), green);
                setFakeHeader(fake_zfcp, StringUtil.formatSignedPercent(zdf), green);
            } else {
                setFakeHeader(fake_zf, StringUtil.formatSignedPercent(zdf), red);
                setFakeHeader(fake_zfcp, StringUtil.formatSignedPercent(zdf), red);
            }
        }
        // The price is compared with the previous close numerically: higher is red, lower is green
        // and equal is white, unless status is 1.
        if (freshData.status == 1) {
            setFakeHeader(fake_zxj, zxj, gray);
            setFakeHeader(fake_zxjcp, zxj, gray);
        } else if (StringUtil.toFloat(zxj) > StringUtil.toFloat(zsjValue)) {
            setFakeHeader(fake_zxj, zxj, red);
            setFakeHeader(fake_zxjcp, zxj, red);
        } else if (StringUtil.toFloat(zxj) < StringUtil.toFloat(zsjValue)) {
            setFakeHeader(fake_zxj, zxj, green);
            setFakeHeader(fake_zxjcp, zxj, green);
        } else {
            setFakeHeader(fake_zxj, zxj, white);
            setFakeHeader(fake_zxjcp, zxj, white);
        }

        // A new adapter is built on each update instead of changing the values of the current one.
        adapter = new StockGridAdapter(gridTitles, data);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新Data
     */
    public void refreshData() {
        // netDialog and the child fragments that getData feeds exist only after initFragments.
        if (netDialog != null) {
            netDialog.show();
        }
        // AppState.isLoaded reflects the last chart callback. When it is true, the content is
        // shown and the header is restored from the last fresh data; otherwise the last failure
        // message is toasted again.
        if (AppState.isLoaded) {
            myScrollView.setVisibility(View.VISIBLE);
            nodataList.setVisibility(View.GONE);
            if (freshData != null) {
                header.setStockName(freshData.name);
                header.setStockCode(freshData.code);
            }
        } else {
            UiUtil.showToast(getActivity(), failMessage);
        }
        // Set before the broadcast so that a chart failure during this refresh is reported by the
        // listener.
        toRrefresh = true;
        BroadcastHelper.sendBroadcast(getActivity(), REFRESH_NOTIFY);
        // getData runs only when newsFragment exists, which is only after initChileFragment, so
        // the detail fragments it fills exist too.
        if (newsFragment != null) {
            newsFragment.getData();
            getData();
        }
    }

    @Override
    public void onResume() {
        // Moves focus back to vLayout and makes the bottom bar visible each time the page resumes.
        getFocuse();
        bottomLayout.setVisibility(View.VISIBLE);

        super.onResume();
    }

    /**
     * Returns the flag passed to setParameter.
     */
    public boolean getFlag() {
        return flag;
    }

    /**
     * Makes vLayout focusable and requests focus for it. The finance and hotspot handlers call
     * this after new content arrives.
     */
    public void getFocuse() {
        vLayout.setFocusable(true);
        vLayout.setFocusableInTouchMode(true);
        vLayout.requestFocus();
    }

    @Override
    public void onRefresh(DropLayout view) {
        // The refresh work is posted 100 ms later. finishRefresh runs right after the requests are
        // started, so the pull header closes before any response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                dropLayout.finishRefresh("");
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on each pause, so the next onCreateView for the same code can show this data
        // straight away.
        writeCacheDataToFile();
    }

    /**
     * 存Json数据文件到本地
     */
    public void writeCacheDataToFile() {
        // Nothing is written without a network connection. Fields that are still null are skipped
        // too, so older cache files for those kinds are left as they are.
        boolean ifConnect = NetworkChecker.isNetworkAvailable(getTheActivity());
        if (ifConnect) {
            if (minsDataBeanJsonData != null) {
                String fileName = "minsDataBean.json";
                FileUtils.writeJsonFile(getTheActivity(), path, fileName, minsDataBeanJsonData);
            }
            if (financeBeanJsonData != null) {
                String fileName = "financeBean.json";
                FileUtils.writeJsonFile(getTheActivity(), path, fileName, financeBeanJsonData);
            }
            if (profileBeanJsonData != null) {
                String fileName = "profileBean.json";
                FileUtils.writeJsonFile(getTheActivity(), path, fileName, profileBeanJsonData);
            }
            if (stcokHolderBeanJsonData != null) {
                String fileName = "stcokHolderBean.json";
                FileUtils.writeJsonFile(getTheActivity(), path, fileName, stcokHolderBeanJsonData);
            }
            if (hotspotBeanJsonData != null) {
                String fileName = "hotspotBean.json";
                FileUtils.writeJsonFile(getTheActivity(), path, fileName, hotspotBeanJsonData);
            }
        }
    }


    /**
     * 读本地数据文件到内存
     */
    public void readCacheDataToFile() {
        // Only the chart data and hotspot files are read back. Cached fresh data goes straight
        // through succedResult, which needs initview and setColor to have run.
        String json = FileUtils.readJsonFile(getTheActivity(), path, "minsDataBean.json");
        if (json != null && !json.equals("")) {
            MinsDataBean minsDataBean = JSON.parseObject(json, MinsDataBean.class);
            if (minsDataBean != null && minsDataBean.data != null) {
                FreshDataBean freshDataBean = minsDataBean.data.freshData;
                if (freshDataBean != null) {
                    succedResult(freshDataBean);
                }
            }
        }

        String hotspotBeandata = FileUtils.readJsonFile(getTheActivity(), path, "hotspotBean.json");
        // The hotspot file must also start with "{" before it is parsed.
        if (hotspotBeandata != null && !hotspotBeandata.equals("") && hotspotBeandata.startsWith("{")) {
            HotspotBean hotspotBean = JSON.parseObject(hotspotBeandata, HotspotBean.class);
            if (hotspotBean != null) {
                if ((hotspotBean.data == null) || (hotspotBean.data.isEmpty()))
                    return;
                hotspotData = hotspotBean;
                boolean ifConnect = NetworkChecker.isNetworkAvailable(getTheActivity());
                // Cached hotspots are drawn only when there is no network; otherwise the live
                // response draws them. The draw is posted to parentLayout, and because the
                // runnable reads the length field only when it runs, it can use the width set by
                // the pre-draw listener. rdLoadNum is raised at once, so a later network response
                // does not draw a second set of rows.
                if (!ifConnect && hotspotData != null) {
                    parentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            drawHotspot(hotspotData, length);
                        }
                    });
                    rdLoadNum++;
                }
            }
        }
    }

    /**
     * Feeds the eight-cell grid from two parallel arrays. Titles are looked up by position, so
     * both arrays need the same length and order.
     */
    private class StockGridAdapter extends BaseAdapter {
        private String[] titles;
        private String[] values;

        private StockGridAdapter(String[] title, String[] data) {
            this.titles = title;
            this.values = data;
        }

        /**
         * The count is the length of the values array, which is eight for both the placeholders
         * and a quote.
         */
        @Override
        public int getCount() {
            int ret = 0;
            if (values.length != 0 && !values.equals(null)) {
                ret = values.length;
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, and bindItem caches the two text views on it
         * through the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret;
            if (convertView != null) {
                ret = convertView;
            } else {
                ret = LayoutInflater.from(getActivity()).inflate(R.layout.view_common_item, parent, false);
            }
            bindItem(ret, values, position);
            return ret;
        }

        /**
         * Binds one title and value, and reads freshData only for real values. Real values reach
         * the adapter only through setGridViewAdapter, after succedResult has set freshData.
         */
        public void bindItem(View ret, String[] data, int position) {
            ItemHolder holder = (ItemHolder) ret.getTag();
            if (holder == null) {
                holder = new ItemHolder();
                holder.titleView = (TextView) ret.findViewById(R.id.gridview_title_tv);
                holder.valueView = (TextView) ret.findViewById(R.id.gridview_data_tv);

                ret.setTag(holder);
            }
            holder.titleView.setText(titles[position]);
            // "--" is shown unchanged, and an empty value is also shown as "--".
            if (!"--".equals(data[position])) {
                if (!TextUtils.isEmpty(data[position])) {
                    // Open, high and low are coloured against the previous close: gray when status
                    // is 1, red when higher and green when lower.
                    if ("今开".equals(titles[position]) || "最高".equals(titles[position]) || "最低".equals(titles[position])) {
                        holder.valueView.setText(data[position]);
                        if (freshData.status == 1) {
                            holder.valueView.setTextColor(gray);
                        } else if (StringUtil.toFloat(data[position]) > StringUtil.toFloat(zsjValue)) {
                            holder.valueView.setTextColor(red);
                        } else if (StringUtil.toFloat(data[position]) < StringUtil.toFloat(zsjValue)) {
                            holder.valueView.setTextColor(green);
                        }
                    } else if ("换手率".equals(titles[position])) {
                        if (freshData.status == 1) {
                            holder.valueView.setTextColor(gray);
                        }

                        // Turnover arrives as a fraction and is multiplied by 100 for display. For
                        // example "0.0123" becomes 1.23, which is shown as "1.23%".
                        String formatData = String.valueOf(Float.valueOf(data[position]) * 100);
                        holder.valueView.setText(StringUtil.formatTwoDecimals(formatData) + "%");
                    } else {
                        if (freshData.status == 1) {
                            holder.valueView.setTextColor(gray);
                        }
                        holder.valueView.setText(data[position]);
                    }
                } else {
                    holder.valueView.setText("--");
                }
            } else {
                holder.valueView.setText(data[position]);
            }
        }

        /**
         * Holds the two text views of one cell so they are looked up only when a view is first
         * bound.
         */
        private class ItemHolder {
            TextView titleView;
            TextView valueView;
        }
    }

    /**
     * Called by the back button, giving the owner of this fragment control over what leaving the
     * page does.
     */
    public interface OnBackCallback {
        public void onBack();
    }
}
