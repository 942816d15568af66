/*
 * Runs an in-memory GreenMail SMTP server on a free local port with one account. It sends through
 * JavaMail with SMTP authentication from SMTPAuthenticator and an EntMimeMessage. One test checks
 * that a Message-ID set before sending arrives unchanged; the other checks that a wrong password
 * makes Transport.send throw with nothing delivered. A new server per test keeps received messages
 * from carrying over between tests.
 */
package common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendMailTest {

	GreenMail greenMail;

	@Before
	public void setUp() {
		// Port 0 lets the server pick a free port, which send reads back through getSmtp().
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		greenMail.setUser("staff@example.test", "staff", "secret");
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	void send(String password) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		props.put("mail.smtp.auth", "true");
		// The authenticator supplies the account name and the given password when the server asks,
		// because mail.smtp.auth is on.
		Session session = Session.getInstance(props, new SMTPAuthenticator("staff", password));
		EntMimeMessage msg = new EntMimeMessage(session);
		msg.setFrom(new InternetAddress("staff@example.test"));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress("staff@example.test"));
		msg.setSubject("hello");
		msg.setText("body");
		// A plain MimeMessage replaces its Message-ID when it is saved before sending, so this
		// checks that EntMimeMessage keeps the one set here.
		msg.setMessageID("<fixed-1@example.test>");
		Transport.send(msg);
	}

	@Test
	public void loggedInSendKeepsTheMessageID() throws Exception {
		send("secret");
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("<fixed-1@example.test>", received[0].getMessageID());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			send("wrong");
			fail("sent with a wrong password");
		} catch (AuthenticationFailedException e) {
			// Only an authentication failure is caught; any other exception fails the test.
			assertEquals(0, greenMail.getReceivedMessages().length);
		}
	}
}
