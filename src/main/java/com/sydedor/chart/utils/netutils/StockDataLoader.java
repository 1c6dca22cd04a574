/*
 * Loads chart data for one Activity and hands it to typed callbacks. Each load method builds its
 * URL with QueryUrls and sends it through the shared NetRequester and NetManager without a
 * progress dialog, passing an anonymous handler. Minute, five-day and K-line responses arrive as
 * raw JSON through StringResponseHandler and are parsed here. MACD, KDJ and RSI responses are
 * parsed and status-checked by BeanResponseHandler. ChartDataMapper turns each parsed bean into
 * the chart object the callback receives, and only loadMinsData falls back to a cached JSON file
 * when the network call fails.
 */
package com.sydedor.chart.utils.netutils;

import android.app.Activity;
import android.util.Log;

import com.velteren.common.util.FileUtils;
import com.velteren.common.util.net.NetManager;
import com.alibaba.fastjson.JSON;
import com.sydedor.chart.entity.KdjChartData;
import com.sydedor.chart.entity.KlineChartData;
import com.sydedor.chart.entity.MacdChartData;
import com.sydedor.chart.entity.MinuteChartData;
import com.sydedor.chart.entity.RsiChartData;
import com.sydedor.chart.entity.basebean.GG5DataBean;
import com.sydedor.chart.entity.basebean.Mins5DayBean;
import com.sydedor.chart.entity.basebean.MinsDataBean;
import com.sydedor.chart.entity.basebean.ZbKdjBean;
import com.sydedor.chart.entity.basebean.ZbMacdBean;
import com.sydedor.chart.entity.basebean.ZbRsiBean;
import com.sydedor.chart.entity.basebean.ZsKlineBean;
import com.sydedor.chart.entity.basebean.ZsZjDataBean;
import com.sydedor.chart.utils.ChartDataMapper;

import java.io.File;

public class StockDataLoader {

    private Activity activity;
    private NetRequester requester;
    private String cacheFileName;
    private String cacheDir;
    private int requestIndex = 0;
   private NetManager  netConnect;

    public StockDataLoader(NetRequester requester, Activity activity,NetManager  netConnect) {
        this.requester = requester;
        this.activity = activity;
        this.netConnect = netConnect;
    }

