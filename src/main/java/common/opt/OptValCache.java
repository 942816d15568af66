/*
 * Keeps one map per tenant of option values, keyed by module and code joined with a dot. The map
 * is filled by reading the whole ts_optval table on the tenant's first request. All access goes
 * through one synchronized method, so a tenant's table is read only once as long as that read
 * succeeds. A null tenant shares the entry of the empty one.
 */
package common.opt;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.ResultSet;
import java.util.HashMap;

/**
 * The options of each tenant's ts_optval, read once per tenant and then served from memory.
 */
public class OptValCache {

	private static OptValCache instance;
	private HashMap hmTenants = new HashMap();

	public static synchronized OptValCache getInstance() {
		if (instance == null) {
			instance = new OptValCache();
		}
		return instance;
	}

	/**
	 * The value of option name of module, "" when absent.
	 */
	public synchronized String getOptVal(String tenantID, String module, String name) {
		tenantID = Utils.nullToSpace(tenantID);
		HashMap hm = (HashMap) hmTenants.get(tenantID);
		if (hm == null) {
			hm = new HashMap();
			DBManipulation1 db = null;
			try {
				db = new DBManipulation1("enter", tenantID);
				ResultSet rs = db.execSQL("select c_module,c_optcod,c_optval from ts_optval");
				while (rs.next()) {
					// A row with module mail and code X is stored under mail.X. Null columns
					// become "", so a row without a module is stored under .X.
					hm.put(Utils.nullToSpace(rs.getString("c_module")) + "." + Utils.nullToSpace(rs.getString("c_optcod")),
							Utils.nullToSpace(rs.getString("c_optval")));
				}
				// Only a complete read is cached. After a failure this call answers "" and the
				// next call reads the table again.
				hmTenants.put(tenantID, hm);
			} catch (Exception e) {
				System.err.println("OptValCache-->getOptVal:" + e.getMessage());
			} finally {
				if (db != null) {
					db.disConnect();
				}
			}
		}
		return Utils.nullToSpace((String) hm.get(module + "." + name));
	}
}
