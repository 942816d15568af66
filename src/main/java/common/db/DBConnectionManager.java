/*
 * Opens a new JDBC connection for a pool name from the pool's url, user and password settings, and
 * closes it again when it is freed. The single instance holds no state, so every call goes to
 * DriverManager and no connection is pooled or reused.
 */
package common.db;

import common.utils.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections to the databases of the settings: pool "enter" is the system
 * database, pool "usr" the staff database. A tenant with a database of its own has
 * &lt;pool&gt;.url.&lt;tenantID&gt;; else the pool's url serves it.
 */
public class DBConnectionManager {

	private static DBConnectionManager instance;

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			instance = new DBConnectionManager();
		}
		return instance;
	}

	public Connection getConnection(String name) {
		return getConnection(name, "");
	}

	/**
	 * Returns null when the connection can't be opened.
	 */
	public Connection getConnection(String name, String tenantID) {
		String url = "";
		// A null or empty tenant skips the per-tenant lookup. Config.get answers "" for an absent
		// setting, so a tenant without its own url falls through to the pool's.
		if (tenantID != null && !tenantID.equals("")) {
			url = Config.get(name + ".url." + tenantID);
		}
		if (url.equals("")) {
			url = Config.get(name + ".url");
		}
		try {
			return DriverManager.getConnection(url, Config.get(name + ".user"),
					Config.get(name + ".password"));
		} catch (SQLException e) {
			// The failure is only logged, and the caller gets null instead of an exception.
			System.err.println("DBConnectionManager-->getConnection(" + name + "," + tenantID + "):" + e.getMessage());
			return null;
		}
	}

	public void freeConnection(Connection con) {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			System.err.println("DBConnectionManager-->freeConnection:" + e.getMessage());
		}
	}
}
