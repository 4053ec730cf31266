// Stand-in for Firebase's messaging service: hands a started intent's message or new token to the app.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.c.b.t.u;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";

    /** An intent with EXTRA_TOKEN is a new token; any other is a message whose extras are its Bundle. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent without a token extra is taken as a message, whatever its action, while
        // Firebase's service dispatches on the intent's action.
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            g(token);
        } else {
            e(new u(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Message delivery. */
    public void e(u message) {
        onMessageReceived(message);
    }

    public void onMessageReceived(u message) {
    }

    /** onNewToken. */
    public void g(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
