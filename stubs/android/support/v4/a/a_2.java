// Stand-in for the support library's ContextCompat under its shrunk name (a_2.b is the colour lookup).
package android.support.v4.a;

public class a_2 extends android.support.v4.content.ContextCompat {
}
