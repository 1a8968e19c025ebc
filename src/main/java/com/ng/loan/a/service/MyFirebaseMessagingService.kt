/*
 * Receives Firebase Cloud Messaging callbacks. Every message is logged, but only one that carries
 * a notification payload becomes a local notification, and tapping that notification sends a
 * broadcast to PushBroadcastReceiver carrying the action, actionType and eventCode data values.
 * Each new registration token is logged and passed to AppConfigRepository for upload. The
 * repository is built lazily with its own IO coroutine scope.
 */
package com.ng.loan.a.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.appsflyer.FirebaseMessagingServiceListener
import com.google.firebase.messaging.RemoteMessage
import com.bridenia.echoloan.repository.AppConfigRepository
import com.ng.loan.a.R
import com.ng.loan.a.receiver.PushBroadcastReceiver
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class MyFirebaseMessagingService : FirebaseMessagingServiceListener() {
    /**
     * This runs only on first access, which in this class happens in onNewToken; SupervisorJob
     * keeps one failed child coroutine from cancelling the rest of the scope.
     */
    private val configRepo: AppConfigRepository by lazy {
        AppConfigRepository(
            application,
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
    }

    @Override
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val from = remoteMessage.from
        val messageId = remoteMessage.messageId
        val sentTime = remoteMessage.sentTime
        val data = remoteMessage.data
        val to = remoteMessage.to
        val notification = remoteMessage.notification
        LoggerUtils.info(
            "FirebaseMsg", "onMessageReceived: " + remoteMessage + "  "
                    + "From:" + from
                    + " id of the message:" + messageId
                    + " When the message was sent:" + sentTime
                    + " the content of the message:" + data
                    + " the message was sent to:" + to
                    + " notification of the message" + notification
                    + "Title : " + remoteMessage.notification?.title
                    + "Body : " + remoteMessage.notification?.body + ""
        )
        // A data-only message, with no notification block, is logged but produces no visible
        // notification here.
        if (remoteMessage.notification != null) {
            sendNotification(remoteMessage)
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification
        val dataMap = remoteMessage.data
        val notificationIntent = Intent(
            this,
            PushBroadcastReceiver::class.java
        )
        // Only non-empty values are copied, matching the filter in PushBroadcastReceiver, so an
        // empty string in the data map never becomes an extra.
        val action = dataMap["action"]
        val actionType = dataMap["actionType"]
        val eventCode = dataMap["eventCode"]
        if (!action.isNullOrEmpty()) {
            notificationIntent.putExtra("action", action)
        }
        if (!actionType.isNullOrEmpty()) {
            notificationIntent.putExtra("actionType", actionType)
        }
        if (!eventCode.isNullOrEmpty()) {
            notificationIntent.putExtra("eventCode", eventCode)
        }
        val pendingIntent: PendingIntent
        // From API 31 onward a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE;
        // with the fixed request code 0, FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras with this message's values.
        pendingIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PendingIntent.getBroadcast(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // FCM Channel id
        val channelId: String = getString(R.string.default_notification_channel_id)
        LoggerUtils.info("FirebaseMsg", "sendNotification channelId:" + channelId)
        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId)
        // setAutoCancel dismisses the notification once it is tapped; on API 26 and above the
        // channel's settings govern the sound rather than setSound.
        notificationBuilder.setSmallIcon(R.mipmap.app_logo)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setColor(resources.getColor(R.color.color_main))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every message.
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Because the id is always 0, each new notification replaces the one shown before, so at
        // most one from this service is visible at a time.
        notificationManager.notify(0, notificationBuilder.build())
    }

    @Override
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LoggerUtils.info(
            "FirebaseMsg",
            "onNewToken token is :$token"
        )
        // On the first call this also creates configRepo and its coroutine scope.
        configRepo.uploadFirebaseToken(token)
    }
}
