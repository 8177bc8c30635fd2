/*
 * Robolectric tests for the shortcut screens: the add menu, the icon chooser round trip, the
 * pinned shortcut each screen creates, and the widget help screen. Helpers open activities and
 * click views, then run the main looper until it is idle, so work posted during setup or clicks
 * has finished before assertions run. chooseTestAndAdd drives the whole flow for one screen and
 * returns the intent started by its test button, which each test then checks for action and data.
 */
package my.evlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kapron.ap.evlenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import app.snapshot.EngagementStats;

@RunWith(RobolectricTestRunner.class)
public class ShortcutScreensTest {

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Without idling, tasks posted during creation would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int shownIcon(Activity activity, int id) {
        // Icons are compared by the drawable resource they were created from, not by image
        // content.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addScreenButtonsOpenTheirScreens() {
        ShortcutAddActivity add = open(ShortcutAddActivity.class);
        // buttons and screens are parallel arrays, and index i pairs a button with the screen it
        // must start.
        int[] buttons = {R.id.buttonAddPhoneCall, R.id.buttonAddNotification, R.id.buttonAddWWW, R.id.buttonAddWWWAssist};
        Class<?>[] screens = {ShortcutAddPhoneCallActivity.class, ShortcutAddHttpActivity.class,
                ShortcutAddWWWActivity.class, ShortcutAddAssistActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(add, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Picks the call icon in the chooser the screen's icon opens, types texts into fields, taps
     * test then add; checks the pinned shortcut (label, icon, same action as test) and returns
     * the test's intent.
     */
    static Intent chooseTestAndAdd(Activity screen, int testId, int addId, String label, int[] fields, String... texts) {
        click(screen, R.id.icon);
        // The icon tap must open the chooser for a result with request code 1.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // The chooser is built from the request's own intent, so it sees whatever extras the
        // screen sent.
        IconChooserActivity chooser = Robolectric.buildActivity(IconChooserActivity.class, request.intent).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.recycler_view_icons);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View icon = grid.getChildAt(i);
            // Only the call icon is clicked, and that click must finish the chooser with its
            // result.
            if (shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId() == R.drawable.ic_sh_call_48px) {
                icon.performClick();
            }
        }
        assertTrue(chooser.isFinishing());
        // Passes the chooser's result code and data back to the screen as its activity result.
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(R.drawable.ic_sh_call_48px, shownIcon(screen, R.id.icon));

        // Fields and texts are matched by index, so texts must have at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(texts[i]);
        }
        click(screen, testId);
        // The test button's intent is kept before the add tap so it can be compared with the
        // pinned one.
        Intent test = shadowOf(screen).getNextStartedActivity();
        click(screen, addId);
        assertTrue(screen.isFinishing());
        ShortcutInfo pinned = pinnedShortcut(screen);
        assertEquals(label, pinned.getShortLabel().toString());
        assertEquals(R.drawable.ic_sh_call_48px, pinned.getIcon().getResId());
        // filterEquals compares action, data, type, component and categories, ignoring extras.
        assertTrue(test.filterEquals(pinned.getIntent()));
        return test;
    }

    static ShortcutInfo pinnedShortcut(Activity activity) {
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one pinned shortcut is expected, the one this flow added.
        assertEquals(1, pinned.size());
        return pinned.get(0);
    }

    @Test
    public void phoneCallScreenDialsAndPins() {
        Intent test = chooseTestAndAdd(open(ShortcutAddPhoneCallActivity.class), R.id.buttonTest, R.id.buttonAddShortcut,
                "Mum", new int[]{R.id.name, R.id.url}, "Mum", " 123456 ");
        assertEquals(Intent.ACTION_DIAL, test.getAction());
        assertEquals(Uri.parse("tel:123456"), test.getData());
    }

    @Test
    public void wwwScreenOpensAddressAndPins() {
        Intent test = chooseTestAndAdd(open(ShortcutAddWWWActivity.class), R.id.buttonTest, R.id.buttonAddShortcut,
                "News", new int[]{R.id.name, R.id.url}, "News", "example.com");
        assertEquals(Intent.ACTION_VIEW, test.getAction());
        assertEquals(Uri.parse("https://example.com"), test.getData());
    }

