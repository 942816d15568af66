/*
 * Reads one option straight from a tenant's ts_optval on every call, opening and closing a
 * connection each time rather than caching.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OptSesEJBBean {

	/**
	 * Reads the option from the tenant's ts_optval, whatever its module; "" when absent.
	 */
	public String getOptVal(String tenantID, String name) {
		String val = "";
		DBManipulation1 db = null;
		try {
			db = new DBManipulation1("enter", tenantID);
			PreparedStatement ps = db.prepareSQL("select c_optval from ts_optval where c_optcod=?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row counts. When several modules share the code, the
			// database's row order decides which value is returned.
			if (rs.next()) {
				val = Utils.nullToSpace(rs.getString("c_optval"));
			}
		} catch (Exception e) {
			// Any failure is logged, and the answer stays "".
			System.err.println("OptSesEJBBean-->getOptVal:" + e.getMessage());
		} finally {
			if (db != null) {
				db.disConnect();
			}
		}
		return val;
	}
}
