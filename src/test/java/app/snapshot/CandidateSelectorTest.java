/*
 * Runs CandidateSelector under Robolectric against apps installed with TestApps.install. It checks
 * which packages become candidates, their order, the max limit and the hour-long scan cache. The
 * selector is a single field, so the cache filled by the first scan carries into the later calls.
 */
package app.snapshot;

import static app.snapshot.TestApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.model.rule.AppTarget;
import app.model.rule.Rule;

@RunWith(RobolectricTestRunner.class)
public class CandidateSelectorTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final CandidateSelector selector = new CandidateSelector();

    /**
     * Reduces the selected targets to package names so they are easy to compare.
     */
    List<String> select(List<AppTarget> existing, int max) {
        List<String> names = new ArrayList<>();
        for (AppTarget target : selector.selectCandidates(ctx, existing, max)) {
            names.add(target.packageName);
        }
        return names;
    }

    @Test
    public void addsLaunchableAppsNewestFirstSkippingListedSystemAndOwn() throws Exception {
        // The second install argument orders apps newest first and the third marks them
        // launchable; com.android.tool is the newest app yet must appear nowhere.
        install("com.android.tool", 500, true);
        install("org.hidden", 500, false);
        install("org.old", 100, true);
        install("org.new", 300, true);
        install("org.mid", 200, true);
        install("org.sampledev.tool", 200, true);
        // org.new is already listed, so it stays first, ahead of newer scanned apps, and is not
        // added twice.
        List<AppTarget> existing = new ArrayList<>(List.of(new AppTarget("org.new", new Rule.RuleId(1), 5)));

        // The app itself (installed and launchable here) never shows; a sampledev app leads its install time.
        assertEquals(List.of("org.new", "org.sampledev.tool", "org.mid", "org.old"), select(existing, 10));
        // The existing target counts toward max, so 3 leaves room for two scanned apps.
        assertEquals(List.of("org.new", "org.sampledev.tool", "org.mid"), select(existing, 3));
        // When existing already fills max (1 of 1), the very same list object comes back.
        assertSame(existing, selector.selectCandidates(ctx, existing, 1));

        // The scan is cached for an hour.
        install("org.late", 400, true);
        // org.late, installed at 400, is missing because the cached scan is reused.
        assertEquals(List.of("org.new", "org.sampledev.tool"), select(new ArrayList<>(), 2));
        // A timestamp of 0 makes the cache look older than an hour, which forces a rescan.
        selector.cache.timestamp = 0;
        // With nothing existing, org.late (400) now leads org.new (300).
        assertEquals(List.of("org.late", "org.new"), select(new ArrayList<>(), 2));
    }
}
