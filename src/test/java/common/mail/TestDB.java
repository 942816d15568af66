/*
 * Runs one parameterized statement per call on a new DBManipulation1 connection and always
 * disconnects. Each call therefore commits on its own under auto-commit and leaves no statement
 * open. Every parameter is bound as a string.
 */
package common.mail;

import common.db.DBManipulation1;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * Writes and reads the test databases with parameters.
 */
class TestDB {

	static void exec(String pool, String tenantID, String sql, String... params) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool, tenantID);
		try {
			prepare(db, sql, params).executeUpdate();
		} finally {
			db.disConnect();
		}
	}

	/**
	 * The first row's columns joined by "|", null when there is no row.
	 */
	static String row(String pool, String tenantID, String sql, String... params) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool, tenantID);
		try {
			ResultSet rs = prepare(db, sql, params).executeQuery();
			if (!rs.next()) {
				// Returning inside try still runs the finally, so the connection is closed on this
				// path too.
				return null;
			}
			String row = rs.getString(1);
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				// Columns join with '|': values u1; and u2; give u1;|u2;, and an SQL null appears
				// as the word null.
				row += "|" + rs.getString(i);
			}
			return row;
		} finally {
			db.disConnect();
		}
	}

	static String daysAgo(int days) {
		// The long constant makes the product long, so a large day count can't overflow int.
		// daysAgo(1) is exactly one day before now, as Timestamp text.
		return new Timestamp(System.currentTimeMillis() - days * 86400000L).toString();
	}

	private static PreparedStatement prepare(DBManipulation1 db, String sql, String[] params) throws Exception {
		PreparedStatement ps = db.prepareSQL(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}
}
