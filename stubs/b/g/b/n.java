// Stand-in for the support TaskStackBuilder: its intents make a platform TaskStackBuilder's
// PendingIntent.
package b.g.b;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class n {

    /** the intents, back stack first */
    public final ArrayList<Intent> b_4 = new ArrayList<>();
    private final Context context;

    public n(Context context) {
        this.context = context;
    }

    /**
     * addParentStack: the manifest's parent activities of the given one
     */
    public n c(Class<?> activityClass) {
        TaskStackBuilder parents = TaskStackBuilder.create(context).addParentStack(activityClass);
        for (int index = 0; index < parents.getIntentCount(); index++) {
            b_4.add(parents.editIntentAt(index));
        }
        return this;
    }

    /**
     * getPendingIntent
     */
    public PendingIntent d(int requestCode, int flags) {
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        for (Intent intent : b_4) {
            stack.addNextIntent(intent);
        }
        return stack.getPendingIntent(requestCode, flags);
    }
}
