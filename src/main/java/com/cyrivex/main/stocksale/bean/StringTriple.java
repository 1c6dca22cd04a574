/*
 * Plain mutable holder for three strings in public fields, with no logic.
 */
package com.cyrivex.main.stocksale.bean;

public class StringTriple {

	public String first;
	public String second;
	public String third;
}
