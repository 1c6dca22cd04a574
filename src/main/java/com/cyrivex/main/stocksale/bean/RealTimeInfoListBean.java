/*
 * Holds contentList, a list of RealTimeInfoBean items with id, time, release date, text, day and
 * importance, all stored as strings.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class RealTimeInfoListBean extends BaseBean {
    public ArrayList<RealTimeInfoBean> contentList;

    public class RealTimeInfoBean extends BaseBean {
        public String id;
        public String time;
        public String releasedDate;
        public String contentTxt;
        public String day;
        public String importance;
    }
}
