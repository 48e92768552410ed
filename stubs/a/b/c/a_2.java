// Stand-in for JavaMail's ByteArrayDataSource under a shrunk name.
package a.b.c;

import javax.mail.util.ByteArrayDataSource;

public class a_2 extends ByteArrayDataSource {

    public a_2(byte[] data, String type) {
        super(data, type);
    }
}
