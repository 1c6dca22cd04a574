package com.cyrivex.main.stocksale.bean;

import java.util.ArrayList;

/**
 * Extends the raw ArrayList, so elements are Object whatever E is.
 */
public class TypedBeanList<E extends ArrayList> extends ArrayList {
}
