package com.fenmezo.nurinori.pdm.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.ui.activity.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Set from the current time for each notification and serves as both the notification ID and the PendingIntent
     * request code.
     */
    private int notification_id = 0;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "message:" + remoteMessage.getData());
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            scheduleJob();

            // "push_pkid" fills messageBody and "body" fills messageTitle. Either may be null if
            // the key is absent.
            sendNotification(remoteMessage.getData().get("push_pkid"),remoteMessage.getData().get("body"),remoteMessage.getData().get("image"));
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }

    /**
     * Does nothing.
     */
    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Does nothing with the token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a notification for the received FCM message.
     *
     * @param messageBody push id passed to the opened activity.
     * @param messageTitle text shown in the notification.
     * @param messageImg image URL, or null / "null" for none.
     */
    private void sendNotification(String messageBody,String messageTitle,String messageImg) {

        Log.d(TAG, "sendNotification:"+messageBody+":"+messageTitle+":"+messageImg);
        notification_id = (int) System.currentTimeMillis();

        Intent intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already on top, it is reused, and the extras arrive through
        // onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PUSH",messageBody);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(
                        this,
                        notification_id,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.logo_pdm)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageTitle))
                        .setContentText(messageTitle)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        // The literal string "null" is treated the same as no image.
        if(messageImg != null && !messageImg.equalsIgnoreCase("null")) {
            try {
                // The image is fetched synchronously inside onMessageReceived. On IOException the
                // notification is shown as text only.
                URL url = new URL(messageImg);
                URLConnection connection = url.openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setContentText(messageTitle);
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageTitle));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same ID has no effect, so this is
            // safe to repeat on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The time-based value gives each notification a new ID, so earlier ones are not replaced.
        notificationManager.notify(notification_id++ /* ID of notification */, notificationBuilder.build());
    }
}
