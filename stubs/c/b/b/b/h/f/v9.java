// Stand-in for Play Services' text/object helpers and store link (obfuscated c.b.b.b.h.f.v9).
package c.b.b.b.h.f;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class v9 {

    public static boolean A(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean m(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Intent f(Context context) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
    }
}
