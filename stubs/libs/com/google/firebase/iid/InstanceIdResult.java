// Plain stand-in for Firebase's InstanceIdResult (com.google.firebase.iid), whose token service cannot be had here.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
