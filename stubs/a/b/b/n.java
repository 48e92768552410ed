// Stand-in for JavaMail's MimeMessage under a shrunk name, handing each call to javax.mail.internet.MimeMessage.
package a.b.b;

import a.b.y;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

public class n extends MimeMessage {

    public n(y session) {
        super(session.session);
    }

    public void a(Address from) throws MessagingException {
        setFrom(from);
    }

    public void d(String subject) throws MessagingException {
        setSubject(subject);
    }

    public void e(String text) throws MessagingException {
        setText(text);
    }

    public void a(a.a.d handler) throws MessagingException {
        setDataHandler(handler);
    }

    public void a(Message.RecipientType type, Address address) throws MessagingException {
        setRecipient(type, address);
    }

    public void a(Message.RecipientType type, Address[] addresses) throws MessagingException {
        setRecipients(type, addresses);
    }

    public Address[] h() throws MessagingException {
        return getAllRecipients();
    }
}
