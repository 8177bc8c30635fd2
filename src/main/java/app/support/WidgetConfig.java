/*
 * Holder for the widget's icon count and icon size, filled from preferences in
 * CollectionWidgetFactory.loadConfig.
 */
package app.support;

public class WidgetConfig {
    public int iconCount;
    public int iconSize;
}
