/*
 * Inflates a panel with two radio groups and reports each selection to an optional listener. The
 * top group's three buttons map to rehab indices 0, 1 and 2. The bottom group's four buttons map
 * to indicator indices 2 to 5. Nothing is reported while no listener is set.
 */
package com.sydedor.chart.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.sydedor.chart.R;

public class ChartOptionsView extends LinearLayout {
  private Context context;
  private RadioGroup topGroup;
  private RadioGroup bottomGroup;


  public interface OptionSelectListener {
    void onRehabSelected(int index);

    void onIndicatorSelected(int index);
  }


  private OptionSelectListener callback;

  public void setCheckCallback(OptionSelectListener checkCallback) {
    this.callback = checkCallback;
  }

  /**
   * Only a Context constructor exists, so this view is created in code.
   */
  public ChartOptionsView(Context context) {
    super(context);
    this.context = context;
    initView();
  }


  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.chart_k_right, this);
    topGroup = (RadioGroup) findViewById(R.id.top);
    bottomGroup = (RadioGroup) findViewById(R.id.bottom);


    topGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int id) {

        if (callback != null) {
          if (id == R.id.bufuqan) {
            callback.onRehabSelected(0);
          } else if (id == R.id.qianfuquan) {
            callback.onRehabSelected(1);
          } else if (id == R.id.houfuquan) {
            callback.onRehabSelected(2);
          }
        }
      }
    });

    bottomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int id) {

        // Independent ifs, but a checked id matches at most one button, so at most one callback
        // fires.
        if (callback != null) {
          if (id == R.id.chengjiaoliang) {
            callback.onIndicatorSelected(2);
          }
          if (id == R.id.macd) {
            callback.onIndicatorSelected(3);
          }
          if (id == R.id.kdj) {
            callback.onIndicatorSelected(4);
          }
          if (id == R.id.rsi) {
            callback.onIndicatorSelected(5);

          }
        }

      }
    });
  }


}
