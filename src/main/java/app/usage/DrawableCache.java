/*
 * An LruCache of Drawables keyed by String, capped at 150 entries.
 */
package app.usage;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DrawableCache extends LruCache<String, Drawable> {
    public DrawableCache() {
        super(150);
    }
}
