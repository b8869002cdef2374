/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib.keeplive.config;

/** What the keep-alive notification shows; a tap on it does nothing here. */
public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;

    public ForegroundNotification(String title, String description, int iconRes,
                                  ForegroundNotificationClickListener clickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}
