/*
 * An immutable pair of a drawable entry name and its resource id.
 */
package o3;

/**
 * A shortcut icon: its drawable entry name and resource id.
 */
public class IconEntry {
    public final String name;
    public final int resId;

    public IconEntry(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
