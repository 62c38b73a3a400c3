/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served by
 * the registry here). No link service is reachable from this machine, so getDynamicLink() answers
 * at once with no pending link; the caller then reads the link from the intent's own data.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks() {
    };

    public static synchronized FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
