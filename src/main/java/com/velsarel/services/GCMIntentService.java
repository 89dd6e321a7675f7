/*
 * Handles incoming cloud messages passed on by GCMBroadCastReceiver. For a regular message whose
 * text is longer than ten characters, it stores the text with a timestamp at the front of the
 * saved notifications string. It then posts a notification that opens HomeActivity, but only when
 * the "on" preference is set. Send-error and deleted message types are ignored, and the receiver's
 * wake lock is released at the end.
 */
package com.velsarel.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.receivers.GCMBroadCastReceiver;
import com.velsarel.utils.Prefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class GCMIntentService extends IntentService {

  private NotificationManager manager;
  String message = "";

  public GCMIntentService() {
    super("GCMIntentService");
  }

private void showNotification(String message) {
	 manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	 // The intent carries the message field, not the parameter; both hold the same text when
	 // called from onHandleIntent. CLEAR_TASK replaces any existing task with HomeActivity.
	 Intent intent = new Intent(this, HomeActivity.class)
	 	.putExtra("pushNotification", this.message).putExtra("title", "Extra").putExtra("comesFromNotification", true)
	 	.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // With request code 0 and FLAG_UPDATE_CURRENT, a later message updates the extras of the
    // existing PendingIntent instead of creating another.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notification = new NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.appicon).setTicker(message)
            .setContentTitle(getString(R.string.app_name)).setContentText(message)
            .setContentIntent(pendingIntent).setAutoCancel(true).build();
    // The fixed id 1 makes each new message replace the previous notification rather than stack.
    manager.notify(1, notification);

  }

  
  
  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();

    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);

    if (!extras.isEmpty()) { 

      this.message = extras.getString("message");
      
       if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
           
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
           
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

        this.message = extras.getString("message");

       // Messages of ten characters or fewer are neither stored nor shown.
       if (this.message!=null && this.message.length()>10) {
           // kept for the notifications screen as "message###date", newest first
           String saved = Prefs.getNotifications(this, "notifications");
           // Entries are joined by ",,,", each in the form text###time. For example, "Hello there"
           // saved onto "A###t1" gives "Hello there###<time>,,,A###t1".
           Prefs.setNotifications(this, this.message + "###"
                   + new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(new Date())
                   + (saved == null ? "" : ",,," + saved));
           // Storing happens regardless of this preference; only the visible notification depends
           // on it.
           if (PrefsManager.getInstance(this).getBoolean("on")) {
               showNotification(this.message);
           }
       }

      }

    }
    // Lets GCMBroadCastReceiver release the wake lock it held while this intent was handled.
    GCMBroadCastReceiver.completeWakefulIntent(intent);
  }

}
