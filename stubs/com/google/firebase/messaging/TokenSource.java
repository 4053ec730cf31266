// Stand-in for Firebase's instance id: this install's push token, made once and kept in preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import c.c.a.b.n.i0;
import c.c.a.b.n.k;

import java.util.UUID;

public class TokenSource {
    private static final String PREFERENCES = "push_stand_in";
    private final Context context;

    TokenSource(Context context) {
        this.context = context;
    }

    /** The token task. A new token is handed to each messaging service of this package. */
    public k<String> f() {
        try {
            synchronized (TokenSource.class) {
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                String token = preferences.getString("token", null);
                if (token == null) {
                    // Made on the device from a random UUID and never sent to a server, whereas
                    // Firebase gets its tokens from its servers.
                    token = "token-" + UUID.randomUUID();
                    preferences.edit().putString("token", token).commit();
                    handOnNewToken(token);
                }
                return new i0<>(token, null);
            }
        } catch (RuntimeException e) {
            return new i0<>(null, e);
        }
    }

    private void handOnNewToken(String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(query).setClassName(context, service.serviceInfo.name)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
    }
}
