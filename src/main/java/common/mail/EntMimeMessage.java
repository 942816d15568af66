/*
 * Mail message whose Message-ID header is the value last passed to setMessageID, not one generated
 * by MimeMessage.
 */
package common.mail;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

    public class EntMimeMessage extends MimeMessage {
    private String messageID;

    public EntMimeMessage(Session session) {
        super(session);
    }

    /**
     * MimeMessage calls this while updating headers on saveChanges.
     */
    protected void updateMessageID() throws MessagingException {
        setHeader("Message-ID", messageID);
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;    
    }
}
