package com.jaltalix.eventinfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Play services, which this host lacks, for the SMS Retriever client (the library's own
 * implementation class): starting the retriever succeeds, and a test then brings the SMS_RETRIEVED
 * broadcast as Play services would. Named in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab", isInAndroidSdk = false)
public class ShadowSmsRetrieverClient {

    @Implementation
    protected Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
