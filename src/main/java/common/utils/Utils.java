/*
 * Null-tolerant string helpers: both turn null into "", so callers can concatenate or compare
 * without checking.
 */
package common.utils;

public class Utils {

	public static String nullToSpace(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * Doubles each single quote so that the value can stand inside an SQL string literal.
	 */
	public static String pasteStr(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("'", "''");
	}
}
