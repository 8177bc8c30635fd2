/*
 * Supplies the rows of a home-screen collection widget, one icon per app in the shared app list.
 * loadConfig runs on creation and on every data-set change. It reads the icon size from default
 * preferences and swaps in the current list from MyEvleNorApp. getViewAt then builds each row from
 * that size and list, reading items under the same lock that replaces it. An empty list starts a
 * snapshot collection so that a later refresh has apps to show.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.kapron.ap.evlenor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.rule.AppTarget;
import app.snapshot.SnapshotCollector;
import app.usage.WidgetHelper;
import my.evlenor.app.MyEvleNorApp;

public class CollectionWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    public List<AppTarget> items = new ArrayList<>();
    public Context context = null;
    /**
     * Icon size read from preferences, default 70. getViewAt uses it only to pick a row layout.
     */
    public int iconSize;

    public CollectionWidgetFactory(Context context) {
        this.context = context;
    }


    @Override
    public void onCreate() {
        loadConfig();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Sizes without a case, including the default 70 and in-between values such as 75, keep
        // the 70 layout.
        int iconId = R.layout.collection_widget_item_70;

        switch (iconSize) {
            case 30: iconId = R.layout.collection_widget_item_30;break;
            case 40: iconId = R.layout.collection_widget_item_40;break;
            case 50: iconId = R.layout.collection_widget_item_50;break;
            case 60: iconId = R.layout.collection_widget_item_60;break;
            case 80: iconId = R.layout.collection_widget_item_80;break;
            case 90: iconId = R.layout.collection_widget_item_90;break;
            case 100: iconId = R.layout.collection_widget_item_100;break;
            case 110: iconId = R.layout.collection_widget_item_110;break;
            case 120: iconId = R.layout.collection_widget_item_120;break;
            case 130: iconId = R.layout.collection_widget_item_130;break;
            case 140: iconId = R.layout.collection_widget_item_140;break;
            case 150: iconId = R.layout.collection_widget_item_150;break;
            case 160: iconId = R.layout.collection_widget_item_160;break;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), iconId);

        try {
            synchronized (this) {
                // An out-of-range position throws here. The error is logged and the row is
                // returned without an icon or click intent.
                final AppTarget app = items.get(position);
                rv.setImageViewBitmap(R.id.img1, toBitmap(app.icon));

                final Intent fillInIntent = new Intent();


                // Attaches a fresh AppTarget built from only the package name, rule id and rank.
                // The extra "1" marks the launch as coming from the widget.
                fillInIntent.putExtra("my.evlenor.service.launch",
                        new AppTarget(app.packageName,app.ruleId,app.rank));

                fillInIntent.putExtra("my.evlenor.service.launch.widget", "1");
                rv.setOnClickFillInIntent(R.id.img1, fillInIntent);
            }
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "get view at position", true, e);
        }

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one, and draws any other drawable into a
     * new ARGB_8888 bitmap at its intrinsic size. A drawable that reports no intrinsic width or
     * height, such as -1 or 0, gets a 1x1 bitmap, because createBitmap rejects sizes of zero or
     * less.
     */
    public final Bitmap toBitmap(Drawable d) {
        Bitmap bitmap = null;

        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                    d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bitmap;
    }


    @Override
    public void onDataSetChanged() {
        loadConfig();
    }

    public final void loadConfig() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.iconCount = sp.getInt("config_icon_count", 6);
            widgetConfig.iconSize = sp.getInt("config_icon_size", 70);

            iconSize = widgetConfig.iconSize;

            synchronized (this) {
                // Replaces the list as a whole rather than editing it in place.
                items = MyEvleNorApp.getAppList();
                if(items.isEmpty()){

                    SnapshotCollector collector = new SnapshotCollector(context,
                            MyEvleNorApp.errorReporter,
                            new WidgetHelper());
                    // With no apps yet, asks the collector to start a snapshot when idle. This
                    // pass still shows zero rows.
                    collector.startSnapshotIfIdle();
                }
            }

        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "init data widget", true, e);
        }

    }
}
