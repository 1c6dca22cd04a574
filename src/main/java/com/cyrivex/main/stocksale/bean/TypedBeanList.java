package com.cyrivex.main.stocksale.bean;

import java.util.ArrayList;

/**
 * An ArrayList whose elements are E.
 */
public class TypedBeanList<E extends ArrayList> extends ArrayList<E> {
}
