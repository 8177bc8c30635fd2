// Stand-in for the app's repackaged Joda-Time (app.time): the ISO chronology in the default zone.
package app.time.chrono;

import app.time.Chronology;

public final class ISOChronology {
    public static Chronology getInstance() {
        return new Chronology(org.joda.time.chrono.ISOChronology.getInstance());
    }
}
