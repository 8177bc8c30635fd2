/*
 * Binds a list of icon entries to a RecyclerView grid where each cell is an ImageView. A tap puts
 * the entry's name in a result intent and finishes the hosting activity, which hands the name back
 * to the activity that started it for a result.
 */
package o3;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kapron.ap.evlenor.R;

import java.util.ArrayList;

/**
 * The icon chooser's grid: one icon per entry; a tap returns the entry's name and closes the
 * chooser.
 */
public class IconGridAdapter extends RecyclerView.Adapter {
    private final ArrayList<IconEntry> entries;
    private final Activity activity;

    public IconGridAdapter(ArrayList<IconEntry> entries, Activity activity) {
        this.entries = entries;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_chooser, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IconEntry entry = entries.get(position);
        ImageView icon = ((IconViewHolder) holder).icon;
        icon.setImageResource(entry.resId);
        // Set on every bind because holders are recycled; the lambda captures this position's
        // entry, so a reused cell returns its current icon.
        icon.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("result_icon_entry_name", entry.name);
            // The result is set before finish so the caller receives RESULT_OK together with the
            // extra.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        });
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public IconViewHolder(View view) {
            super(view);
            // The inflated item's root must be an ImageView, or this cast throws.
            icon = (ImageView) view;
        }
    }
}
