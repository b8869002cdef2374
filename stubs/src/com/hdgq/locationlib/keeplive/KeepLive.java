/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib.keeplive;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

/** Keeps the app working in the background under an ongoing notification. */
public final class KeepLive {
    private static final String CHANNEL_ID = "keep_live";
    private static final int NOTIFICATION_ID = 1;

    public enum RunMode {
        ENERGY
    }

    public static void startWork(Application application, RunMode runMode, ForegroundNotification notification,
                                 KeepLiveService service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, notification.getTitle(), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationManagerCompat.from(application).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(application, CHANNEL_ID)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getDescription())
                        .setSmallIcon(notification.getIconRes())
                        .setOngoing(true)
                        .build());
        service.onWorking();
    }
}