    @Test
    public void httpScreenOpensPrefixPlusAddressAndPins() {
        Intent test = chooseTestAndAdd(open(ShortcutAddHttpActivity.class), R.id.buttonTest, R.id.buttonAddShortcut,
                "Hook", new int[]{R.id.name, R.id.prefixUrl, R.id.url}, "Hook", "http://", "host/ping");
        assertEquals(Intent.ACTION_VIEW, test.getAction());
        assertEquals(Uri.parse("http://host/ping"), test.getData());
    }

    @Test
    public void assistScreenStartsAssistantAndPins() {
        Intent test = chooseTestAndAdd(open(ShortcutAddAssistActivity.class), R.id.buttonTestAssist,
                R.id.buttonAddShortcutAssist, "Ask", new int[]{R.id.nameAssist}, "Ask");
        assertEquals(Intent.ACTION_ASSIST, test.getAction());
    }

    @Test
    public void withoutChosenIconRuleDataIconIsKeptAndPinned() {
        ShortcutAddHttpActivity http = open(ShortcutAddHttpActivity.class);
        // Without a chosen icon the rule keeps the radio-button icon name.
        assertEquals("ic_sh_radio_button_checked_48px", http.buildRule().iconEntryName);
        ShortcutAddAssistActivity assist = open(ShortcutAddAssistActivity.class);
        // A chooser reply without a name leaves the assist screen's icon unchosen.
        click(assist, R.id.icon);
        // A RESULT_OK reply whose intent has no extras must leave that default icon in place.
        shadowOf(assist).receiveResult(shadowOf(assist).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("ic_sh_radio_button_checked_48px", assist.buildRule().iconEntryName);
        click(assist, R.id.buttonAddShortcutAssist);
        // The default icon name resolves to its drawable on the pinned shortcut.
        assertEquals(R.drawable.ic_sh_radio_button_checked_48px, pinnedShortcut(assist).getIcon().getResId());
    }

    /**
     * Records the provider of each pin request, then calls the shadow's own handling so its
     * default behaviour is kept.
     */
    @Implements(AppWidgetManager.class)
    public static class PinRecorder extends ShadowAppWidgetManager {
        /**
         * Static so the test can read it after the click; it survives between tests, so the test
         * clears it first.
         */
        static ComponentName pinned;

        @Implementation
        @Override
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            pinned = provider;
            return super.requestPinAppWidget(provider, extras, callback);
        }
    }

    @Test
    @Config(shadows = PinRecorder.class)
    public void widgetHelpCountsPinsAndRemembers() {
        EngagementStats.instance = null;
        PinRecorder.pinned = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Pinning must be marked supported for the add button to be shown.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true);
        WidgetAddHelpActivity help = open(WidgetAddHelpActivity.class);
        assertEquals(View.VISIBLE, help.findViewById(R.id.buttonAddHelp).getVisibility());
        click(help, R.id.buttonAddHelp);
        assertEquals(new ComponentName(help, CollectionWidgetProvider.class), PinRecorder.pinned);
        assertTrue(help.isFinishing());

        WidgetAddHelpActivity again = open(WidgetAddHelpActivity.class);
        // Each launch of the help screen raises this counter, so the second launch reads 2.
        assertEquals(2, prefs.getLong("evlenor.user.engagement.wlaunch.help.11112", 0));
        click(again, R.id.buttonDontShowHelp);
        // "Don't show" saves the flag and closes the screen.
        assertTrue(prefs.getBoolean("evlenor.widget.help.dont_show", false));
        assertTrue(again.isFinishing());
    }

    @Test
    public void widgetHelpHidesAddWherePinningUnsupported() {
        // With pinning left unsupported in the shadow, both the add button and the info text are
        // hidden, and only "don't show" stays visible.
        WidgetAddHelpActivity help = open(WidgetAddHelpActivity.class);
        assertEquals(View.GONE, help.findViewById(R.id.buttonAddHelp).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.textInfo).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.buttonDontShowHelp).getVisibility());
    }
}
