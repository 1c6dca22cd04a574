/*
 * Hosts a StockView chart that shows one of three views: a minute trend, a five-day minute trend
 * or a K-line. A radio group of five buttons picks the view, and the day, month and year buttons
 * all share the K-line view with a different period. A matching drawer is built lazily, and data
 * is requested through StockDataLoader. Its callbacks feed the drawer, the landscape top bar, the
 * order book and an outside ChartListener. K-line pages are tracked with offset/preOffset and
 * guarded by isLoading, while MACD, KDJ and RSI requests follow the K-line paging. Those indicator
 * callbacks set static ChartFlags that later decide whether an indicator is reloaded with the next
 * page. onCreateView must run before any drawer or callback work, because both use stockView.
 */
package com.sydedor.chart.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.R;
import com.sydedor.chart.entity.ChartFlags;
import com.sydedor.chart.entity.ChartSettings;
import com.sydedor.chart.entity.KdjChartData;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MacdChartData;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.RsiChartData;
import com.sydedor.chart.entity.basebean.FreshDataBean;
import com.sydedor.chart.entity.basebean.GG5DataBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZsZjDataBean;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.server.BaseChartDrawer;
import com.sydedor.chart.server.ChartDrawer;
import com.sydedor.chart.server.ChartListener;
import com.sydedor.chart.server.ChartRenderer;
import com.sydedor.chart.server.TouchStockPainter;
import com.sydedor.chart.server.TrendChartPainter;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.KlineIndexController;
import com.sydedor.chart.utils.netutils.StockDataLoader;
import com.sydedor.chart.views.OrderBookView;
import com.sydedor.chart.views.StockView;

/**
 * Subclasses supply the right-hand panel, the ChartSettings for each view type, and the top strips
 * filled when a point is touched.
 */
public abstract class BaseExpandChartFragment extends BaseChartDataFragment {

    protected View mainView;
    protected StockView stockView;
    /**
     * Set from yClose in onMinsData. It is the base that getPriceColor compares against and is
     * passed to the order book. Until minute data arrives it stays 0.
     */
    protected float zsj = 0;


    protected FrameLayout rightLayout;
    protected LinearLayout rightSubLayout;
    /**
     * Replaced every time getDrawServer builds a drawer, so its callback always matches the
     * current view type.
     */
    protected TouchStockPainter touchEvent;


    protected RadioGroup group, radioGroup_line;


    protected TextView stockName;
    protected TextView stockPrice;
    protected TextView stocVol;
    protected TextView stocTime;

    /**
     * Assigned only in onKlineData. The indicator callbacks and getDrawCjlCallback touch the
     * renderer only after a K-line response has filled this.
     */
    private BaseChartDrawer server;
    protected StockDataLoader getNetworkDataUtil;

    //    控制数据加载用
    public int ktype = 2;//      K线类型
    public int fqType = 1;

    /**
     * getDate and getZbData read 2 as volume (no request), 3 as MACD, 4 as KDJ and 5 as RSI.
     */
    public int zbType = 2;
    /**
     * After each K-line response this becomes the value returned by ChartRenderer.setKlineEntity,
     * and the next page request starts from it.
     */
    public int offset = 0; //       offset数据偏移量

    /**
     * Holds the offset of the last request. getDate skips a nonzero offset equal to this, so the
     * same page is not fetched twice.
     */
    public int preOffset = 0;//上一个offset 控制同一数据是否可以加载

    public int limit = 1000; //      limit 请求条数

    /**
     * Set when a K-line request starts and cleared by the onFinish of the K-line and indicator
     * callbacks. It blocks overlapping K-line requests.
     */
    public boolean isLoading = false;
    /**
     * Set when the renderer asks for more data and cleared when the K-line touch is cleared. It
     * allows one such load at a time.
     */
    public boolean isLoadMore = false;


