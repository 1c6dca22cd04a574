/*
 * Holds data, a list of inner StockBean records with a windCode, four name and spelling strings,
 * and int stockStatus and dataType. This inner StockBean is distinct from the top-level StockBean
 * class.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class StockInfoBean extends BaseBean  {
    public ArrayList<StockBean> data;
    public class StockBean extends BaseBean{
        public String windCode;
        public String stockCnName;
        public String stockEnName;
        public String stockCnSpell;
        public String stockCnSpellAbbr;
        public int stockStatus;
        public int dataType;
    }
}
