/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
