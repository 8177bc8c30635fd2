/*
 * Walks through the app from its launcher entry as a user would, saving a PNG of every screen it
 * reaches. open builds an activity, lets the main looper and background work settle, draws the
 * decor view into a bitmap and writes it out under a running number. waitForNext polls for the
 * next activity the current one starts. start follows that chain, then visits the screens behind
 * the home screen's buttons. The counter shot keeps the files in visit order across the whole run.
 */
package my.evlenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches SplashActivity as the launcher would, follows each activity
 * the app starts, and saves a screenshot of every screen under target/screens. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Counts the screenshots taken so far; it only grows, so file names never clash within a run.
     */
    int shot = 0;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.kapron.ap.evlenor", SplashActivity.class.getName());
        Activity activity = open(SplashActivity.class, launch);
        Intent next;
        while ((next = waitForNext(activity)) != null) {
            activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            // On the permissions screen the apply button is pressed, and the loop then waits for
            // whatever that starts.
            if (activity instanceof PermissionsActivity) {
                activity.findViewById(com.kapron.ap.evlenor.R.id.applySettings).performClick();
            }
        }
        // The home screen's buttons open the other screens.
        Activity main = open(MainActivity.class, new Intent());
        for (int id : new int[]{com.kapron.ap.evlenor.R.id.settingsButton, com.kapron.ap.evlenor.R.id.rulesButton,
                com.kapron.ap.evlenor.R.id.appInfoButton}) {
            main.findViewById(id).performClick();
            // Each button is pressed on the same home screen, and the chain it opens is followed
            // from main, not from the last screen reached.
            activity = main;
            while ((next = waitForNext(activity)) != null) {
                activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
    }

    Intent waitForNext(Activity activity) throws InterruptedException {
        // Polls up to 50 times, 20 ms apart, about one second in all. The main looper is idled on
        // each round so that posted work gets the chance to start an activity.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents aimed at the app's own package are followed. An intent to anywhere else
            // ends the chain at once, and so does a second with no intent at all.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals("com.kapron.ap.evlenor")) {
                return next;
            }
            if (next != null) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ten rounds of 50 ms sleep plus looper idle, half a second in all, give background
        // threads time to post their results before the screen is drawn.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels; the
        // bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names come out as 01-SplashActivity.png and so on, so a directory listing shows the
        // screens in visit order.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, type.getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
        return activity;
    }
}
