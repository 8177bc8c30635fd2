// Stand-in for the app's repackaged Joda-Time (app.time): an instant and its chronology, handed on to joda-time.
package app.time.base;

import app.time.Chronology;

public abstract class BaseDateTime {
    public long millis;
    public Chronology chronology;

    public BaseDateTime(long millis, Chronology chronology) {
        this.millis = millis;
        this.chronology = chronology;
    }
}
