/*
 * Answers true only when sys.online is true, ignoring case; an absent or any other value means
 * false.
 */
package enterbean;

import common.utils.Config;

public class EntSys {

	/**
	 * True when the system runs online for several tenants (setting sys.online).
	 */
	public static boolean getSysOnline() {
		return "true".equalsIgnoreCase(Config.get("sys.online"));
	}
}
