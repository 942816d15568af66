/*
 * Supplies one fixed user name and password to a JavaMail Session whenever the mail server asks
 * for authentication.
 */
package common.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator{
	private String d_email = "";
	private String d_password = "";

	public SMTPAuthenticator(String _d_email, String _d_password) {
		d_email = _d_email;
		d_password = _d_password;        
	}        

	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(d_email, d_password);
	}
}
