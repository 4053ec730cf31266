/*
 * Opens the database off the main thread by forcing AppDatabase to open it, and logs any runtime
 * failure instead of passing it on; the task returns nothing.
 */
package avisos.core.base.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import es.eldanix.GVA112.persistence.AppDatabase;

/**
 * Opens the app database in the background at launch; MainActivity then finds it in
 * AppDatabase.instance.
 */
public class StartupTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public StartupTask(Context context) {
        // Keeping the application context means the task holds no Activity while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            AppDatabase.getInstance(context).getDatabase();
        } catch (RuntimeException e) {
            Log.e("Android-Avisos", "Error al abrir la BD ", e);
        }
        return null;
    }
}
