/*
 * Seeds the system database with a POP3 mailbox and two incoming mails, each with its Message-ID
 * row, then loads the mail-id cache and prints what it answers for them. exec binds every value as
 * a string, so the ids and timestamps rely on the database converting text. The deletes run first
 * so that a rerun starts from the same rows. The connection is closed before the cache is loaded.
 */
import common.db.DBManipulation1;
import common.mail.UIDCache;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * Plays a caller's part: puts a mailbox and two of its mails into the database of the
 * shipped settings, loads the mail-id cache and prints what it answers for them.
 */
public class Example {

	static void exec(DBManipulation1 db, String sql, String[] params) throws Exception {
		PreparedStatement ps = db.prepareSQL(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		ps.executeUpdate();
	}

	public static void main(String[] args) throws Exception {
		String mailadd = "demo@example.test";
		// Pool enter with an empty tenant id reads the pool's own url, because no per-tenant
		// setting is looked up.
		DBManipulation1 db = new DBManipulation1("enter", "");
		// ts_mailexpand rows are found through ts_mail, so they must be deleted while the matching
		// ts_mail rows still exist.
		exec(db, "delete from ts_mailexpand where c_id in (select c_id from ts_mail where c_mailadd=?)", new String[] {mailadd});
		exec(db, "delete from ts_mail where c_mailadd=?", new String[] {mailadd});
		exec(db, "delete from ts_mailparam where c_mailadd=?", new String[] {mailadd});
		exec(db, "insert into ts_mailparam(c_mailadd,c_resvType) values(?,?)", new String[] {mailadd, "POP3"});
		// sent one and two days ago: the cache keeps only mail younger than its retention time
		String[][] mails = {{"9001", "uid-1", new Timestamp(System.currentTimeMillis() - 2 * 86400000L).toString(), "<first@example.test>"},
				{"9002", "uid-2", new Timestamp(System.currentTimeMillis() - 86400000L).toString(), "<second@example.test>"}};
		for (int i = 0; i < mails.length; i++) {
			exec(db, "insert into ts_mail(c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,c_direct) values(?,?,?,?,?,?)",
					new String[] {mails[i][0], mailadd, mails[i][1], mails[i][2], "1", "IN"});
			exec(db, "insert into ts_mailexpand(c_id,c_messageid) values(?,?)", new String[] {mails[i][0], mails[i][3]});
		}
		db.disConnect();

		// The inserts ran in JDBC's default auto-commit mode, so they are committed before the
		// cache reads the tables.
		UIDCache.init();
		UIDCache cache = UIDCache.getInstance("");
		for (int i = 0; i < mails.length; i++) {
			System.out.println(mails[i][1] + ": search=" + cache.search(mailadd, mails[i][1])
					+ " sentDate=" + cache.getSentDate(mailadd, mails[i][1])
					+ " searchMessageid(" + mails[i][3] + ")=" + cache.searchMessageid(mailadd, mails[i][3]));
		}
		// No mail was inserted with this UID, so this line shows the not-found answer.
		System.out.println("uid-3: search=" + cache.search(mailadd, "uid-3"));
	}
}
