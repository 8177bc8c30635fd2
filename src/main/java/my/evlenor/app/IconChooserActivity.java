/*
 * Shows the ic_sh_ icons bundled in the app as a grid to pick from. loadIconList finds them by
 * reflecting over the static int fields of R.drawable. onCreate sets up the layout, records the
 * widget ID from the launch intent, and hands the list and the activity itself to IconGridAdapter,
 * which fills the RecyclerView.
 */
package my.evlenor.app;

import V0.AppLogger;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.kapron.ap.evlenor.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import K3.InsetsHelper;

import o3.IconEntry;
import o3.IconGridAdapter;

public class IconChooserActivity extends AppCompatActivity {

    // App widget ID this activity was launched for (-1 if not provided).
    public int appWidgetId = -1;

    /**
     * Collects all drawable resources whose names start with ic_sh_ via reflection
     * and returns them as a list of {@link IconEntry}.
     */
    public static ArrayList<IconEntry> loadIconList() {
        ArrayList<IconEntry> iconEntries = new ArrayList<>();
        try {
            // getDeclaredFields returns fields in no guaranteed order, so the grid order is
            // whatever the runtime gives. With no ic_sh_ field the list comes back empty.
            for (Field field : R.drawable.class.getDeclaredFields()) {
                String fieldName = field.getName();
                if (fieldName.startsWith("ic_sh_")) {
                    try {
                        // These fields are static, so the instance argument is null. A field that
                        // cannot be read is skipped and the scan continues with the rest.
                        int resId = field.getInt(null);
                        iconEntries.add(new IconEntry(fieldName, resId));
                    }
                    catch (Exception ignored) {
                    }
                }
            }
        }
        catch (Exception ex) {
            // After an outer failure, the entries gathered so far are still returned rather than
            // nothing.
            AppLogger.getInstance().logError("chilc", ex);
        }
        return iconEntries;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_icon_chooser);

            InsetsHelper.apply(this, findViewById(R.id.layout_root));

            // Stays -1 when the launch intent carries no widget ID.
            appWidgetId = getIntent().getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1
            );

            RecyclerView rv = findViewById(R.id.recycler_view_icons);
            rv.setLayoutManager(new GridLayoutManager());

            ArrayList<IconEntry> iconList = loadIconList();

            IconGridAdapter adapter = new IconGridAdapter(iconList, this);
            rv.setAdapter(adapter);
        }
        catch (Exception ex) {
            AppLogger.getInstance().logError("chiccr", ex);
        }
    }
}
