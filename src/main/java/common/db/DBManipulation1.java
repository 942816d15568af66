/*
 * Every Statement opened through execSQL or prepareSQL stays in the list until disConnect, so
 * result sets handed to callers remain readable. Only execUpdate switches auto-commit off, and it
 * always restores it. After disConnect the connection field is null, so the object can't run
 * further SQL.
 */
package common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * One connection to a tenant's database of a pool, with the statements opened on it;
 * disConnect closes them all and frees the connection.
 */
public class DBManipulation1 {

	private Connection con;
	private ArrayList statements = new ArrayList();

	public DBManipulation1(String poolName, String tenantID) {
		con = DBConnectionManager.getInstance().getConnection(poolName, tenantID);
	}

	public ResultSet execSQL(String sql) throws SQLException {
		Statement st = con.createStatement();
		// The statement is kept open for the caller's ResultSet and is closed only by disConnect.
		statements.add(st);
		return st.executeQuery(sql);
	}

	/**
	 * Each row is an ArrayList of its first n column values.
	 */
	public ArrayList execSQL(String sql, int n) throws SQLException {
		ArrayList rows = new ArrayList();
		ResultSet rs = execSQL(sql);
		while (rs.next()) {
			ArrayList row = new ArrayList();
			// Columns are 1-based. With n = 2, each row holds the first two columns as strings. An
			// n larger than the column count makes getString throw.
			for (int i = 1; i <= n; i++) {
				row.add(rs.getString(i));
			}
			rows.add(row);
		}
		// Closing the result set leaves its statement in the list for disConnect.
		rs.close();
		return rows;
	}

	/**
	 * Runs the statements in one transaction: true when all ran, else rolled back and false.
	 * A statement is an SQL string, or an Object[] of the SQL and the values of its parameters.
	 */
	public boolean execUpdate(List sqls) {
		Statement st = null;
		try {
			con.setAutoCommit(false);
			st = con.createStatement();
			for (int i = 0; i < sqls.size(); i++) {
				// A list may mix both forms. For example, a String followed by Object[] {sql, v1,
				// v2} runs in order, with v1 and v2 bound to parameters 1 and 2.
				if (sqls.get(i) instanceof Object[]) {
					Object[] sql = (Object[]) sqls.get(i);
					PreparedStatement ps = con.prepareStatement((String) sql[0]);
					try {
						for (int p = 1; p < sql.length; p++) {
							ps.setObject(p, sql[p]);
						}
						ps.executeUpdate();
					} finally {
						// These statements are closed right after use and never enter the list,
						// unlike those of prepareSQL.
						ps.close();
					}
				} else {
					st.executeUpdate((String) sqls.get(i));
				}
			}
			con.commit();
			return true;
		} catch (SQLException e) {
			System.err.println("DBManipulation1-->execUpdate:" + e.getMessage());
			try {
				// This undoes every statement already run in this call, not just the failing one.
				con.rollback();
			} catch (SQLException ex) {
				System.err.println("DBManipulation1-->execUpdate rollback:" + ex.getMessage());
			}
			return false;
		} finally {
			try {
				if (st != null) {
					st.close();
				}
				// Auto-commit comes back on even after a failure, so later execSQL and prepareSQL
				// calls commit as before.
				con.setAutoCommit(true);
			} catch (SQLException e) {
				System.err.println("DBManipulation1-->execUpdate:" + e.getMessage());
			}
		}
	}

	public PreparedStatement prepareSQL(String sql) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		statements.add(ps);
		return ps;
	}

	public void disConnect() {
		for (int i = 0; i < statements.size(); i++) {
			try {
				((Statement) statements.get(i)).close();
			} catch (SQLException e) {
				System.err.println("DBManipulation1-->disConnect:" + e.getMessage());
			}
		}
		// Clearing the list keeps a second disConnect from closing the same statements again.
		statements.clear();
		DBConnectionManager.getInstance().freeConnection(con);
		con = null;
	}
}
