// Stand-in for JavaMail's MessagingException under a shrunk name.
package a.b;

import javax.mail.MessagingException;

public class p extends MessagingException {

    public p(MessagingException cause) {
        super(cause.getMessage(), cause);
    }
}
