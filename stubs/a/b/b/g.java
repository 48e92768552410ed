// Stand-in for JavaMail's InternetAddress under a shrunk name; b parses a comma-separated list.
package a.b.b;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class g extends InternetAddress {

    public g(String address) throws AddressException {
        super(address);
    }

    public static InternetAddress[] b(String addresses) throws AddressException {
        return parse(addresses);
    }
}
