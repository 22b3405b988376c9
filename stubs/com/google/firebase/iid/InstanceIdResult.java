// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry serves here.
package com.google.firebase.iid;

/** Result of FirebaseInstanceId.getInstanceId(). */
public interface InstanceIdResult {
    /** The push token of this install. */
    String getToken();
}