    protected int currentPosition = 0;
    /**
     * Indexed by currentPosition: 0 minute, 1 five-day, 2 day, 3 month, 4 year. The second array
     * uses the same order, so one index selects the matching button in both groups.
     */
    protected int[] radioGroupIds = new int[]{R.id.minsBtn, R.id.mins5Btn, R.id.klineBtn_day, R.id.klineBtn_month, R.id.klineBtn_year};
    protected int[] radioGrouplineIds = new int[]{R.id.minsBtn_line, R.id.mins5Btn_line, R.id.klineBtn_day_line, R.id.klineBtn_month_line, R.id.klineBtn_year_line};


    protected View view_kline;
    protected View view_mins;

    public BaseExpandChartFragment(UiServer uiServer) {
        super(uiServer);
    }

    private ChartListener toActivityJsonCallback;

    public void setToActivityJsonCallback(ChartListener callback) {
        toActivityJsonCallback = callback;
    }

    /**
     * Zeroing both offsets makes the next K-line request start from the first page, and the
     * duplicate-page check does not apply at offset 0.
     */
    protected void onRefresh() {
        preOffset = 0;
        offset = 0;
        controlDialong(true);
        getDate();
    }

    /**
     * Same reset as onRefresh, but only the indicator is reloaded. getZbData then sees offset 0
     * and can size the request to the K-lines already loaded.
     */
    protected void onGetZbData() {
        preOffset = 0;
        offset = 0;
        controlDialong(true);
        getZbData();
    }


    public StockDataLoader getNetworkDataUtil() {
        // Created once on first use. Later calls reuse the same loader.
        if (getNetworkDataUtil == null)
            getNetworkDataUtil = new StockDataLoader(getGetDataUtil(), getTheActivity(), getNetConnet());
        return getNetworkDataUtil;
    }


    @Override
    public BaseChartDrawer getDrawServer() {
        // Built only while drawServer is null, so a changed viewType takes effect only after
        // drawServer is cleared elsewhere. Each view type gets its own touch callback, and only
        // the K-line renderer receives whenIndexFirst0Callback to ask for more data. A viewType
        // outside 0–2 leaves drawServer null.
        if (drawServer == null) {
            switch (viewType) {
                case 0:
                    touchEvent = new TouchStockPainter(minsTouchStockCallback);
                    drawServer = new TrendChartPainter(touchEvent, isLand);
                    break;
                case 1:
                    touchEvent = new TouchStockPainter(minsTouchStockCallback);
                    drawServer = new ChartDrawer(touchEvent, isLand);
                    break;
                case 2:
                    touchEvent = new TouchStockPainter(klineTouchStockCallback);
                    drawServer = new ChartRenderer(touchEvent, isLand, whenIndexFirst0Callback);
                    break;
            }
            stockView.setBaseDrawServer(drawServer);
        }
        return drawServer;
    }

    @Override
    public void setViewPersonality() {
        // Each view type takes its settings from the subclass. The right view is then rebuilt to
        // match.
        ChartSettings chartEntity = null;
        switch (viewType) {
            case 0:
                chartEntity = getStockChartEntity_mins();
                break;
            case 1:
                chartEntity = getStockChartEntity_mins5();
                break;
            case 2:
                chartEntity = getStockChartEntity_kline();
                break;
        }
        stockView.setStockChartEntity(chartEntity);
        setRightView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBundle();
        // Inflated without a parent, so the returned view is attached by the fragment machinery.
        mainView = inflater.inflate(R.layout.chart_mins_land, null);
        stockView = (StockView) mainView.findViewById(R.id.minsView);
        rightLayout = (FrameLayout) mainView.findViewById(R.id.rightLayout);
        group = (RadioGroup) mainView.findViewById(R.id.radioGroup);
        radioGroup_line = (RadioGroup) mainView.findViewById(R.id.radioGroup_line);

        view_mins = mainView.findViewById(R.id.minsTop);
        view_kline = mainView.findViewById(R.id.klineTop);
        // Listeners are set before group.check, so checking the saved position goes through the
        // listener and switches the view type.
        setRightView();
        setOnclick();
        setTopView();
        group.check(radioGroupIds[currentPosition]);

        return mainView;
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        // Restores the selected button from the arguments and falls back to 0, the minute view.
        currentPosition = bundle.getInt("currentPosition", 0);
    }

