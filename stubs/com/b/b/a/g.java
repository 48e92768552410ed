// Stand-in for JavaMail's SMTPTransport under a shrunk name: connect, raw command and send hand on to com.sun.mail.smtp.SMTPTransport.
package com.b.b.a;

import a.b.p;
import a.b.y;

import com.sun.mail.smtp.SMTPTransport;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.URLName;

public class g extends SMTPTransport {

    public g(y session, URLName url) {
        super(session.session, url);
    }

    public void b(String host, int port, String user, String password) throws p {
        try {
            connect(host, port, user, password);
        } catch (MessagingException e) {
            throw new p(e);
        }
    }

    public void a(String command, int expect) throws p {
        try {
            issueCommand(command, expect);
        } catch (MessagingException e) {
            throw new p(e);
        }
    }

    public void a(Message message, Address[] addresses) throws MessagingException {
        sendMessage(message, addresses);
    }
}
