package com.cydetia.view.other.util;

public class NumberParser {

	/** The text as an int, else the default. */
	public static int parseString(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The text as a double, else the default. */
	public static double parseDoubleString(String text, double def) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
