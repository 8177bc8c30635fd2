/*
 * Static helpers: a replaces a null a_2 with p.Q(), and b gets DateFormatSymbols for a locale.
 */
package e.a.a;

import e.a.a.p.p;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.Locale;

public class e_2 {
    public static final b_2 a = new b_2();
    /**
     * Here a_2 and b_2 mean the nested types below, which is why method a spells out e.a.a.a_2.
     */
    public static volatile a_2 b = e_2.a;

    public static final e.a.a.a_2 a(e.a.a.a_2 chronology) {
        return chronology == null ? p.Q() : chronology;
    }

    public static final DateFormatSymbols b(Locale locale) {
        DateFormatSymbols symbols = null;

        try {
            // Looks up getInstance(Locale) by reflection; if anything fails, it builds a new
            // DateFormatSymbols for the locale.
            Method getInstance = DateFormatSymbols.class.getMethod("getInstance", Locale.class);
            symbols = (DateFormatSymbols) getInstance.invoke(null, locale);
        } catch (Exception unused) {
            symbols = new DateFormatSymbols(locale);
        }

        return symbols;
    }

    public static class b_2 implements a_2 {

    }

    public interface a_2 {}
}
