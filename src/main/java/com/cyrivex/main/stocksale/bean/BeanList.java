/*
 * A raw, untyped ArrayList subclass that adds no members of its own.
 */
package com.cyrivex.main.stocksale.bean;

import java.util.ArrayList;

public class BeanList extends ArrayList {

}
