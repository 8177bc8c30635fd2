/*
 * Lists the user's non-derived rules in a RecyclerView. Each row shows the icon of the rule's
 * first target app and coloured badges for its conditions (time window, headphones, network type,
 * detected activity). On creation it opens the app filter when the store has no rules, picks a
 * layout with or without a banner, and offers a rating prompt only when a network is available.
 * Tapping a row opens AddRuleActivity for that rule. Swiping deletes it from both list and store,
 * with a snackbar undo. onResume reloads the list from DatabaseManager so edits made on other
 * screens appear.
 */
package my.evlenor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.location.DetectedActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kapron.ap.evlenor.R;

import app.support.SafeTracker;
import app.support.ScreenSizer;
import app.format.RateCallback;
import app.format.RateManager;
import app.snapshot.AdLoader;
import app.model.rule.Rule;
import app.storage.DatabaseManager;
import app.support.UndoClickListener;
import app.ui.touch.RecyclerItemTouchListener;


import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RulesActivity extends AppCompatActivity {

  /**
   * Created lazily in onCreate from the current display metrics.
   */
  public ScreenSizer displayHelper;

  /**
   * Assigned by setupRecycler; onResume and the swipe and click handlers all read its rules list,
   * so they rely on onCreate having reached setupRecycler.
   */
  public RuleAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      List<Rule> rules = DatabaseManager.getInstance(RulesActivity.this).getStore().findAll();

      try {
        // With an empty store the filter screen opens on top, but setup continues so the list is
        // ready when the user comes back.
        if (rules.size() <= 0) {
          startAppFilter(this);
        }

        AdLoader adLoader = MyEvleNorApp.createAdLoader(this);

        if (displayHelper == null) {
          displayHelper = new ScreenSizer(getResources().getDisplayMetrics());
        }

        displayHelper.getLargestDp(this);

        boolean canShowAds = adLoader.canShowAds();

        // Both layouts must provide toolbar, recyclerview and addRuleButton, because those ids are
        // looked up regardless of which one is inflated.
        int layoutId = canShowAds ? R.layout.activity_rules_with_banner: R.layout.activity_rules;
        setContentView(layoutId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
          actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
          actionBar.setDisplayShowHomeEnabled(true);
        }
        if (canShowAds) {
          adLoader.loadBanner(this, "ADMOB_RULES_BANNER_UNIT_ID");
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        setupRecycler(recyclerView);

        findViewById(R.id.addRuleButton).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startAppFilter(RulesActivity.this);
          }
        });

        // Starts as offline, so a missing connectivity service or a failing query skips the rating
        // prompt.
        boolean offlineMode = true;
        SafeTracker reporter = MyEvleNorApp.errorReporter;
        try {
          ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // isConnectedOrConnecting counts a connection still being set up as online.
            offlineMode = (networkInfo == null || !networkInfo.isConnectedOrConnecting());
          }
        } catch (Exception e) {
          reporter.logError(this, "Ads connection availability", true, e);
        }

        // RateManager still decides whether to actually show the dialog, using the thresholds set
        // in createRatingDialog.
        if (!offlineMode) {
          RateManager rate = createRatingDialog();
          rate.showRateDialog(this);
        }



      } catch (Exception e) {
        MyEvleNorApp.errorReporter.logError(RulesActivity.this, "Creating rules activity", true, e);
      }
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(RulesActivity.this, "Creating rules activity", true, e);
    }

    try {
      if (MyEvleNorApp.getAnalyticsTracker() == null) {
        throw null;
      }
    } catch (Exception e) {
      Log.e("MYCONTEXTL", e.getMessage(), e);
    }
  }

  /**
   * Opens AppFilterActivity2 above this activity; onResume reloads the rules when the user
   * returns.
   */
  public static void startAppFilter(RulesActivity activity) {
    Intent intent = new Intent(activity, AppFilterActivity2.class);
    activity.startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();

    try {
      // The whole list is replaced and fully redrawn, since other screens may have added, edited
      // or removed any rule.
      adapter.rules = loadRules();
      adapter.notifyDataSetChanged();
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(RulesActivity.this, "rules on update", true, e);
    }
  }

  /**
   * Wraps an ImageButton in a CardView of the same colour: red for derived rules, green otherwise.
   * Margins and elevation are raw pixel values, not dp.
   */
  public final void addIconBadge(final FlexboxLayout flexboxLayout, int iconId, boolean derived) {
    ImageButton imageView = new ImageButton(RulesActivity.this);

    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    layoutParams.setMargins(2, 2, 2, 2);
    imageView.setLayoutParams( layoutParams );
    imageView.setImageResource(iconId);

    int clr = derived ? getResources().getColor(R.color.red_500) : getResources().getColor(R.color.green_500);
    imageView.setBackgroundColor(clr);

    CardView cardView = new CardView(this);
    cardView.setCardBackgroundColor(clr);
    cardView.setHovered(true);
    cardView.setUseCompatPadding(true);
    cardView.setCardElevation(5);
    cardView.setCameraDistance(50);
    cardView.addView(imageView);

    flexboxLayout.addView(cardView);
  }

  /**
   * Reads every rule from the store, keeps only those with derived false, and sorts them by
   * mainRank from highest to lowest. For example, ranks 3, 10, 7 come out as 10, 7, 3.
   */
  public final List<Rule> loadRules() {
    List<Rule> rules = DatabaseManager.getInstance(RulesActivity.this).getStore().findAll();
    List<Rule> result = new ArrayList<>();
    for (Rule rule: rules) {
      if (!rule.derived) {
        result.add(rule);
      }
    }
    Collections.sort(result, new Comparator<Rule>() {
      @Override
      public int compare(Rule o1, Rule o2) {
        // The negated compare puts larger mainRank first.
        return (o1.derived && !o2.derived) ? 1 : (!o1.derived && o2.derived) ? -1 : -RulesActivity.compare(o1.mainRank, o2.mainRank);
      }
    });
    return result;
  }

  /**
   * Three-way comparison without subtraction, so extreme values such as Long.MIN_VALUE against 1
   * cannot overflow and flip the sign.
   */
  public static int compare(long first, long second) {
    return first < second ? -1 : first == second ? 0 : 1;
  }

  /**
   * Clearing first matters because row views are recycled and would otherwise keep badges from the
   * previous rule. A rule with several conditions gets one badge per condition, in the order
   * checked below.
   */
  public void bindRuleIcons(Rule rule, FlexboxLayout flexboxLayout) {
    flexboxLayout.removeAllViews();
    if (rule.fromTime != null || rule.toTime != null) {
      addIconBadge(flexboxLayout, R.drawable.ic_time_24dp, rule.derived);
    }
    // Boolean.TRUE.equals treats a null flag the same as false.
    if (Boolean.TRUE.equals(rule.headphones)) {
      addIconBadge(flexboxLayout, R.drawable.ic_headphones_24dp, rule.derived);
    }
    if (Boolean.TRUE.equals(rule.onWiFi)) {
      addIconBadge(flexboxLayout, R.drawable.ic_wifi_24dp, rule.derived);
    }
    if (Boolean.TRUE.equals(rule.online3G)) {
      addIconBadge(flexboxLayout, R.drawable.ic_3g24dp, rule.derived);
    }
    if (Boolean.TRUE.equals(rule.online4G)) {
      addIconBadge(flexboxLayout, R.drawable.ic_4g24dp, rule.derived);
    }
    if (rule.activity != null) {
      // ON_FOOT and WALKING both map to the walking icon; other detected activities get no badge.
      if (rule.activity.equals(DetectedActivity.IN_VEHICLE)) {
        addIconBadge(flexboxLayout, R.drawable.ic_car_24dp, rule.derived);
      }
      if (rule.activity.equals(DetectedActivity.ON_BICYCLE)) {
        addIconBadge(flexboxLayout, R.drawable.ic_bike_24dp, rule.derived);
      }
      if (rule.activity.equals(DetectedActivity.ON_FOOT)) {
        addIconBadge(flexboxLayout, R.drawable.ic_walk_24dp, rule.derived);
      }
      if (rule.activity.equals(DetectedActivity.WALKING)) {
        addIconBadge(flexboxLayout, R.drawable.ic_walk_24dp, rule.derived);
      }
      if (rule.activity.equals(DetectedActivity.RUNNING)) {
        addIconBadge(flexboxLayout, R.drawable.ic_run_24dp, rule.derived);
      }
      if (rule.activity.equals(DetectedActivity.STILL)) {
        addIconBadge(flexboxLayout, R.drawable.ic_still_24dp, rule.derived);
      }
    }
  }

  public final void setupRecycler(RecyclerView recyclerView) {
    List<Rule> rules = loadRules();
    adapter = new RuleAdapter(this, rules);

    // Drag flags are 0 and onMove returns false, so rows can be swiped left or right but never
    // reordered.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
        new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
          @Override
          public boolean onMove(RecyclerView view, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
          }

          @Override
          public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The swiped rule leaves the list and the store; the undo puts it back.
            try {
              // The position is read before removal, and the list removal and notifyItemRemoved
              // are done together so the adapter count matches what the RecyclerView expects.
              int position = viewHolder.getAdapterPosition();
              Rule rule = adapter.rules.remove(position);
              adapter.notifyItemRemoved(position);
              // The rule is deleted by its value key; the undo listener receives the same position
              // and rule object to restore both.
              DatabaseManager.getInstance(RulesActivity.this).getStore().delete(rule.value);
              Snackbar.make(recyclerView, R.string.rule_removed, Snackbar.LENGTH_LONG)
                  .setAction(R.string.undo, new UndoClickListener(adapter, position, rule)).show();
            } catch (Exception e) {
              MyEvleNorApp.errorReporter.logError(RulesActivity.this, "remove rule", true, e);
            }
          }
        });
    itemTouchHelper.attachToRecyclerView(recyclerView);

    RecyclerItemTouchListener touchListener = new RecyclerItemTouchListener(this, recyclerView,
        new RecyclerItemTouchListener.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // The position indexes adapter.rules, which is the sorted, filtered list on screen,
            // not the raw store order.
            Rule rule = adapter.rules.get(position);
            Intent intent = new Intent(RulesActivity.this, AddRuleActivity.class);
            intent.putExtra("rule.id", rule.value.value);
            startActivity(intent);
          }

          // Long presses are accepted but do nothing.
          @Override
          public void onItemLongClick(View view, int position) {
          }
        });
    recyclerView.addOnItemTouchListener(touchListener);
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Holds the list that onResume, the swipe handler and the click handler read and mutate
   * directly.
   */
  public class RuleAdapter extends RecyclerView.Adapter {

    public List<Rule> rules;

    public final RulesActivity activity;

    public int backgroundResId;

    public final TypedValue typedValue = new TypedValue();


    public RuleAdapter(RulesActivity activity, List<Rule> rules) {
      // Resolves the theme's selectableItemBackground once, with references followed, so every
      // inflated row gets the standard pressed feedback.
      activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
      backgroundResId = typedValue.resourceId;
      this.rules = rules;
      this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.rule_entry_item, parent, false);
      view.setBackgroundResource(backgroundResId);
      return new RuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      RuleViewHolder holder = (RuleViewHolder) viewHolder;
      try {
        Rule rule = rules.get(position);
        // The bound rule is kept on the holder alongside the views it filled.
        holder.rule = rule;
        bindRuleIcons(rule, holder.contextPanel);

        try {
          PackageManager pm = getPackageManager();
          // Only the first package's icon is shown. With a null or empty list, the row shows none.
          if (rule.packageNames != null && !rule.packageNames.isEmpty()) {
            Drawable drawable = pm.getApplicationIcon(rule.packageNames.get(0));
            holder.appIcon.setImageDrawable(drawable);
          } else {
            holder.appIcon.setImageDrawable(null);
          }
        } catch (Exception e) {
          // An uninstalled package makes getApplicationIcon throw; the error is logged together
          // with the package list.
          MyEvleNorApp.errorReporter.logError(RulesActivity.this, "loading apps " + rule.packageNames, true, e);
        }

      } catch (Exception e) {
        MyEvleNorApp.errorReporter.logError(RulesActivity.this, "log item", true, e);
      }
    }

    @Override
    public int getItemCount() {
      return rules.size();
    }

    /**
     * Caches the icon view and badge panel lookups so each bind skips findViewById.
     */
    public class RuleViewHolder extends RecyclerView.ViewHolder {

      public final View itemView;
      public final FlexboxLayout contextPanel;
      public final ImageView appIcon;
      public Rule rule;

      public RuleViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        appIcon = itemView.findViewById(R.id.appIconView);
        contextPanel = itemView.findViewById(R.id.contextPanel);
      }
    }
  }
  /**
   * Configures the rating prompt thresholds and hides its neutral button. Button clicks are
   * reported to analytics. The callback is held only through a SoftReference, so the garbage
   * collector may clear it once nothing else references it.
   */
  public final RateManager createRatingDialog() {
    RateManager rate = new RateManager(this);
    rate.minSessions = 3;
    rate.daysBeforeFirstPrompt = 4;
    rate.minUses = 4;
    rate.remindIntervalDays = 2;
    rate.dialogConfig.showNeutral = false;

    rate.dialogConfig.listener = new SoftReference<RateCallback>(new RateCallback() {
      @Override
      public void onButtonClicked(int button) {
        if (MyEvleNorApp.getAnalyticsTracker() == null) {
          throw null;
        }
        try {
          FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RulesActivity.this);
          Bundle bundle = new Bundle();
          // The clicked button code is logged under "acc" in a "rate" event.
          bundle.putInt("acc", button);
          analytics.logEvent("rate", bundle);
        } catch (Exception e) {
          Log.e("MYCONTEXTL", "tracking rate acc", e);
        }
      }
    });

    return rate;
  }

}
