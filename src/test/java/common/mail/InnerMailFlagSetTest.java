/*
 * Tests InnerMailFlagSet against the system and staff databases of the empty tenant. setUp clears
 * the tables, then rebuilds three staff members with their users and five mails in the mailboxes
 * of u1 and u3. Each test checks which ts_mailinside rows the flag-setting step writes. A mail
 * whose sender or copy address belongs to another staff member gets that member's user ids in
 * c_user2 or c_user3.
 */
package common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class InnerMailFlagSetTest {

	static final String INBOX = "收件箱";
	static final String SENT = "已发送的邮件";

	static void mail(String cid, String user, String mailadd, String folder, String from, String copycc) throws Exception {
		TestDB.exec("enter", "", "insert into ts_mail(c_id,c_user,c_mailadd,c_folder,c_from,c_copycc,c_subject,c_senddate) values(?,?,?,?,?,?,?,?)",
				cid, user, mailadd, folder, from, copycc, "it's mail " + cid, TestDB.daysAgo(1));
	}

	static String inside(String cid) throws Exception {
		return TestDB.row("enter", "", "select c_user2,c_user3 from ts_mailinside where c_id=?", cid);
	}

	@Before
	public void setUp() throws Exception {
		TestDB.exec("usr", "", "delete from ta_stfcod");
		TestDB.exec("enter", "", "delete from ts_usr");
		TestDB.exec("enter", "", "delete from ts_mail");
		TestDB.exec("enter", "", "delete from ts_mailinside");
		// Each row is staff number, user id, addresses separated by ';', and mark. s3's address is
		// upper case so that lowercasing is exercised. ts_usr starts with an empty c_eml, which
		// the setting is expected to fill from the staff database.
		String[][] staff = {{"s1", "u1", "a@x", "Y"}, {"s2", "u2", "b@x;b2@x", "Y"}, {"s3", "u3", "C@x", "N"}};
		for (int i = 0; i < staff.length; i++) {
			TestDB.exec("usr", "", "insert into ta_stfcod(c_stfnum,c_eml,c_mrk) values(?,?,?)", staff[i][0], staff[i][2], staff[i][3]);
			TestDB.exec("enter", "", "insert into ts_usr(c_id,c_stf_id,c_eml) values(?,?,?)", staff[i][1], staff[i][0], "");
		}
		mail("1", "u1", "a@x", INBOX, "b@x", "");
		mail("2", "u1", "a@x", SENT, "a@x", "b2@x");
		mail("3", "u1", "a@x", INBOX, "z@y", "");
		mail("4", "u1", "a@x", INBOX, "b2@x", "");
		mail("5", "u3", "C@x", INBOX, "a@x", "");
	}

	@Test
	public void settingFillsUsrEmailsAndMailinsideOnce() throws Exception {
		TestDB.exec("usr", "", "insert into ta_stfcod(c_stfnum,c_eml,c_mrk) values(?,?,?)", "s4", "o'hara@x", "N");
		TestDB.exec("enter", "", "insert into ts_usr(c_id,c_stf_id,c_eml) values(?,?,?)", "u4", "s4", "");
		// s4's address contains a single quote, and this sender field holds two addresses
		// separated by ';'.
		mail("7", "u1", "a@x", INBOX, "b@x;o'hara@x", "");
		assertTrue(new InnerMailFlagSet("").InnerMailFlagSetting());
		assertEquals("b@x;b2@x", TestDB.row("enter", "", "select c_eml from ts_usr where c_stf_id=?", "s2"));
		assertEquals("o'hara@x", TestDB.row("enter", "", "select c_eml from ts_usr where c_stf_id=?", "s4"));
		// Both senders map to users, joined as u2;u4; in address order, while c_from keeps the
		// field as written.
		assertEquals("u2;u4;|b@x;o'hara@x", TestDB.row("enter", "", "select c_user2,c_from from ts_mailinside where c_id=?", "7"));
		// Mail 1's sender is s2's first address, so u2 goes into c_user2 and c_user3 stays empty.
		assertEquals("u2;|", inside("1"));
		// Mail 2 is a SENT mail copied to s2's second address, so the sender's own user u1 goes
		// into c_user2 and u2 into c_user3.
		assertEquals("u1;|u2;", inside("2"));
		// Mail 3 comes from an address no staff member has, so no row is written.
		assertNull(inside("3"));
		assertEquals("u2;|", inside("4"));
		// Mail 5 gets no row either, although its sender is u1's address.
		assertNull(inside("5"));
		// The subject is copied as written, quote included.
		assertEquals("it's mail 1", TestDB.row("enter", "", "select c_subject from ts_mailinside where c_id=?", "1"));
		// A second run answers false; per the test's name, the setting is done only once.
		assertFalse(new InnerMailFlagSet("").InnerMailFlagSetting());
	}

	@Test
	public void updOrDelAdjustDropsOldAddressRowsAndAddsNewOnes() throws Exception {
		new InnerMailFlagSet("").InnerMailFlagSetting();
		// The old address list must be read before the staff row changes, because updOrDelAdjust
		// takes it as the before value.
		String oldEmails = InnerMailFlagSet.getAllStfnumEml("s2", "Y", "");
		TestDB.exec("usr", "", "update ta_stfcod set c_eml=? where c_stfnum=?", "b@x;d@x", "s2");
		TestDB.exec("enter", "", "update ts_usr set c_eml=? where c_stf_id=?", "b@x;d@x", "s2");
		mail("6", "u1", "a@x", INBOX, "d@x", "");
		// after mail 2, a sent row copied to two users: u2 is not its only copy
		TestDB.exec("enter", "", "insert into ts_mailinside(c_id,c_user,c_mailadd,c_folder,c_user2,c_from,c_user3,c_copycc) values(?,?,?,?,?,?,?,?)",
				"8", "u1", "a@x", SENT, "u1;", "a@x", "u2;u3;", "b2@x;c@x");
		new InnerMailFlagSet("").updOrDelAdjust("s2", "u2", oldEmails, "b@x;d@x", "");
		assertEquals("u2;|", inside("1"));
		// s2 no longer owns the copy address of mail 2, so u2 leaves c_user3 while u1 stays.
		assertEquals("u1;|", inside("2"));
		// Mail 4 came only from the dropped address, so its row goes.
		assertNull(inside("4"));
		// Mail 6 comes from s2's new address, so it gains a row.
		assertEquals("u2;|", inside("6"));
		// Row 8 is left as it was, u2 included, since another user is copied as well.
		assertEquals("u1;|u2;u3;", inside("8"));
	}

	@Test
	public void findUsrByEmlsFindsUsersOfEachAddress() throws Exception {
		InnerMailFlagSet set = new InnerMailFlagSet("");
		set.InnerMailFlagSetting();
		// Users come back in the order of the addresses asked for, each followed by ';'. s3's
		// upper-case address matches the lower-case query, and s3 counts even though its mark is
		// N.
		assertEquals("u1;u3;", set.findUsrByEmls("a@x;c@x"));
		assertEquals("u2;", set.findUsrByEmls("b2@x"));
		// An unknown address, like an empty list, gives "".
		assertEquals("", set.findUsrByEmls("z@y"));
		assertEquals("", set.findUsrByEmls(""));
	}

	@Test
	public void getAllStfnumEmlQuotesAndLowercasesAddresses() {
		// With Y the method lists s2's own addresses, each quoted for an SQL in-list.
		assertEquals("'b@x','b2@x'", InnerMailFlagSet.getAllStfnumEml("s2", "Y", ""));
		// With N it lists the other staff's addresses, s1's and s3's, lowercased.
		assertEquals("'a@x','c@x'", InnerMailFlagSet.getAllStfnumEml("s2", "N", ""));
		// An unknown staff number gives a quoted empty string, so the in-list is never empty.
		assertEquals("''", InnerMailFlagSet.getAllStfnumEml("nobody", "Y", ""));
	}
}
