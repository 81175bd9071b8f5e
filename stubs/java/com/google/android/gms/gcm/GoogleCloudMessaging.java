// Stand-in for Google Cloud Messaging (Google Play services), which needs Google's services app and
// servers. register() hands back one registration ID for this install: a random UUID made on the
// first call and kept in the app's SharedPreferences. No push reaches the app through it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Unlike Play services, register() never throws IOException, even with no network.
 */
public class GoogleCloudMessaging {

    private static final String PREFS_NAME = "gcm_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    // The sender IDs do not change the ID: this install always gets the same one.
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String regID = prefs.getString(KEY_REG_ID, null);
        if (regID == null) {
            regID = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_REG_ID, regID).commit();
        }
        return regID;
    }
}
