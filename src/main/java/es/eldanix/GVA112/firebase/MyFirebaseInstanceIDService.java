package es.eldanix.GVA112.firebase;

import android.util.Log;

import c.c.b.t.u;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Neither override uses its argument: e is empty and g logs fixed text.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    @Override
    public void e(u remoteMessage) {
    }

    @Override
    public void g(String s) {
        // The token itself is not written to the log.
        Log.e("NEW_TOKEN", "token refreshed");
    }
}
