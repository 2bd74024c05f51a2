/*
 * Mutable pair of two strings, both null until their setters are called.
 */
package com.solberia.models;

public class TupleOfStringAndString {
	private String Item1;
	private String Item2;

	public String getItem2() {
		return Item2;
	}

	public void setItem2(String item2) {
		Item2 = item2;
	}

	public String getItem1() {
		return Item1;
	}

	public void setItem1(String item1) {
		Item1 = item1;
	}
}
