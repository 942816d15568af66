/*
 * Reads config.properties from the root of the class path on first use and then serves that same
 * Properties object. A change made through getProperties is therefore seen by every later get, and
 * a missing file leaves every setting empty.
 */
package common.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads config.properties from the class path once; every setting of the back end is read here.
 */
public class Config {

	private static Properties props;

	public static synchronized Properties getProperties() {
		if (props == null) {
			props = new Properties();
			try {
				InputStream in = Config.class.getResourceAsStream("/config.properties");
				if (in != null) {
					props.load(in);
					in.close();
				}
			} catch (Exception e) {
				System.err.println("Config:" + e.getMessage());
			}
		}
		return props;
	}

	/**
	 * The trimmed value of a setting, "" when it is absent.
	 */
	public static String get(String name) {
		return getProperties().getProperty(name, "").trim();
	}
}
