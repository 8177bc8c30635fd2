/*
 * Robolectric tests of SnapshotCollector.snapshotNetwork, driven through shadow network infos, and
 * of ObservationRepository.mergeSettings. The helper presets the three network flags to a stored
 * value, runs one network snapshot and reads the flags back, so each case shows which flags were
 * overwritten.
 */
package app.snapshot;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.net.NetworkInfo.DetailedState.DISCONNECTED;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import app.model.rule.RuleRequest;
import app.storage.ObservationRepository;
import app.usage.WidgetHelper;
import my.evlenor.app.MyEvleNorApp;

@RunWith(RobolectricTestRunner.class)
public class SnapshotCollectorTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's ConnectivityManager, shared by every snapshot call in a test.
     */
    final ShadowConnectivityManager net = shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));

    /** Flags wifi, 3G, 4G after a network snapshot with that mobile subtype (-1: none) and Wi-Fi state. */
    List<Boolean> snapshot(int subtype, boolean wifi, Boolean stored) {
        // Subtype -1 stands for a disconnected mobile network: the info gets subtype 0 and its
        // connected flag is false.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(subtype < 0 ? DISCONNECTED : CONNECTED, TYPE_MOBILE,
                Math.max(subtype, 0), true, subtype >= 0);
        net.setNetworkInfo(TYPE_MOBILE, mobile);
        // Without Wi-Fi, the active network is the mobile info itself.
        net.setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(CONNECTED, TYPE_WIFI, 0, true, true) : mobile);
        RuleRequest request = new RuleRequest();
        request.conditions.onWiFi = stored;
        request.conditions.online3G = stored;
        request.conditions.online4G = stored;
        new SnapshotCollector(ctx, MyEvleNorApp.errorReporter, new WidgetHelper()).snapshotNetwork(request);
        return List.of(request.conditions.onWiFi, request.conditions.online3G, request.conditions.online4G);
    }

    @Test
    public void wifiWinsOver4gOver3gOver2g() {
        // With Wi-Fi active, onWiFi is true and both mobile flags are false, even though LTE is
        // connected and the stored flags were null.
        assertEquals(List.of(true, false, false), snapshot(NETWORK_TYPE_LTE, true, null));
        // LTE without Wi-Fi sets only 4G and clears the stored true for Wi-Fi and 3G.
        assertEquals(List.of(false, false, true), snapshot(NETWORK_TYPE_LTE, false, true));
        // HSPA counts as 3G.
        assertEquals(List.of(false, true, false), snapshot(NETWORK_TYPE_HSPA, false, true));
        // EDGE is 2G, which has no flag, so all three flags go false.
        assertEquals(List.of(false, false, false), snapshot(NETWORK_TYPE_EDGE, false, true));
        // No connected mobile network and no Wi-Fi: the stored flags stay.
        assertEquals(List.of(true, true, true), snapshot(-1, false, true));
    }

    @Test
    public void mergeWithoutConditionsKeepsTheStoredOnes() {
        ObservationRepository settings = new ObservationRepository();
        settings.getSettings().conditions.onWiFi = true;
        RuleRequest bare = new RuleRequest();
        // A request whose conditions are null must not wipe the stored ones.
        bare.conditions = null;
        settings.mergeSettings(bare);
        assertEquals(Boolean.TRUE, settings.getSettings().conditions.onWiFi);
    }
}