    private void setTopView() {
        // The top bar exists only in landscape. Its text views are looked up only then, which is
        // why setTopViewForData checks isLand before using them.
        mainView.findViewById(R.id.topview).setVisibility(isLand ? View.VISIBLE : View.GONE);
        if (isLand) {
            stockName = (TextView) mainView.findViewById(R.id.stockName);
            stockPrice = (TextView) mainView.findViewById(R.id.stockPrice);
            stocVol = (TextView) mainView.findViewById(R.id.stocVol);
            stocTime = (TextView) mainView.findViewById(R.id.stocTime);
            mainView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTheActivity().finish();
                }
            });
        }
    }

    /**
     * The price is coloured by comparing it with zsj, which is the previous close once minute data
     * has arrived.
     */
    private void setTopViewForData(String stockName, String stockPrice, String stockVol, String StockTime) {
        if (isLand) {
            this.stockName.setText(stockName);
            this.stockPrice.setText(stockPrice);
            this.stockPrice.setTextColor(getPriceColor(zsj, stockPrice));
            this.stocVol.setText("" + stockVol);
            this.stocTime.setText(StockTime);
        }

    }

    protected abstract void setRightView();

    public void setOnclick() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // Maps each button id to its position 0–4. Ids not listed are ignored.
                if (id == R.id.minsBtn) {
                    setRadioGroupCheck(false, 0);
                } else if (id == R.id.mins5Btn) {
                    setRadioGroupCheck(false, 1);
                } else if (id == R.id.klineBtn_day) {
                    setRadioGroupCheck(false, 2);
                } else if (id == R.id.klineBtn_month) {
                    setRadioGroupCheck(false, 3);
                } else if (id == R.id.klineBtn_year) {
                    setRadioGroupCheck(false, 4);
                }
            }

        });

        radioGroup_line.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // The second group only mirrors the first. Any tap on it is undone by re-checking
                // the button for currentPosition, and checking an already checked id fires no new
                // event.
                radioGroup_line.check(radioGrouplineIds[currentPosition]);
            }

        });
    }

    public void setRadioGroupCheck(boolean isLineCheck, int id) {
        // The three K-line periods reset paging, since a new period starts a new series. The
        // minute views only change the view type. The second group is then synced to the same
        // index.
        currentPosition = id;
        switch (id) {
            case 0:
                setViewType(0);
                break;
            case 1:

                setViewType(1);
                break;
            case 2:
                offset = 0;
                preOffset = 0;
                ktype = 2;
                setViewType(2);
                break;
            case 3:
                offset = 0;
                preOffset = 0;
                ktype = 3;
                setViewType(2);
                break;
            case 4:
                offset = 0;
                preOffset = 0;
                ktype = 4;
                setViewType(2);
                break;
            default:
                break;
        }
        radioGroup_line.check(radioGrouplineIds[id]);

    }


    //获取各个类型的数据
    @Override
    protected void getDate() {
        // The minute views load without paging. The K-line view goes through the isLoading and
        // duplicate-offset guards before requesting a page.
        switch (viewType) {
            case 0:
                getNetworkDataUtil().loadMinsData(type, code, getMinsEntityCallback);
                break;
            case 1:
                getNetworkDataUtil().loadMins5Data(type, code, getMinsEntityCallback);
                break;
            case 2:
                if (!isLoading) {
                    isLoading = true;
                    // Example: the first page is requested at offset 0 and the response sets
                    // preOffset 0 and offset 1000. The next request at 1000 then sets preOffset
                    // 1000. If the renderer returns 1000 again, the following call stops here and
                    // clears isLoading.
                    if (offset != 0 && (preOffset == offset)) {
                        isLoading = false;
                        return;
                    }
                    getNetworkDataUtil().loadKline(type, code, ktype, fqType, offset, limit, getKlineEntityCallback);

                    Log.d("zbTypejdoe", zbType + "");
                    // Records the page offset for the indicator callbacks, which tell the renderer
                    // whether this was a later page.
                    zbOffset = offset;
                    // An indicator is requested with the K-lines only when zbType selects it and
                    // its ChartFlags flag is already on. Only that indicator's callback sets the
                    // flag.
                    if (zbType == 3 && ChartFlags.showGrid) {
                        getNetworkDataUtil().loadMacd(code, fqType, offset, limit, ktype, getMacdEntityCallback);
                    }
                    if (zbType == 4 && ChartFlags.showVolume) {
                        getNetworkDataUtil().loadKdj(code, fqType, offset, limit, ktype, getKdjEntityCallback);
                    }
                    if (zbType == 5 && ChartFlags.showIndicators) {
                        getNetworkDataUtil().loadRsi(code, fqType, offset, limit, ktype, getRsiEntityCallback);
                    }

                    // Counts K-line requests. getZbData needs a nonzero count before it sizes
                    // indicator requests to the loaded K-lines.
                    loadNum++;

                }
                break;
        }
    }

    int loadNum = 0;

    // Offset the last indicator request was made with.
    private int zbOffset = 0;


    StockDataLoader.KlineCallback getKlineEntityCallback = new StockDataLoader.KlineCallback() {
        @Override
        public void onKlineData(KlineChartData klineEntity) {
            // The returned offset becomes the next page start. ChartFlags.sampleCount copies it so
            // indicator requests can match the number of loaded K-lines.
            server = getDrawServer();
            if (server instanceof ChartRenderer) {
                preOffset = offset;
                // A nonzero preOffset tells the renderer that this response is a later page rather
                // than the first.
                offset = ((ChartRenderer) server).setKlineEntity(klineEntity, preOffset != 0);
                ChartFlags.sampleCount = offset;
            }

            stockView.invalidate();
        }

        @Override
        public void onJson(String json) {
            // The K-line JSON is parsed for its freshData block to fill the top bar. The raw JSON
            // is also forwarded to the outside listener.
            MinsDataBean jsonBean = JSON.parseObject(json, MinsDataBean.class);
            FreshDataBean freshDataBean = jsonBean.data.freshData;
            setTopViewForData(freshDataBean.name, freshDataBean.zxj, freshDataBean.cjl, freshDataBean.time);
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemSelected(json);
        }

        @Override
        public void onFinish() {
            // Clearing isLoading here allows the next page request, whether the load succeeded or
            // failed.
            isLoading = false;
            controlDialong(false);
        }

        @Override
        public void onFailure(String resCode, String message) {
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemChanged(resCode, message);
        }
    };


    StockDataLoader.MinsCallback getMinsEntityCallback = new StockDataLoader.MinsCallback() {
        @Override
        public void onZjData(ZsZjDataBean zjDataBean) {

        }

        @Override
        public void onDay5Data(GG5DataBean day5DataBean) {
            // The order book gets five-level data only for a type other than 2, and only when the
            // right panel is an OrderBookView.
            if (type != 2 && day5DataBean != null && rightSubLayout instanceof OrderBookView) {
                ((OrderBookView) rightSubLayout).updateData(day5DataBean, zsj);
            }
        }

        @Override
        public void onFinish() {
            controlDialong(false);
        }

        @Override
        public void onFailure(String resCode, String message) {
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemChanged(resCode, message);
        }

        @Override
        public void onMinsData(MinuteChartData minsEntity) {
            // The minute callback only feeds renderers other than ChartRenderer. yClose is
            // stored in zsj because it is the reference for price colours and the order book.
            BaseChartDrawer server = getDrawServer();
            if (!(server instanceof ChartRenderer)) {
                server.setEntity(minsEntity);
            }
            // yClose is stored even when the K-line renderer ignores the minute data.
            BaseExpandChartFragment.this.zsj = minsEntity.yClose;
            stockView.invalidate();
        }


        @Override
        public void onJson(String json) {
            MinsDataBean jsonBean = JSON.parseObject(json, MinsDataBean.class);
            FreshDataBean freshDataBean = jsonBean.data.freshData;
            // In landscape the order book also receives the latest price.
            if (isLand && rightSubLayout instanceof OrderBookView) {
                ((OrderBookView) rightSubLayout).setDQJ(freshDataBean.zxj);
            }

            setTopViewForData(freshDataBean.name, freshDataBean.zxj, freshDataBean.cjl, freshDataBean.time);
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemSelected(json);
        }

    };


    StockDataLoader.MacdCallback getMacdEntityCallback = new StockDataLoader.MacdCallback() {
        @Override
        public void onMacdData(MacdChartData macdEntity) {
            Log.d("MACDtotaljdoe", macdEntity.allEntities.size() + "");
            // After the MACD data is added, only showGrid stays on. getDate then reloads MACD with
            // each later K-line page.
            if (server != null && server instanceof ChartRenderer) {
                ((ChartRenderer) server).addMacdEntity(macdEntity, zbOffset != 0);
                stockView.setBaseDrawServer(drawServer);
                ChartFlags.showGrid = true;
                ChartFlags.isLandscape = false;
                ChartFlags.showVolume = false;
                ChartFlags.showIndicators = false;
            }
            stockView.invalidate();
        }

        @Override
        public void onFinish() {
            isLoading = false;
            controlDialong(false);
        }

        @Override
        public void onFailure(String resCode, String message) {
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemChanged(resCode, message);
        }
    };

    StockDataLoader.KdjCallback getKdjEntityCallback = new StockDataLoader.KdjCallback() {
        @Override
        public void onKdjData(KdjChartData kdjEntity) {
            // After the KDJ data is added, only showVolume stays on, which keeps KDJ in step with
            // later K-line pages.
            if (server != null && server instanceof ChartRenderer) {
                Log.d("KDJtotaljdoe", kdjEntity.allEntities.size() + "");
                ((ChartRenderer) server).addKdjEntity(kdjEntity, zbOffset != 0);
                stockView.setBaseDrawServer(drawServer);
                ChartFlags.showGrid = false;
                ChartFlags.isLandscape = false;
                ChartFlags.showVolume = true;
                ChartFlags.showIndicators = false;
            }
            stockView.invalidate();
        }

        @Override
        public void onFinish() {
            isLoading = false;
            controlDialong(false);

        }

        @Override
        public void onFailure(String resCode, String message) {
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemChanged(resCode, message);
        }
    };

    StockDataLoader.RsiCallback getRsiEntityCallback = new StockDataLoader.RsiCallback() {
        @Override
        public void onRsiData(RsiChartData rsiEntity) {
            // After the RSI data is added, only showIndicators stays on, which keeps RSI in step
            // with later K-line pages.
            if (server != null && server instanceof ChartRenderer) {
                Log.d("RSItotaljdoe", rsiEntity.allEntities.size() + "");
                ((ChartRenderer) server).addRsiEntity(rsiEntity, zbOffset != 0);
                stockView.setBaseDrawServer(drawServer);
                ChartFlags.showIndicators = true;
                ChartFlags.showGrid = false;
                ChartFlags.isLandscape = false;
                ChartFlags.showVolume = false;
            }
            stockView.invalidate();
        }

        @Override
        public void onFinish() {
            isLoading = false;
            controlDialong(false);
        }

        @Override
        public void onFailure(String resCode, String message) {
            if (toActivityJsonCallback != null)
                toActivityJsonCallback.onItemChanged(resCode, message);
        }
    };

    /**
     * Example: K-lines are loaded and the renderer returns 350, so sampleCount is 350. onGetZbData
     * then zeroes both offsets, so MACD, KDJ or RSI is requested from 0 for 350 rows, not limit.
     * Otherwise limit is used.
     */
    protected void getZbData() {
        zbOffset = offset;
        switch (zbType) {
            case 2:
                getDrawCjlCallback();
                break;
            case 3:
                if (ChartFlags.sampleCount != 0 && loadNum != 0 && offset == 0 && offset == preOffset)
                    getNetworkDataUtil().loadMacd(code, fqType, offset, ChartFlags.sampleCount, ktype, getMacdEntityCallback);
                else
                    getNetworkDataUtil().loadMacd(code, fqType, offset, limit, ktype, getMacdEntityCallback);
                break;
            case 4:
                if (ChartFlags.sampleCount != 0 && loadNum != 0 && offset == 0 && offset == preOffset)
                    getNetworkDataUtil().loadKdj(code, fqType, offset, ChartFlags.sampleCount, ktype, getKdjEntityCallback);
                else
                    getNetworkDataUtil().loadKdj(code, fqType, offset, limit, ktype, getKdjEntityCallback);
                break;
            case 5:
                if (ChartFlags.sampleCount != 0 && loadNum != 0 && offset == 0 && offset == preOffset)
                    getNetworkDataUtil().loadRsi(code, fqType, offset, ChartFlags.sampleCount, ktype, getRsiEntityCallback);
                else
                    getNetworkDataUtil().loadRsi(code, fqType, offset, limit, ktype, getRsiEntityCallback);
                break;
        }
    }

    /**
     * Volume needs no request, so the dialog is closed at once. Only isLandscape is left on, which
     * turns off the reload of every indicator in getDate.
     */
    private void getDrawCjlCallback() {
        controlDialong(false);
        if (server != null && server instanceof ChartRenderer) {
            stockView.setBaseDrawServer(drawServer);
            ChartFlags.isLandscape = true;
            ChartFlags.showGrid = false;
            ChartFlags.showVolume = false;
            ChartFlags.showIndicators = false;
        }
        stockView.invalidate();
    }


    /**
     * 根据和昨收对比取颜色
     */
    protected int getPriceColor(float prePrice, String price) {
        // A price that cannot be parsed is logged and counts as 0 in the colour comparison.
        float p = 0;
        try {
            p = Float.parseFloat(price);
        } catch (Exception e) {
            Log.e("jsmith", "解析价格有误");
        }
        return ChartColors.pickColorStrict(prePrice, p);
    }

    protected abstract ChartSettings getStockChartEntity_kline();

    protected abstract ChartSettings getStockChartEntity_mins();

    protected abstract ChartSettings getStockChartEntity_mins5();

    protected abstract void setMinsTop(TrendEntity data);

    protected abstract void setKlineTop(KlineEntity data);

    /**
     * onSelect shows the K-line top strip and hands the touched entry to the subclass. onClear
     * hides the strip and clears isLoadMore, so the renderer can ask for more data again.
     */
    TouchStockPainter.TouchStockCallback<KlineEntity> klineTouchStockCallback = new TouchStockPainter.TouchStockCallback<KlineEntity>() {
        @Override
        public void onSelect(KlineEntity data) {
            if (!view_kline.isShown())
                view_kline.setVisibility(View.VISIBLE);
            setKlineTop(data);
        }

        @Override
        public void onClear() {
            isLoadMore = false;
            view_kline.setVisibility(View.GONE);
        }
    };
    /**
     * Same pattern for the two minute views, using the minute top strip.
     */
    TouchStockPainter.TouchStockCallback<TrendEntity> minsTouchStockCallback = new TouchStockPainter.TouchStockCallback<TrendEntity>() {
        @Override
        public void onSelect(TrendEntity data) {
            if (!view_mins.isShown())
                view_mins.setVisibility(View.VISIBLE);
            setMinsTop(data);
        }

        @Override
        public void onClear() {
            view_mins.setVisibility(View.GONE);
        }
    };
    /**
     * Given to ChartRenderer. When called, it requests the next page through getDate unless a load
     * it started is still flagged, and getDate's own guards still apply.
     */
    KlineIndexController.IndexFirstZeroCallback whenIndexFirst0Callback = new KlineIndexController.IndexFirstZeroCallback() {
        @Override
        public void onIndexFirstZero() {
            if (!isLoadMore) {
                isLoadMore = true;
                controlDialong(true);
                getDate();
            }
        }
    };

    @Override
    public boolean isNeedAutoRefresh() {
        // Only the two minute views are refreshed automatically. K-line data is loaded by page
        // instead.
        return viewType != 2;
    }
}
