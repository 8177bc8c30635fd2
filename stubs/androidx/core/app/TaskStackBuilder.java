// Stand-in for androidx TaskStackBuilder: an intent preceded by the parent activities the manifest
// declares for it, handed out as one PendingIntent.getActivities.
package androidx.core.app;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class TaskStackBuilder {
    private final Context context;
    private final List<Intent> intents = new ArrayList<>();

    private TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntentWithParentStack(Intent nextIntent) {
        ComponentName target = nextIntent.getComponent();
        if (target == null) {
            target = nextIntent.resolveActivity(context.getPackageManager());
        }
        int insertAt = intents.size();
        String parent = target == null ? null : parentOf(target);
        while (parent != null) {
            ComponentName parentName = new ComponentName(target.getPackageName(), parent);
            String grandParent = parentOf(parentName);
            intents.add(insertAt, grandParent == null
                    ? Intent.makeMainActivity(parentName) : new Intent().setComponent(parentName));
            parent = grandParent;
        }
        intents.add(nextIntent);
        return this;
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] array = intents.toArray(new Intent[0]);
        array[0] = new Intent(array[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        return PendingIntent.getActivities(context, requestCode, array, flags, null);
    }

    private String parentOf(ComponentName component) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
            String parent = info.parentActivityName;
            if (parent != null && parent.startsWith(".")) {
                parent = component.getPackageName() + parent;
            }
            return parent;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
