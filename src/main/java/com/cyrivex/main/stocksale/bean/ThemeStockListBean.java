/*
 * Holds a list of ThemeStockBean entries, each pairing a contentId with its own StockBean list.
 * Equality and hashing of entries depend only on contentId, so two entries with the same contentId
 * compare equal and hash alike whatever their stock lists hold.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class ThemeStockListBean extends BaseBean {
	public ArrayList<ThemeStockBean> stockInfo;

	public class ThemeStockBean extends BaseBean {
		public String contentId;
		public ArrayList<StockBean> stockList;
		public String getContentId() {
            return contentId;
        }
        public void setContentId(String contentId) {
            this.contentId = contentId;
        }
		
		@Override
		public boolean equals(Object obj) {
            // instanceof is false for null, so equals(null) returns false without a null check.
            if (obj instanceof ThemeStockBean) {
                ThemeStockBean stock = (ThemeStockBean) obj;

                // Two null ids count as equal; a null id on only one side makes the entries
                // unequal.
                return (this.contentId == null) ? stock.getContentId() == null : this.contentId.equals(stock.getContentId());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null id, which keeps hashing consistent with equals treating two
            // null ids as equal.
            return (contentId != null) ? contentId.hashCode() : 0;
        }
	}
}
