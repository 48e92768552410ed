// Stand-in for JavaMail's Message.RecipientType under a shrunk name: n.a is TO.
package a.b;

import javax.mail.Message;

public class n {

    public static final Message.RecipientType a = Message.RecipientType.TO;
}
