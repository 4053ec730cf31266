// Stand-in for Firebase Messaging: topic subscriptions and this install's token, kept on this machine.
package com.google.firebase.messaging;

import android.content.Context;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context;
    public final TopicSubscriber f = new TopicSubscriber();
    public final TokenSource c_4;

    private FirebaseMessaging(Context context) {
        this.context = context;
        c_4 = new TokenSource(context);
    }

    /** The instance for the context given to FirebaseApp.initializeApp. */
    public static synchronized FirebaseMessaging getInstance() {
        Context context = com.google.firebase.FirebaseApp.getContext();
        // Before initializeApp this builds an instance on a null context, where Firebase throws
        // IllegalStateException.
        if (instance == null || instance.context != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }
}
