// Stand-in for JavaMail's Session under a shrunk name: wraps the final javax.mail.Session.
package a.b;

import java.util.Properties;

import javax.mail.Session;

public class y {

    public final Session session;

    y(Session session) {
        this.session = session;
    }

    public static y a(Properties props) {
        return new y(Session.getInstance(props));
    }

    public void a(boolean debug) {
        session.setDebug(debug);
    }
}
