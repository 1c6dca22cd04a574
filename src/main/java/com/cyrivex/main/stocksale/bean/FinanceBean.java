/*
 * Holds data, a list of TypedBeanList values parameterized with BeanList.
 */
package com.cyrivex.main.stocksale.bean;

import com.velteren.common.domain.BaseBean;

import java.util.ArrayList;

public class FinanceBean extends BaseBean {

	public ArrayList<TypedBeanList<BeanList>> data;

}