    /**
     * @param code     股票或指数代码
     */
    public void loadMinsData(final int type, String code, final MinsCallback callback) {
        // dayNum 1 selects the minute endpoint for either type. type (1 or 2) also picks the Gg or
        // Zs path and is reused below to decide which extra callbacks fire.
        String url = QueryUrls.getTrendUrl(1, type, code);
        // These are fields. onError reads the local copies taken below, so each request uses the
        // cache of its own code.
        cacheDir = File.separator + "cache" + File.separator + "zixuangu"
                + File.separator + code + File.separator;
        // For code "X1" the cache file is /cache/zixuangu/X1/minsDataBean.json. This loader only
        // reads that file, and on success it hands the raw JSON to callback.onJson.
        cacheFileName = "minsDataBean.json";
        final String minsCacheDir = cacheDir;
        final String minsCacheFileName = cacheFileName;
        requester.request(false, activity, url, netConnect, new StringResponseHandler<MinsDataBean>(activity) {

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("doe", failMsg);
                if (callback != null) {
                    // 网络出错时先用本地缓存的数据显示
                    String json = FileUtils.readJsonFile(activity, minsCacheDir, minsCacheFileName);
                    // A missing or empty file skips straight to the failure callback.
                    if (json != null && !json.equals("")) {
                        MinsDataBean zsMinsDataBean = JSON.parseObject(json, MinsDataBean.class);
                        if (zsMinsDataBean != null) {
                            callback.onMinsData(ChartDataMapper.toMinsChartData(type, zsMinsDataBean));
                            // Only type 1 delivers the wdData and zj parts of the bean; type 2
                            // gets the minute chart alone.
                            if (type == 1) {
                                callback.onDay5Data(zsMinsDataBean.data.wdData);
                                callback.onZjData(zsMinsDataBean.data.zj);
                            }
                        }
                    }
                    callback.onFailure("netError", failMsg);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (callback != null && json != null) {
                    // Any exception from parsing, mapping or the callbacks is caught and dropped,
                    // so the remaining callbacks are skipped and no onFailure is sent.
                    try {
                        MinsDataBean zsMinsDataBean = JSON.parseObject(json, MinsDataBean.class);
                        // onMinsData is called before the data check, so the mapper receives the
                        // bean even when its data is null. onJson and the type-1 extras are sent
                        // only when data is present.
                        callback.onMinsData(ChartDataMapper.toMinsChartData(type, zsMinsDataBean));
                        if (zsMinsDataBean.data != null) {
                            callback.onJson(json);
                            if (type == 1) {
                                callback.onDay5Data(zsMinsDataBean.data.wdData);
                                callback.onZjData(zsMinsDataBean.data.zj);
                            }
                        }
                    } catch (Exception e) {

                    }

                }

            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("doe", respCode + ":" + failMsg);

                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });
    }

    /**
     * Follows the loadMinsData flow with dayNum 5, so the day endpoint is used. There is no cache
     * fallback, the mapping ignores type, and unlike loadMinsData the parsing runs outside a try
     * block.
     */
    public void loadMins5Data(final int type, String code, final MinsCallback callback) {
        String url = QueryUrls.getTrendUrl(5, type, code);
        requester.request(false, activity, url, netConnect, new StringResponseHandler<Mins5DayBean>(activity) {

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("doe", failMsg);

                Log.i("jq", "//////////////////");
                // Network errors reach the caller as respCode "netError", the same code
                // loadMinsData uses.
                if (callback != null) {
                    callback.onFailure("netError", failMsg);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (callback != null && json != null) {
                    Log.i("jq", "///////5555///////////");
                    Mins5DayBean zsMinsDayBean = JSON.parseObject(json, Mins5DayBean.class);
                    callback.onMinsData(ChartDataMapper.toMins5DayChartData(zsMinsDayBean));
                    callback.onJson(json);
                }
            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("doe", respCode + ":" + failMsg);
                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });


    }

    /**
     * codeType picks the Gg or Zs K-line endpoint as in QueryUrls.getKlineUrl. An unknown codeType
     * yields an empty URL that is still handed to the requester.
     */
    public void loadKline(int codeType, String code, int type, int fqType, int offset, int limit, final KlineCallback callback) {
        String url = QueryUrls.getKlineUrl(codeType, code, type, fqType, offset, limit);
        requester.request(false, activity, url, netConnect, new StringResponseHandler<ZsKlineBean>(activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("doe", failMsg);
            }

            @Override
            public void onSuccess(String json) {
                if (callback != null && json != null) {
                    ZsKlineBean zsKlineBean = JSON.parseObject(json, ZsKlineBean.class);
                    callback.onKlineData(ChartDataMapper.toKlineChartData(zsKlineBean));
                    callback.onJson(json);
                }
            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("doe", respCode + ":" + failMsg);
                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });
    }

    /**
     * The indicator loaders use BeanResponseHandler, so onSuccess runs only for a bean whose ro.ok
     * is true. Server failures reach onFailure only after handleFailure has filtered out empty
     * codes and "10002".
     */
    public void loadMacd(String code, int fqType, int offset, int limit, int type, final MacdCallback callback) {
        String url = QueryUrls.getMacdUrl(code, fqType, offset, limit, type);
        requester.request(false, activity, url, netConnect, new BeanResponseHandler<ZbMacdBean>(ZbMacdBean.class, activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("roe", failMsg);
            }

            @Override
            public void onSuccess(ZbMacdBean zbMacdBean) {
                if (callback != null) {
                    callback.onMacdData(ChartDataMapper.toMacdChartData(zbMacdBean));
                }
            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("roe", respCode + ":" + failMsg);
                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });
    }

    /**
     * Follows the loadMacd pattern with the KDJ URL and mapper.
     */
    public void loadKdj(String code, int fqType, int offset, int limit, int type, final KdjCallback callback) {
        String url = QueryUrls.getKdjUrl(code, fqType, offset, limit, type);
        requester.request(false, activity, url, netConnect, new BeanResponseHandler<ZbKdjBean>(ZbKdjBean.class, activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("roe", failMsg);
            }

            @Override
            public void onSuccess(ZbKdjBean zbKdjBean) {
                if (callback != null) {
                    callback.onKdjData(ChartDataMapper.toKdjChartData(zbKdjBean));
                }
            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("roe", respCode + ":" + failMsg);
                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });
    }

    /**
     * Follows the loadMacd pattern with the RSI URL and mapper, and also logs the URL.
     */
    public void loadRsi(String code, int fqType, int offset, int limit, int type, final RsiCallback callback) {
        String url = QueryUrls.getRsiUrl(code, fqType, offset, limit, type);
        Log.d("urlmacdroejane", url);
        requester.request(false, activity, url, netConnect, new BeanResponseHandler<ZbRsiBean>(ZbRsiBean.class, activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String failMsg) {
                Log.d("roe", failMsg);
            }

            @Override
            public void onSuccess(ZbRsiBean zbRsiBean) {
                if (callback != null) {
                    callback.onRsiData(ChartDataMapper.toRsiChartData(zbRsiBean));
                }
            }

            @Override
            public void onFailure(String respCode, String failMsg) {
                Log.d("roe", respCode + ":" + failMsg);
                if (callback != null) {
                    callback.onFailure(respCode, failMsg);
                }
            }
        });
    }


    /**
     * onDay5Data and onZjData are called only by loadMinsData for type 1. onMinsData carries both
     * the minute chart and the five-day chart from loadMins5Data.
     */
    public interface MinsCallback {
        void onFinish();
        void onDay5Data(GG5DataBean gg5DataBean);
        void onZjData(ZsZjDataBean zsZjDataBean);
        void onMinsData(MinuteChartData minuteChartData);
        void onJson(String json);
        void onFailure(String respCode, String failMsg);
    }

    /**
     * onJson receives the raw response text after onKlineData has been called with the mapped
     * chart.
     */
    public interface KlineCallback {
        void onFinish() ;
        void onKlineData(KlineChartData klineChartData);
        void onJson(String json);
        void onFailure(String respCode, String failMsg);
    }

    public interface MacdCallback extends BaseCallback {
        void onMacdData(MacdChartData macdChartData);
    }

    public interface KdjCallback extends BaseCallback {
        void onKdjData(KdjChartData kdjChartData);
    }

    public interface RsiCallback extends BaseCallback {
        void onRsiData(RsiChartData rsiChartData);
    }

    /**
     * Shared by the three indicator callbacks. onFinish is relayed from each handler's onFinish,
     * and onFailure is called only for server failures.
     */
    public interface BaseCallback {
        void onFinish();
        void onFailure(String respCode, String failMsg);
    }
}
