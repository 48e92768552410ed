// Stand-in for the app-compat library's activity base class, here the plain platform Activity.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
