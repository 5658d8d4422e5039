/*
 * Builds a low-priority notification whose tap opens SplashActivity. On Android O and later each
 * call registers the notification channel and deletes an older channel id if it is still there.
 * Before O there are no channels, so the builder's priority setting takes their place. The tap
 * PendingIntent is built on the first call and kept in the instance for later ones.
 */
package com.fenmezo.nurinori.pdm.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.fenmezo.nurinori.pdm.ui.activity.SplashActivity;

public class Notification {
    private PendingIntent contentIntent = null;

    public android.app.Notification createNotification(Context context, String title, String text, @DrawableRes int icon) {
        // Built once per instance and reused. With request code 0 and the same target, the system
        // returns a matching PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        if (contentIntent == null) {
            Intent intent = new Intent(context, SplashActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already on top of the stack
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // Creating a channel with an existing id does not reset the user's settings, so doing
            // it on every call is harmless. IMPORTANCE_LOW posts without sound.
            NotificationChannel channel = new NotificationChannel("with.download.channel", "콘텐츠 다운로드", NotificationManager.IMPORTANCE_LOW);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "with.download.channel");

            // If the manager is null, the notification is still built, but no channel is created
            // or deleted.
            if(manager != null){
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
                // getNotificationChannel returns null once the older id is gone, so the delete
                // only runs while that channel still exists.
                NotificationChannel notificationChannel = manager.getNotificationChannel("com.fenmezo.nurinori.pdm.channel");
                if (notificationChannel != null) manager.deleteNotificationChannel("com.fenmezo.nurinori.pdm.channel");
            }
            return builder
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .build();
        }else{
            // Before O the builder ignores the channel id, so setPriority below is what keeps this
            // notification low.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.fenmezo.nurinori.pdm.channel");

            return builder
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(contentIntent)
                    .build();
        }
    }
}
