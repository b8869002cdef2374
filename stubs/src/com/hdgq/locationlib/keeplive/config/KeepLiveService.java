/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib.keeplive.config;

/** Told when the keep-alive work starts and stops. */
public interface KeepLiveService {
    void onWorking();

    void onStop();
}
