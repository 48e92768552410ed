// Stand-in for the JavaBeans Activation Framework's DataHandler under a shrunk name.
package a.a;

import javax.activation.DataHandler;
import javax.activation.DataSource;

public class d extends DataHandler {

    public d(DataSource source) {
        super(source);
    }
}
