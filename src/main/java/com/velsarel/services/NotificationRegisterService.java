package com.velsarel.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velsarel.R;
import com.velsarel.activities.SignUpActivity;

public class NotificationRegisterService extends Service {

	private NotificationManager manager;
	String message = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();

	}
	
		
	  @Override
	    public void onStart(Intent intent, int statid) {
		  super.onStart(intent, statid);
		  
		  	if(!SignUpActivity.isResumed){
	        manager = (NotificationManager)getApplicationContext().
	        		getSystemService(NOTIFICATION_SERVICE);             
	        Intent nextScreenIntent = new Intent(getApplicationContext(), SignUpActivity.class);
	        Notification notification = new Notification(R.drawable.appicon, getString(R.string.Register_in_GCare), System.currentTimeMillis());
	         
	        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nextScreenIntent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	         
	        notification.contentIntent = pendingIntent;
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	         
	         manager.notify(0, notification);
		  	}
	    }
		 
	 
}
