/*
 * Chart fragment that sets up per-mode chart layouts, builds the right-hand side panel and fills
 * the header rows above the minute and candlestick charts. Each of the three settings methods
 * returns a fresh ChartSettings whose values depend on isLand and type. setRightView rebuilds the
 * side panel from type and viewType and then clears the stock view cache. setMinsTop and
 * setKlineTop look up their header TextViews once and keep them in fields, so view_mins and
 * view_kline must exist before the first call. TypeCheckListener writes option-panel picks into
 * fqType and zbType and then triggers a reload.
 */
package com.sydedor.chart.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velteren.common.ui.UiServer;
import com.velteren.common.util.StringUtil;
import com.velteren.common.util.UiUtil;
import com.sydedor.chart.R;
import com.sydedor.chart.entity.ChartSettings;
import com.sydedor.chart.entity.quote.KlineEntity;
import com.sydedor.chart.entity.quote.TrendEntity;
import com.sydedor.chart.server.ChartDimens;
import com.sydedor.chart.utils.ChartColors;
import com.sydedor.chart.utils.NumberFormatter;
import com.sydedor.chart.views.ChartOptionsView;
import com.sydedor.chart.views.OrderBookView;

import java.math.BigDecimal;

//横屏的K线
public class KlinesLandscapeFragment extends BaseExpandChartFragment {

    public KlinesLandscapeFragment(UiServer mServer) {
        super(mServer);
    }

    /**
     * Factory that only wraps the constructor; the UiServer goes straight to the base class.
     */
    public static KlinesLandscapeFragment newInstance(UiServer mServer) {
        KlinesLandscapeFragment fragB = new KlinesLandscapeFragment(mServer);
        return fragB;
    }

