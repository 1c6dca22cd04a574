/*
 * Nests one StrategyContent with id, title, release date, title image, stock count and
 * introduction strings, plus two int fields, isLike and likes.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

public class StrategyContentBean extends BaseBean{
    public StrategyContent content;
    public class StrategyContent extends  BaseBean{
        public String id;
        public String title;
        public String releasedDate;
        public String titleImg;
        public String stockNum;
        public String introduce;
        public int isLike;//是否点赞,1代表已点赞，0代表未点赞
        public int likes;
    }
}
