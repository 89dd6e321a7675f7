// Stand-in for Google Play services GCM client; registers locally and reads message types from intents.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id given");
        }
        for (String id : senderIds) {
            if (id == null || id.isEmpty()) {
                throw new IOException("Empty sender id");
            }
        }
        return "APA91-" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        if (type != null) {
            return type;
        }
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return MESSAGE_TYPE_MESSAGE;
        }
        return null;
    }
}