    /**
     * Rebuilds the right-hand panel from scratch: all children are removed first, so repeated
     * calls never stack panels. When type is 2 no panel is added and only the chart cache is
     * cleared. Otherwise viewType 0 adds an order book, and viewType 2 adds the option panel, but
     * only in landscape.
     */
    @Override
    protected void setRightView() {
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            if (type == 2) {
                stockView.clearCache();
            } else {
                if (viewType == 0) {
                    rightSubLayout = new OrderBookView(getTheActivity(), isLand);
                    // The order book is a fixed-width column, 110 dp in landscape and 100 dp in
                    // portrait, filling the panel height.
                    rightLayout.addView(rightSubLayout, new ViewGroup.LayoutParams(UiUtil.dpToPx(isLand ? 110 : 100), ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (viewType == 2 && isLand) {
                    // The option panel's selection callbacks reach fqType and zbType through
                    // TypeCheckListener.
                    rightSubLayout = new ChartOptionsView(getTheActivity());
                    ((ChartOptionsView) rightSubLayout).setCheckCallback(new TypeCheckListener());
                    rightLayout.addView(rightSubLayout);
                }
                // The cache is cleared in this branch even when neither viewType case added a
                // panel.
                stockView.clearCache();
            }
        }
    }

    /**
     * Minute-chart settings. In both orientations the bar count is the small text size plus two
     * small paddings, and row index 2 goes into highlightedIndices, which GridDrawer.drawGrid
     * draws as a dashed horizontal line. selectedIndex depends on type: 1 in landscape or 0 in
     * portrait when type is 2, otherwise 3 or 2.
     */
    @Override
    protected ChartSettings getStockChartEntity_mins() {

        ChartSettings entity = new ChartSettings();
        if (isLand) {
            entity.gridRows = UiUtil.dpToPx(14);
            entity.gridCols = UiUtil.dpToPx(5);
            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;
            entity.labelCount = UiUtil.dpToPx(50);
            entity.labelSpacing = UiUtil.dpToPx(50);
            entity.selectedIndex = type == 2 ? 1 : 3;
            entity.highlightedIndices.add(2);
        } else {
            // Portrait label spacing is 12 dp only for type 2 and zero otherwise, and gridCols
            // keeps its default here.
            entity.labelSpacing = type == 2 ? UiUtil.dpToPx(12) : 0;
            entity.gridRows = UiUtil.dpToPx(16);
            entity.labelCount = UiUtil.dpToPx(12);

            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;

            entity.selectedIndex = type == 2 ? 0 : 2;

            entity.highlightedIndices.add(2);
        }
        return entity;
    }

    /**
     * Settings for the mins5 chart. They match the minute settings except that label spacing is
     * fixed per orientation and lineWidth and barSpacing are both 4. GridDrawer.drawGrid uses
     * those two values as the vertical-line counts of the upper and lower areas, giving five lines
     * each, spaced a fifth of the width apart, with none on the right edge.
     */
    @Override
    protected ChartSettings getStockChartEntity_mins5() {

        ChartSettings entity = new ChartSettings();
        if (isLand) {
            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;
            entity.gridRows = UiUtil.dpToPx(14);
            entity.gridCols = UiUtil.dpToPx(5);
            entity.labelCount = UiUtil.dpToPx(50);
            entity.labelSpacing = UiUtil.dpToPx(50);
            entity.lineWidth = 4;
            entity.barSpacing = 4;
            entity.selectedIndex = type == 2 ? 1 : 3;
            entity.highlightedIndices.add(2);
        } else {
            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;
            entity.gridRows = UiUtil.dpToPx(16);
            entity.labelCount = UiUtil.dpToPx(12);
            entity.labelSpacing = UiUtil.dpToPx(12);
            entity.lineWidth = 4;
            entity.barSpacing = 4;
            entity.selectedIndex = type == 2 ? 0 : 2;
            entity.highlightedIndices.add(2);
        }
        return entity;
    }

    /**
     * Candlestick settings use the same sizes as the other two, but landscape label spacing is 10
     * dp and nothing is added to highlightedIndices.
     */
    @Override
    protected ChartSettings getStockChartEntity_kline() {
        ChartSettings entity = new ChartSettings();
        if (isLand) {
            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;
            entity.gridRows = UiUtil.dpToPx(14);
            entity.gridCols = UiUtil.dpToPx(5);
            entity.labelCount = UiUtil.dpToPx(50);
            entity.labelSpacing = UiUtil.dpToPx(10);

            entity.selectedIndex = type == 2 ? 1 : 3;
        } else {
            entity.gridRows = UiUtil.dpToPx(16);
            entity.labelCount = UiUtil.dpToPx(12);
            entity.labelSpacing = UiUtil.dpToPx(12);
            entity.barCount = ChartDimens.textSizeSmall + ChartDimens.paddingSmall * 2;
            entity.selectedIndex = type == 2 ? 0 : 2;
        }
        return entity;
    }


    /**
     * 设置分时线的最上层数值
     *
     * @param trendEntity
     */
    private TextView mins_timeTV, priceTV, chengjiaoTV,junjiaTV, mins_zhangdieTV;
    /**
     * Fills the minute-chart header for one trend point. The time gets a colon after each
     * two-character pair and the last character is cut, so "0930" becomes "09:30:" and then
     * "09:30"; an empty time leaves the previous text. Volume is shown with a unit and the 手
     * suffix. The average price is rounded half-up to two places, so 12.346 shows as 12.35. Price,
     * average and change text share one colour from ChartColors.pickColorStrict on zsj and the
     * price.
     */
    @Override
    protected void setMinsTop(TrendEntity trendEntity){

        if (mins_timeTV==null){
            mins_timeTV=(TextView)view_mins.findViewById(R.id.timeTV);
            }
        if (priceTV==null){
            priceTV=(TextView)view_mins.findViewById(R.id.priceTV);
        }
        if (chengjiaoTV==null){
            chengjiaoTV=(TextView)view_mins.findViewById(R.id.chengjiaoTV);
        }
        if (junjiaTV==null){
            junjiaTV=(TextView)view_mins.findViewById(R.id.junjiaTV);
        }
        if (mins_zhangdieTV==null){
            mins_zhangdieTV=(TextView)view_mins.findViewById(R.id.zhangdieTV);
        }

        if (StringUtil.isNotEmpty(trendEntity.time)) {
            String regex ="(.{2})";
            String sdfgd=trendEntity.time.replaceAll(regex,"$1:");
            mins_timeTV.setText(sdfgd.substring(0,sdfgd.length()-1));
        }

        priceTV.setText(trendEntity.price+"");

        //chengjiaoTV
        String chengjiao= NumberFormatter.formatWithUnit(new BigDecimal(trendEntity.volume),0);
        chengjiaoTV.setText(chengjiao+"手");
        float junjia= new BigDecimal(trendEntity.averagePrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入到两位小数
        junjiaTV.setText(junjia+"");
        mins_zhangdieTV.setText(trendEntity.percentText);
        //设置文字颜色
        int mColor=ChartColors.pickColorStrict(zsj,  trendEntity.price);
        priceTV.setTextColor(mColor);
        junjiaTV.setTextColor(mColor);
        mins_zhangdieTV.setTextColor(mColor);


    }




    /**
     * 设置K线的最上层数值
     *
     * @param klineEntity
     */

    private TextView k_timeTV,gaoTV, kaiTV,diTV, shouTV, k_zhangdieTV;
    /**
     * Fills the candlestick header for one bar, caching its six TextViews from view_kline on first
     * use. High, open, low and close are each coloured by ChartColors.pickColorStrict against the
     * previous close, so one header can show several colours. The change text reuses the close's
     * colour.
     */
    @Override
    protected void setKlineTop(KlineEntity klineEntity) {
        if (k_timeTV==null){
            k_timeTV=(TextView) view_kline.findViewById(R.id.timeTV);
        }
        if (gaoTV==null){
            gaoTV=(TextView) view_kline.findViewById(R.id.gaoTV);
        }
        if (kaiTV==null){
            kaiTV=(TextView) view_kline.findViewById(R.id.kaiTV);
        }
        if (diTV==null){
            diTV=(TextView) view_kline.findViewById(R.id.diTV);
        }
        if (shouTV==null){
            shouTV=(TextView) view_kline.findViewById(R.id.shouTV);
        }
        if (k_zhangdieTV==null){
            k_zhangdieTV=(TextView) view_kline.findViewById(R.id.zhangdieTV);
        }
        k_timeTV.setText(klineEntity.time);
        gaoTV.setText(klineEntity.high+"");
        kaiTV.setText(klineEntity.open+"");
        diTV.setText(klineEntity.low+"");//最低价
        shouTV.setText(klineEntity.price+"");//最新价
        k_zhangdieTV.setText(klineEntity.percentText);

        //设置文字颜色
        int m_gaoColor=ChartColors.pickColorStrict(klineEntity.prevClose, klineEntity.high);
        int m_kaiColor=ChartColors.pickColorStrict(klineEntity.prevClose, klineEntity.open);
        int m_diColor=ChartColors.pickColorStrict(klineEntity.prevClose, klineEntity.low);
        int mColor=ChartColors.pickColorStrict(klineEntity.prevClose, klineEntity.price);

        gaoTV.setTextColor(m_gaoColor);kaiTV.setTextColor(m_kaiColor);diTV.setTextColor(m_diColor);
        shouTV.setTextColor(mColor);
        k_zhangdieTV.setTextColor(mColor);

    }




    /**
     * Attached only to the landscape option panel. A rehab choice stores fqType and calls
     * onRefresh. An indicator choice stores zbType and calls onGetZbData instead.
     */
    private class TypeCheckListener implements ChartOptionsView.OptionSelectListener {

        @Override
        public void onRehabSelected(int rehabIndex){
            fqType = rehabIndex;
            onRefresh();

        }

        @Override
        public void onIndicatorSelected(int newIndex){
            zbType = newIndex ;
            onGetZbData();
        }
    }
}
