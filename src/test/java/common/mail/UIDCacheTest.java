/*
 * Tests UIDCache and UIDLoad against the system database of several tenants. setUp empties six
 * tables for the pool and tenants t1, t2 and rep. It then gives the empty tenant an IMAP and a
 * POP3 mailbox, a 30-day retention option, and mails in the IN, OUT and JFK directions plus one
 * with no direction. It also adds a failed UID and a sent-mail id. The tests check which entries
 * reach each lookup; search, searchOUT, searchJFK and searchFail answer 1 when found and -1 when
 * not.
 */
package common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.utils.Config;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class UIDCacheTest {

	static final String[] TABLES = {"ts_mailparam", "ts_mail", "ts_mailexpand", "ts_mailfailuid", "ts_sendmailid", "ts_optval"};

	/**
	 * age is in days before now. Every mail also gets its Message-ID row in ts_mailexpand under
	 * the same c_id.
	 */
	static void mail(String tenantID, String cid, String mailadd, String msgid, String direct, int age, String messageid) throws Exception {
		TestDB.exec("enter", tenantID, "insert into ts_mail(c_id,c_mailadd,c_msg_id,c_direct,c_senddate) values(?,?,?,?,?)",
				cid, mailadd, msgid, direct, TestDB.daysAgo(age));
		TestDB.exec("enter", tenantID, "insert into ts_mailexpand(c_id,c_messageid) values(?,?)", cid, messageid);
	}

	static void option(String tenantID, String module, String name, String value) throws Exception {
		TestDB.exec("enter", tenantID, "insert into ts_optval(c_module,c_optcod,c_optval) values(?,?,?)", module, name, value);
	}

	@Before
	public void setUp() throws Exception {
		// Tenants t3, t4 and t5 used below are not cleared; the tests expect them to read the
		// pool's database like the empty tenant.
		String[] tenants = {"", "t1", "t2", "rep"};
		for (int t = 0; t < tenants.length; t++) {
			for (int i = 0; i < TABLES.length; i++) {
				TestDB.exec("enter", tenants[t], "delete from " + TABLES[i]);
			}
		}
		TestDB.exec("enter", "", "insert into ts_mailparam(c_mailadd,c_resvType) values(?,?)", "a@x", "IMAP");
		TestDB.exec("enter", "", "insert into ts_mailparam(c_mailadd,c_resvType) values(?,?)", "b@x", "POP3");
		// A retention of 30 days keeps mail 2, sent 40 days ago, out of the cache.
		option("", "mail", "MSGIDCACHERETENTIONTIME", "30");
		mail("", "1", "a@x", "in1", "IN", 1, "<m1>");
		mail("", "2", "a@x", "old1", "IN", 40, "<m2>");
		mail("", "3", "a@x", "out1", "OUT", 1, "<m3>");
		mail("", "4", "b@x", "out2", "OUT", 1, "<m4>");
		mail("", "5", "a@x", "jfk1", "JFK", 1, "<m5>");
		// Mail 6 has no direction, and search is expected to find it like IN mail.
		mail("", "6", "b@x", "in2", null, 1, "<m6>");
		TestDB.exec("enter", "", "insert into ts_mailfailuid(c_uid,c_mailadd) values(?,?)", "f1", "a@x");
		TestDB.exec("enter", "", "insert into ts_sendmailid(c_msgid,c_repmailadd) values(?,?)", "s0", "a@x");
	}

	@Test
	public void initOfflineLoadsInOutJfkAndInformalMailWithinRetention() {
		UIDCache.init();
		UIDCache cache = UIDCache.getInstance("");
		assertEquals(1, cache.search("a@x", "in1"));
		assertEquals(1, cache.search("b@x", "in2"));
		assertEquals(-1, cache.search("a@x", "old1"));
		// OUT mail is found only through searchOUT.
		assertEquals(-1, cache.search("a@x", "out1"));
		assertEquals(1, cache.searchOUT("a@x", "out1"));
		// The POP3 mailbox's OUT mail is expected to be absent, while the IMAP mailbox's is
		// loaded.
		assertEquals(-1, cache.searchOUT("b@x", "out2"));
		assertEquals(1, cache.searchJFK("a@x", "jfk1"));
		assertEquals(1, cache.searchFail("a@x", "f1"));
	}

	@Test
	public void retentionZeroKeepsAllMail() throws Exception {
		// A retention of 0 is expected to lift the age limit, so the 40-day-old mail is found.
		TestDB.exec("enter", "", "update ts_optval set c_optval=? where c_optcod=?", "0", "MSGIDCACHERETENTIONTIME");
		UIDCache.init();
		assertEquals(1, UIDCache.getInstance("").search("a@x", "old1"));
	}

	@Test
	public void initOnlineLoadsEachTenantFromItsOwnDatabase() throws Exception {
		TestDB.exec("enter", "t1", "insert into ts_mailparam(c_mailadd,c_resvType) values(?,?)", "t1@x", "POP3");
		mail("t1", "1", "t1@x", "t1in", "IN", 1, "<t1>");
		TestDB.exec("enter", "t2", "insert into ts_mailparam(c_mailadd,c_resvType) values(?,?)", "t2@x", "POP3");
		mail("t2", "1", "t2@x", "t2in", "IN", 1, "<t2>");
		// The shared Properties object is changed, and the finally resets it so later tests that
		// read Config still see offline mode.
		Config.getProperties().setProperty("sys.online", "true");
		try {
			UIDCache.init();
		} finally {
			Config.getProperties().setProperty("sys.online", "false");
		}
		assertEquals(1, UIDCache.getInstance("t1").search("t1@x", "t1in"));
		// Each tenant's cache is expected to hold only its own database's mailboxes.
		assertEquals(-1, UIDCache.getInstance("t1").search("t2@x", "t2in"));
		assertEquals(1, UIDCache.getInstance("t2").search("t2@x", "t2in"));
		assertEquals(-1, UIDCache.getInstance("t2").search("a@x", "in1"));
	}

	@Test
	public void getInstanceLoadsUnknownTenantOnFirstUse() {
		UIDCache.init();
		// init never loaded t3, yet getInstance is expected to load it on first use from the
		// pool's database.
		assertEquals(1, UIDCache.getInstance("t3").search("a@x", "in1"));
	}

	@Test
	public void setUIDINByMailaddLoadsOneMailboxAndMoveUIDoutDropsIt() {
		// Only the IMAP mailbox is loaded into t4's cache, with its IN, OUT, JFK and failed UIDs,
		// while the POP3 mailbox stays absent.
		UIDCache.setUIDINByMailadd("t4", "a@x");
		UIDCache cache = UIDCache.getInstance("t4");
		assertEquals(1, cache.search("a@x", "in1"));
		assertEquals(1, cache.searchOUT("a@x", "out1"));
		assertEquals(1, cache.searchJFK("a@x", "jfk1"));
		assertEquals(1, cache.searchFail("a@x", "f1"));
		assertEquals(-1, cache.search("b@x", "in2"));
		// Removing the mailbox drops its IN, OUT and JFK entries.
		cache.moveUIDoutByMailadd("t4", "a@x");
		assertEquals(-1, cache.search("a@x", "in1"));
		assertEquals(-1, cache.searchOUT("a@x", "out1"));
		assertEquals(-1, cache.searchJFK("a@x", "jfk1"));
	}

	@Test
	public void addSearchDeleteAndSearchMessageidOnLoadedCache() {
		UIDCache.init();
		UIDCache cache = UIDCache.getInstance("");
		assertEquals(1, cache.searchMessageid("a@x", "<m1>"));
		assertEquals(-1, cache.searchMessageid("a@x", "<none>"));
		// The arguments are mailbox, UID, sent date, an empty field, Message-ID and c_id. The
		// slash-separated date comes back dash-separated from getSentDate, and searchMessageid
		// answers the c_id, 9.
		cache.add("a@x", "u9", "2026/12/01 10:00:00", "", "<m9>", "9");
		assertEquals(1, cache.search("a@x", "u9"));
		assertEquals(9, cache.searchMessageid("a@x", "<m9>"));
		assertEquals("2026-12-01 10:00:00", cache.getSentDate("a@x", "u9"));
		// delete is expected to remove the UID's Message-ID entry too.
		cache.delete("a@x", "u9");
		assertEquals(-1, cache.search("a@x", "u9"));
		assertEquals(-1, cache.searchMessageid("a@x", "<m9>"));
	}

	@Test
	public void getUIDListFillsSendMailOnlyWhenReplicationIsSet() throws Exception {
		option("rep", "admin", "REPLICATIONGMAILFLG", "Y");
		// Tenant rep turns replication on with eight fields, the first naming the replication
		// mailbox. Only the sent id of that mailbox is expected in SEND_MAIL.
		option("rep", "admin", "REPLICATIONGMAILPARAM", "r@x;1;2;3;4;5;6;7");
		TestDB.exec("enter", "rep", "insert into ts_sendmailid(c_msgid,c_repmailadd) values(?,?)", "s1", "r@x");
		TestDB.exec("enter", "rep", "insert into ts_sendmailid(c_msgid,c_repmailadd) values(?,?)", "s2", "other@x");
		HashMap sendMail = (HashMap) new UIDLoad().getUIDList("rep").get("SEND_MAIL");
		assertEquals(1, sendMail.size());
		assertTrue(sendMail.containsKey("s1"));
		// seven fields: no replication (tenant t5 reads the pool's database, whose ts_sendmailid holds s0 of a@x)
		option("", "admin", "REPLICATIONGMAILFLG", "Y");
		option("", "admin", "REPLICATIONGMAILPARAM", "a@x;1;2;3;4;5;6");
		assertTrue(((HashMap) new UIDLoad().getUIDList("t5").get("SEND_MAIL")).isEmpty());
	}

	@Test
	public void getUIDListByMailaddReturnsInAndOutOfOneMailbox() {
		// IN mail is keyed by the mailbox itself, OUT mail under OUT and then by mailbox, and each
		// value is a MailOne carrying the Message-ID.
		HashMap hm = new UIDLoad().getUIDListByMailadd("a@x");
		HashMap in = (HashMap) hm.get("a@x");
		HashMap out = (HashMap) ((HashMap) hm.get("OUT")).get("a@x");
		assertTrue(in.containsKey("in1"));
		assertFalse(in.containsKey("out1"));
		assertEquals("<m1>", ((MailOne) in.get("in1")).getMessageid());
		assertTrue(out.containsKey("out1"));
		// Mailboxes other than the one asked for are not loaded.
		assertNull(hm.get("b@x"));
	}
}
