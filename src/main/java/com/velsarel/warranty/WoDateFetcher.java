package com.velsarel.warranty;

import android.app.Activity;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.network.TextRequester;
import com.velsarel.utils.LoadingDialog;

import java.text.SimpleDateFormat;

/**
 * Fetches one work order's ETD and delivery date and shows the delivery date, or the ETD when that
 * is empty, with the job sheet status.
 */
class WoDateFetcher implements Runnable {

    private final TextRequester client;
    private final TrackServiceFragment host;
    private final String requestData;
    private final LoadingDialog progressDialog;
    // Kept from the start: the host loses its activity when the user leaves the screen meanwhile
    private final Activity activity;

    WoDateFetcher(TrackServiceFragment host, TextRequester client, String requestData, LoadingDialog progressDialog) {
        this.host = host;
        this.client = client;
        this.requestData = requestData;
        this.progressDialog = progressDialog;
        this.activity = host.getActivity();
    }

    @Override
    public void run() {
        String xml = client.fetchText(requestData);
        try {

            // A null response and an empty one both show the no-response message.
            if (xml != null) {
                if (xml.length() > 0) {
                    String a3 = "&lt;/STATUS&gt;";
                    String a4 = "&lt;STATUS&gt;";
                    int p = xml.indexOf(a3);
                    int q = xml.indexOf(a4);

                    Log.e("Status", xml.substring(q + a4.length(), p));

                    // Any status other than "Record Found" shows the invalid job sheet message.
                    if (xml.substring(q + a4.length(), p).equalsIgnoreCase("Record Found")) {
                        a3 = "&lt;/WOStatus&gt;";
                        // The opening tag is searched with a leading space, here and for ETD
                        // below, so only an occurrence preceded by a space matches.
                        a4 = " &lt;WOStatus&gt;";
                        int a = xml.indexOf(a3);
                        int b = xml.indexOf(a4);
                        host.lastJobSheet = xml.substring(b + a4.length(), a);

                        Log.e("wo", xml.substring(b + a4.length(), a));

                        String a5 = "&lt;/ETD&gt;";
                        String a6 = " &lt;ETD&gt;";
                        int c = xml.indexOf(a5);
                        int d = xml.indexOf(a6);

                        Log.e("Delivery", xml.substring(d + a6.length(), c));
                        // lastImei holds the ETD text, which is used below when there is no
                        // delivery date.
                        host.lastImei = xml.substring(d + a6.length(), c);
                        // This pattern reads a trailing zone offset and sets no zone, so the
                        // output is written in the device default zone with its offset.
                        final SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                        // Without a DeliveryDate tag, the ETD is shown.
                        host.pendingText = "";
                        if (xml.contains("&lt;DeliveryDate&gt;")) {
                            String d1 = "&lt;DeliveryDate&gt;";
                            String d2 = "&lt;/DeliveryDate&gt;";
                            int c3 = xml.indexOf(d1);
                            int d3 = xml.indexOf(d2);

                            host.pendingText = xml.substring(c3 + d1.length(), d3);

                            // Inserts ".0" so the cut below finds a '.': 10:20:30+05:30 becomes
                            // 10:20:30.0+05:30, then 10:20:30+05:30.
                            if (!host.pendingText.contains(".")) {
                                host.pendingText = host.pendingText.replace("+", ".0+");
                            }
                            // Drop the fractional seconds in front of the zone offset
                            if (!host.pendingText.equals("")) {
                                String pending = host.pendingText.substring(host.pendingText.indexOf('.'), host.pendingText.indexOf('+'));
                                host.pendingText = host.pendingText.replace(pending, "");
                            }

                        }
                        if (!host.pendingText.equals("")) {

                            host.lastStatus = myFormat.format(myFormat.parse(host.pendingText));
                        } else {
                            host.lastStatus = myFormat.format(myFormat.parse(host.lastImei));
                        }
                        System.out.println("XYZ ==============>" + host.lastStatus);

                        activity.runOnUiThread(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if (host.isAdded() && host.lastStatus != null
                                                && host.lastJobSheet != null) {
                                            host.showEtdDialog(host.lastStatus,
                                                    host.lastJobSheet);
                                        }
                                    }
                                });
                    } else {
                        activity.runOnUiThread(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if (host.isAdded()) host.showMessage(host.getString(R.string.msg_invalid_job_sheet_code));
                                    }
                                });

                    }

                } else {
                    activity.runOnUiThread(
                            new Runnable() {

                                @Override
                                public void run() {
                                    if (host.isAdded()) host.showMessage(host.getString(R.string.msg_no_response));
                                }
                            });
                }

            } else {
                activity.runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                if (host.isAdded()) host.showMessage(host.getString(R.string.msg_no_response));
                            }
                        });
            }
        } catch (Exception e) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (host.isAdded()) host.showMessage(host.getContext().getString(R.string.str_server_update));
                        }
                    });
            e.printStackTrace();
        }

        // Runs after each path above, including the catch, so the loading dialog closes on success
        // and on every message.
        activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
    }
}
