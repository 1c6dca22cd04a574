/*
 * Provides a stock search screen. On each resume, loadData fills the global stock list from a
 * local file if that list is empty, builds parallel search keys, and rebuilds historyStocks from
 * the stored comma-separated history string. Typing filters stocks by code or name into
 * filteredStocks, and clearing the box points the single adapter back at historyStocks. Tapping a
 * row opens a detail screen chosen by dataType and saves a new search hit to history. The row icon
 * toggles the stock in a stored favourites string, and the footer can clear the history after the
 * user confirms.
 */
package com.cyrivex.main.stocksale.ui.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteren.common.ui.BaseUI;
import com.velteren.common.util.ActivityUtils;
import com.velteren.common.util.FileUtils;
import com.velteren.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.sydedor.widget.DialogWidget;
import com.cyrivex.main.stocksale.R;
import com.cyrivex.main.stocksale.common.PreferenceStore;
import com.cyrivex.main.stocksale.bean.StockInfoBean;
import com.cyrivex.main.stocksale.bean.StockInfoBean.StockBean;
import com.cyrivex.main.stocksale.core.AppState;
import com.cyrivex.main.stocksale.customviews.MyEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchStockUI extends BaseUI implements
        android.view.View.OnClickListener {

    /**
     * Holds the last value read from PreferenceStore.getSearchCode. Entries are
     * "windCode:stockCnName" joined by commas, e.g. "600000.SH:X,000001.SZ:Y".
     */
    private String searchHistory;
    /**
     * Both arrays are built once in loadData. Index i of each matches index i of
     * AppState.stockInfoList, so filterStocks can map a match back to its StockBean.
     * searchNames[i] combines the lowercased name with both spellings, and searchCodes[i] is the
     * windCode as stored.
     */
    private String[] searchNames;// 存储要搜索的个股名和个股的简称
    private String[] searchCodes;

    /**
     * Rebuilt on every non-empty text change. setItemClick indexes this list while the search box
     * has text.
     */
    protected ArrayList<StockBean> filteredStocks = new ArrayList<StockBean>();//过滤成功之后的个股
    /**
     * Stocks named in the stored history, kept in history order. This list is shown when the
     * search box is empty.
     */
    protected ArrayList<StockBean> historyStocks = new ArrayList<StockBean>();

    private TextView submitButton;
    private MyEditText searchInput;
    private EditText searchEdit;
    protected ListView listView;

    /**
     * One adapter whose data is swapped between historyStocks and filteredStocks. It keeps the
     * list reference, so changing the active list and calling notifyDataSetChanged updates the
     * rows.
     */
    protected SearchResultAdapter adapter;
    /**
     * Reused buffers. Each use clears them first, so no text carries over between calls.
     */
    private StringBuilder historyBuilder = new StringBuilder();
    private StringBuilder favoriteBuilder = new StringBuilder();
    /**
     * 底部TextView
     */
    private TextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchstock_ui);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the history list is rebuilt from preferences each time the
        // screen returns.
        loadData();
        super.onResume();
    }

    /**
     * The adapter starts on historyStocks, which is still empty at this point; loadData fills it
     * on resume. Clicks on the footer are handled by this activity's onClick.
     */
    protected void initViews() {
        submitButton = findViewById(R.id.search_submit);
        searchInput = findViewById(R.id.searchinput_edit);
        // The editable field sits inside the MyEditText layout, so it is looked up within that
        // view rather than the activity.
        searchEdit = searchInput.findViewById(R.id.edit_search);
        listView = findViewById(R.id.search_list);
        adapter = new SearchResultAdapter();
        adapter.setData(historyStocks);
        listView.setAdapter(adapter);
        LayoutInflater inflater = LayoutInflater.from(asContext());

        View view = inflater.inflate(R.layout.view_searchstock_footer, null);
        footerText = view.findViewById(R.id.search_tv);
        listView.addFooterView(view);
        footerText.setOnClickListener(this);
    }

    private void bindListeners() {
        //编辑框
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text runs the filter. An empty box falls back to the history view.
                if (StringUtil.isNotEmpty(s.toString())) {
                    filterStocks(s.toString());
                } else {
                    showNoResults();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The submit button only closes the screen. Searching happens live as the text changes.
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) asContext()).finish();
            }
        });
    }

    /**
     * 点击某item跳转至相应个股详情
     */
    public void setItemClick(String mString, int position) {
        // An empty search box means the list is showing historyStocks, so position indexes that
        // list; otherwise it indexes filteredStocks.
        if (TextUtils.isEmpty(mString)) {
            openStockDetail(position, historyStocks);
        } else {
            boolean flag = false;
            // Compares windCodes to find out whether the tapped hit is already in history, so this
            // path saves each stock at most once.
            for (int i = 0; i < historyStocks.size(); i++) {
                if (historyStocks.get(i).windCode.equals(filteredStocks.get(position).windCode)) {
                    flag = true;
                }
            }
            openStockDetail(position, filteredStocks);
            if (!flag) {
                saveSearchHistory(filteredStocks.get(position).windCode, filteredStocks.get(position).stockCnName);
                historyStocks.add(filteredStocks.get(position));
                // The adapter still holds filteredStocks here. The new history entry shows once
                // the box is cleared and showNoResults switches lists.
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 打开个股详情
     */
    public void openStockDetail(int position, ArrayList<StockBean> stocks) {
        Intent intent = new Intent();
        intent.putExtra("code", stocks.get(position).windCode);
        intent.putExtra("stockName", stocks.get(position).stockCnName);
        final String bstcode = stocks.get(position).windCode;
        final String names = stocks.get(position).stockCnName;
        // The target depends on dataType: 0 opens ScrollStockUI with AppState.noScrollZsKey, 2 and
        // 3 open BkBdUI with the code and name, and any other value opens ScrollStockUI with
        // AppState.noScrollGgKey.
        if (stocks.get(position).dataType == 0) {

            // Passes 0, the scroll key, the code and the name together with the names "position",
            // "bdType", "code" and "stockName".
            ActivityUtils.startActivityWithFourExtras(getActivity(), 0,
                    "position", AppState.noScrollZsKey,
                    "bdType", bstcode,
                    "code", names,
                    "stockName",
                    ScrollStockUI.class);

        } else if (stocks.get(position).dataType == 2) {
            ActivityUtils.startActivityWithTwoExtras(getActivity(), bstcode,
                    "code", names,
                    "hyName",
                    BkBdUI.class);
        } else if (stocks.get(position).dataType == 3) {
            ActivityUtils.startActivityWithTwoExtras(getActivity(), bstcode,
                    "code", names,
                    "hyName",
                    BkBdUI.class);
        } else {
            ActivityUtils.startActivityWithFourExtras(getActivity(), 0,
                    "position", AppState.noScrollGgKey,
                    "bdType", bstcode,
                    "code", names,
                    "stockName",
                    ScrollStockUI.class);
        }

    }

    /**
     * 保存搜索过的个股
     */
    public void saveSearchHistory(String code, String stockName) {
        // Re-reads the stored string rather than trusting the field, then appends ",code:name".
        // For example, "600000.SH:X" plus 000001.SZ and Y becomes "600000.SH:X,000001.SZ:Y". With
        // nothing stored, the entry is written without a leading comma.
        searchHistory = PreferenceStore.getSearchCode(asContext());
        if (StringUtil.isNotEmpty(searchHistory)) {
            historyBuilder.delete(0, historyBuilder.length());
            historyBuilder.append(searchHistory);
            historyBuilder.append(","+code + ":" + stockName);
            PreferenceStore.setSearchCode(asContext(), historyBuilder.toString());
        } else {
            historyBuilder.delete(0, historyBuilder.length());
            historyBuilder.append(code + ":" + stockName);
            PreferenceStore.setSearchCode(asContext(), historyBuilder.toString());
        }
    }

    /**
     * 过滤个股
     */
    public void filterStocks(String stockCode) {
        if (filteredStocks != null) {
            filteredStocks.clear();
        }
        // Only the query is lowercased here. searchNames already holds the lowercased Chinese
        // name, while searchCodes keeps windCode as stored.
        stockCode = stockCode.toLowerCase();
        for (int i = 0; i < searchNames.length; i++) {
            // A code hit needs the query to start the windCode or to end the part before its last
            // dot. For 600519.SH, "600" matches as a prefix and "519" as a suffix, but "05" is
            // contained without matching either way.
            if (searchCodes[i].contains(stockCode)) {
                if (searchCodes[i].startsWith(stockCode)) {
                    filteredStocks.add(AppState.stockInfoList.get(i));
                } else if (searchCodes[i].substring(0, searchCodes[i].lastIndexOf(".")).endsWith(stockCode)) {
                    filteredStocks.add(AppState.stockInfoList.get(i));
                }
            }
            // Name matches are checked apart from code matches. The contains check stops a stock
            // that matches both ways from appearing twice.
            if (searchNames[i].contains(stockCode) && !filteredStocks.contains(AppState.stockInfoList.get(i))) {
                filteredStocks.add(AppState.stockInfoList.get(i));
            }
        }
        // Results are ordered by the numeric part of the code (see StockCodeComparator). The
        // footer is hidden while results are shown.
        StockCodeComparator comparator = new StockCodeComparator();
        Collections.sort(filteredStocks, comparator);
        adapter.setData(filteredStocks);
        adapter.notifyDataSetChanged();
        footerText.setVisibility(View.GONE);
    }

    /**
     * 无搜索结果
     */
    public void showNoResults() {
        // Empties the previous results and points the adapter back at historyStocks. The footer
        // label then chooses between the clear-history action and the no-history notice, and
        // onClick reacts only to the first.
        if (filteredStocks != null) {
            filteredStocks.clear();
        }
        if (historyStocks.size() != 0) {
            footerText.setText("清除历史搜索记录");
        } else {
            footerText.setText("暂无历史搜索记录");
        }
        adapter.setData(historyStocks);
        adapter.notifyDataSetChanged();
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * 重新从全局变量中读取个股信息（优先读取AppState.stockInfoList,再读取本地文件读取个股信息）
     * 存放到searchNames和searchCodes
     */
    protected void loadData() {
        Log.d("bindvaluesdev", "22222");
        // The global list is loaded from the stock file only when it is empty. The file content is
        // wrapped as {"data": ...} so fastjson can parse it into StockInfoBean, whose data list
        // becomes AppState.stockInfoList.
        if (AppState.stockInfoList.size() <= 0) {
            String strtop = "{\"data\":";
                    String content = new String(FileUtils.readStockFile(asContext()));
                    String strlast="}";
                   if(StringUtil.isNotEmpty(content)){
                       StringBuffer strbuf=new StringBuffer();
                       strbuf.append(strtop);
                       strbuf.append(content);
                       strbuf.append(strlast);
                       StockInfoBean stockInfo = JSON.parseObject(strbuf.toString(),
                               StockInfoBean.class);
                       AppState.stockInfoList = stockInfo.data;
                   }

        }
        if (AppState.stockInfoList != null) {
            int length = AppState.stockInfoList.size();

            // The search arrays are built only once per activity instance, on the first resume;
            // later resumes reuse them.
            if (searchNames == null) {
                searchNames = new String[length];//存储搜索时要过滤的内容
                searchCodes = new String[length];

                for (int i = 0; i < length; i++) {
                    StockBean stockInfo = AppState.stockInfoList.get(i);
                    // The key is the lowercased stockCnName, a space, stockCnSpell, a space and
                    // stockCnSpellAbbr. A query therefore matches if it occurs in any of the three
                    // or spans the joining spaces.
                    searchNames[i] = stockInfo.stockCnName.toLowerCase()
                            + " " + stockInfo.stockCnSpell + " "
                            + stockInfo.stockCnSpellAbbr;
                    searchCodes[i] = stockInfo.windCode;
                }
            }
        }
        searchHistory = PreferenceStore.getSearchCode(asContext());
        if (TextUtils.isEmpty(searchHistory)) {
            footerText.setText("暂无历史搜索记录");
        } else {
            // History is rebuilt from scratch each time, so repeated resumes do not duplicate
            // entries.
            if (historyStocks != null) {
                historyStocks.clear();
            }
            String[] history = searchHistory.split(",");
            if (!(history == null || history.length == 0)) {
                for (int i = 0; i < history.length; i++) {

                    for (int j = 0; j < AppState.stockInfoList.size(); j++) {
                        if(!TextUtils.isEmpty(history[i])) {
                            // Each stored entry is checked against every stock and adds each stock
                            // whose windCode occurs inside it. For example, "600000.SH:X" adds the
                            // stock with windCode 600000.SH. Results follow the stored history
                            // order.
                            if (history[i].contains(AppState.stockInfoList.get(j).windCode)) {
                                historyStocks.add(AppState.stockInfoList.get(j));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            // This label is set only when some history was stored, and onClick needs it to offer
            // clearing.
            footerText.setText("清除历史搜索记录");
        }
    }

    /**
     * Caches a row's child views in the view tag, so recycled rows skip findViewById.
     */
    private class ResultViewHolder {
        LinearLayout itemLayout;
        TextView codeView;
        TextView nameView;
        ImageView addIcon;
        RelativeLayout searchLayout;
    }

    protected class SearchResultAdapter extends BaseAdapter {
        private ArrayList<StockBean> stocks;

        /**
         * Keeps the given list itself, not a copy, so later changes to it appear after
         * notifyDataSetChanged.
         */
        public void setData(ArrayList list) {
            stocks = list;
        }

        @Override
        public int getCount() {
            return stocks.size();
        }

        @Override
        public Object getItem(int i) {
            return stocks.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are always 0; rows are identified by their position.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup v) {

            ResultViewHolder viewHolder;

            if (view == null) {

                viewHolder = new ResultViewHolder();

                view = LayoutInflater.from(getApplication()).inflate(
                        R.layout.listitem_search_stock, v, false);

                viewHolder.itemLayout = view
                        .findViewById(R.id.item_layout);
                viewHolder.codeView = view
                        .findViewById(R.id.search_stock_code);
                viewHolder.nameView = view
                        .findViewById(R.id.search_stock_name);
                viewHolder.addIcon = view
                        .findViewById(R.id.search_image);
                viewHolder.searchLayout = view
                        .findViewById(R.id.search);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ResultViewHolder) view.getTag();
            }
            StockBean stock = stocks.get(position);
            if (stocks != null && stocks.size() != 0) {
                // Shows the code without its suffix after the last dot, so 600000.SH displays as
                // 600000.
                String stockCode = stock.windCode.substring(0,
                        stock.windCode.lastIndexOf("."));
                viewHolder.nameView.setText(stock.stockCnName);
                viewHolder.codeView.setText(stockCode);
                // The click reads the search text at click time, so setItemClick picks the list
                // that matches what the adapter is showing.
                viewHolder.itemLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String mString = searchEdit.getText().toString();
                        setItemClick(mString, position);
                    }
                });
                // The icon reflects whether PreferenceStore.isSameCode reports the code as stored:
                // the add icon when absent, the delete icon when present.
                boolean isContain = PreferenceStore.isSameCode(asContext(), stock.windCode);
                if (!isContain) {
                    viewHolder.addIcon.setBackgroundResource(R.drawable.add);
                } else {
                    viewHolder.addIcon.setBackgroundResource(R.drawable.delete);
                }

                // A final copy so the click listener can update this row's icon.
                final ResultViewHolder finalHolder = viewHolder;
                viewHolder.searchLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the stored state at click time. A present code is passed to
                        // putCodeApply and the icon returns to add. Otherwise ",windCode:name" is
                        // appended to the stored favourites, or written alone when none are
                        // stored, and the icon becomes delete.
                        boolean isContains = PreferenceStore.isSameCode(asContext(), stocks.get(position).windCode);
                        String addstock = PreferenceStore.getCode(asContext());
                        if (isContains) {
                            PreferenceStore.putCodeApply(asContext(), stocks.get(position).windCode);
                            finalHolder.addIcon.setBackgroundResource(R.drawable.add);
                        } else if (StringUtil.isNotEmpty(addstock)) {
                            favoriteBuilder.delete(0, favoriteBuilder.length());
                            favoriteBuilder.append(addstock).append("," + stocks.get(position).windCode + ":" + stocks.get(position).stockCnName);
                            PreferenceStore.putCode(asContext(), favoriteBuilder.toString());
                            finalHolder.addIcon.setBackgroundResource(R.drawable.delete);
                        } else {
                            favoriteBuilder.delete(0, favoriteBuilder.length());
                            favoriteBuilder.append(stocks.get(position).windCode + ":" + stocks.get(position).stockCnName);
                            PreferenceStore.putCode(asContext(), favoriteBuilder.toString());
                            finalHolder.addIcon.setBackgroundResource(R.drawable.delete);
                        }
                    }
                });
            }
            return view;
        }

    }

    /**
     * Orders stocks by the integer value of the code before its last dot; codes starting with "C"
     * first lose their first two characters. For 000001.SZ and 600000.SH, 1 - 600000 is negative,
     * so 000001 sorts first.
     */
    public class StockCodeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByCode((StockBean) obj1, (StockBean) obj2);
        }

        public int compareByCode(StockBean obj1, StockBean obj2) {
            String code01 = obj1.windCode.substring(0,
                    obj1.windCode.lastIndexOf("."));
            String code02 = obj2.windCode.substring(0,
                    obj2.windCode.lastIndexOf("."));
            if (code01.startsWith("C")) {
                code01 = code01.substring(2, code01.length());
            }
            if (code02.startsWith("C")) {
                code02 = code02.substring(2, code02.length());
            }
            return Integer.valueOf(code01) - Integer.valueOf(code02);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear-history label opens the dialog; the no-history label does nothing.
        if (footerText.getText().equals("清除历史搜索记录")) {
            showClearHistoryDialog();
        }
    }

    /**
     * 显示清除历史记录对话框
     */
    private void showClearHistoryDialog() {
        // Cancel just dismisses the dialog. Confirm empties the in-memory history and the stored
        // history, then sets the footer to the no-history label.
        final DialogWidget dialogWidget = new DialogWidget(this);
        dialogWidget.setMessage("您确定要删除历史记录吗？", 0);
        dialogWidget.setLeftButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWidget.dismiss();
            }
        });
        dialogWidget.setRightButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWidget.dismiss();
                if (historyStocks != null) {
                    historyStocks.clear();
                    adapter.notifyDataSetChanged();
                    PreferenceStore.clearSearchCode(asContext());
                    footerText.setText("暂无历史搜索记录");
                }
            }
        });
        dialogWidget.show();
    }
}
