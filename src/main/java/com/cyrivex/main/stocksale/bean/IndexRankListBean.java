/*
 * Holds data, a list of RankBean rows with name, code, zxj, zdf and hsl as strings and an int
 * status.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class IndexRankListBean extends BaseBean {

    public ArrayList<RankBean> data;

    public class RankBean extends BaseBean {
        public String name;
        public String code;
        public String zxj;
        public String zdf;
        public String hsl;
        public int status;
    }

}
