/*
 * Shows a ten-row order book. Rows 0 to 4 hold sell levels 5 down to 1, and rows 5 to 9 hold buy
 * levels 1 to 5, matching the labels in nameLabels. Rows are found by id in either the landscape
 * or the portrait layout. updateData fills each row's price and volume and colours each price
 * through ChartColors.pickColorStrict against zsj. Only the landscape layout has the current-price
 * label that setDQJ writes.
 */
package com.sydedor.chart.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedor.chart.R;
import com.sydedor.chart.entity.basebean.GG5DataBean;
import com.sydedor.chart.utils.ChartColors;

/**
 * 五档View
 */

public class OrderBookView extends LinearLayout {


  /**
   * Row labels in display order: sell levels 5 to 1, then buy levels 1 to 5.
   */
  private String[] nameLabels = new String[] {"5", "4", "3", "2", "1", "1", "2", "3", "4", "5"};


  /**
   * Price and volume text views, indexed in the same row order as nameLabels.
   */
  private TextView[] priceViews = new TextView[10];
  private TextView[] volumeViews = new TextView[10];
  private TextView latestPriceView;
  private boolean isLand = false;
  private Context context;

  public OrderBookView(Context context, boolean isLand) {
    super(context);
    this.isLand = isLand;
    this.context = context;
    initViews();
  }

  private void initViews() {
    if (isLand) {
      LayoutInflater.from(context).inflate(R.layout.chart_wd_table_land, this);
      // latestPriceView is looked up only in landscape, so it stays null in portrait.
      latestPriceView = (TextView) this.findViewById(R.id.dqjTV);
    } else {
      LayoutInflater.from(context).inflate(R.layout.chart_wd_table, this);
    }
    View[] views = new View[] {findViewById(R.id.no1), findViewById(R.id.no2), findViewById(R.id.no3),
      findViewById(R.id.no4), findViewById(R.id.no5), findViewById(R.id.no6), findViewById(R.id.no7),
      findViewById(R.id.no8), findViewById(R.id.no9), findViewById(R.id.no10),};

    int size = views.length;
    for (int i = 0; i < size; i++) {
      ((TextView) views[i].findViewById(R.id.name)).setText(nameLabels[i % nameLabels.length]);
      priceViews[i] = (TextView) views[i].findViewById(R.id.money);
      volumeViews[i] = (TextView) views[i].findViewById(R.id.vol);
    }

  }


  /**
   * A null bean leaves every row unchanged. Prices and volumes are set as strings, unparsed.
   */
  public void updateData(GG5DataBean gg5DataBean, float zsj) {
    if (gg5DataBean != null) {
      priceViews[0].setText(gg5DataBean.sell5);
      priceViews[1].setText(gg5DataBean.sell4);
      priceViews[2].setText(gg5DataBean.sell3);
      priceViews[3].setText(gg5DataBean.sell2);
      priceViews[4].setText(gg5DataBean.sell1);

      priceViews[5].setText(gg5DataBean.buy1);
      priceViews[6].setText(gg5DataBean.buy2);
      priceViews[7].setText(gg5DataBean.buy3);
      priceViews[8].setText(gg5DataBean.buy4);
      priceViews[9].setText(gg5DataBean.buy5);

      volumeViews[0].setText(gg5DataBean.sellAmount5);
      volumeViews[1].setText(gg5DataBean.sellAmount4);
      volumeViews[2].setText(gg5DataBean.sellAmount3);
      volumeViews[3].setText(gg5DataBean.sellAmount2);
      volumeViews[4].setText(gg5DataBean.sellAmount1);

      volumeViews[5].setText(gg5DataBean.buyAmount1);
      volumeViews[6].setText(gg5DataBean.buyAmount2);
      volumeViews[7].setText(gg5DataBean.buyAmount3);
      volumeViews[8].setText(gg5DataBean.buyAmount4);
      volumeViews[9].setText(gg5DataBean.buyAmount5);

      priceViews[0].setTextColor(priceColor(zsj, gg5DataBean.sell5));
      priceViews[1].setTextColor(priceColor(zsj, gg5DataBean.sell4));
      priceViews[2].setTextColor(priceColor(zsj, gg5DataBean.sell3));
      priceViews[3].setTextColor(priceColor(zsj, gg5DataBean.sell2));
      priceViews[4].setTextColor(priceColor(zsj, gg5DataBean.sell1));
      priceViews[5].setTextColor(priceColor(zsj, gg5DataBean.buy1));
      priceViews[6].setTextColor(priceColor(zsj, gg5DataBean.buy2));
      priceViews[7].setTextColor(priceColor(zsj, gg5DataBean.buy3));
      priceViews[8].setTextColor(priceColor(zsj, gg5DataBean.buy4));
      priceViews[9].setTextColor(priceColor(zsj, gg5DataBean.buy5));
    }
  }


  /**
   * Has no effect in portrait, where latestPriceView is null.
   */
  public void setDQJ(String zxj) {
    if (latestPriceView != null) {
      latestPriceView.setText("当前价(元):  " + zxj);
    }
  }

  /**
   * A price that fails to parse is treated as 0 for the colour choice, and the error is logged
   * without stopping the update.
   */
  protected int priceColor(float zsj, String price) {
    float priceF = 0;
    try {
      priceF = Float.parseFloat(price);
    } catch (Exception e) {
      Log.e("chart", "解析价格有误");
    }
    return ChartColors.pickColorStrict(zsj, priceF);
  }
}
