/*
 * Run as a Runnable, it fetches one job's status response as text and finds the work-order status,
 * ETD and optional delivery date by searching for entity-escaped tags as plain strings. The values
 * go into fields of the host fragment, and a completion time is derived from the delivery date or
 * else the ETD. The activity's UI thread is then handed either the ETD dialog or a message. Every
 * path past the fetch ends by posting the loading dialog's dismissal, which therefore runs after
 * the result task.
 */
package com.velsarel.warranty;

import android.app.Activity;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.network.TextRequester;
import com.velsarel.utils.LoadingDialog;

import java.text.SimpleDateFormat;

class WoDateFetcher implements Runnable {

    private final TextRequester client;
    /**
     * Its lastWoStatus, lastEtd, deliveryDate and lastCompletionTime fields are written on this
     * runnable's thread and read in the posted UI tasks.
     */
    private final TrackServiceFragment host;
    private final String url;
    private final LoadingDialog progressDialog;
    // Kept from the start: the host loses its activity when the user leaves the screen meanwhile
    private final Activity activity;

    WoDateFetcher(TrackServiceFragment host, TextRequester client, String url, LoadingDialog progressDialog) {
        this.host = host;
        this.client = client;
        this.url = url;
        this.progressDialog = progressDialog;
        this.activity = host.getActivity();
    }

    @Override
    public void run() {
        String xml = client.fetchText(url);
        try {

            // A null response and an empty one both get the no-response message.
            if (xml != null) {
                if (xml.length() > 0) {
                    String endTag = "&lt;/STATUS&gt;";
                    String startTag = "&lt;STATUS&gt;";
                    int endIndex = xml.indexOf(endTag);
                    int startIndex = xml.indexOf(startTag);

                    // If a STATUS tag is missing, indexOf gives -1 and substring throws into the
                    // catch's server-update message; every tag looked up below fails the same way.
                    Log.e("Status", xml.substring(startIndex + startTag.length(), endIndex));

                    // Any status other than Record Found, ignoring case, is reported as an invalid
                    // job sheet code.
                    if (xml.substring(startIndex + startTag.length(), endIndex).equalsIgnoreCase("Record Found")) {
                        endTag = "&lt;/WOStatus&gt;";
                        // The leading space, here and in the ETD start tag, means only an
                        // occurrence preceded by a space is matched.
                        startTag = " &lt;WOStatus&gt;";
                        int woEndIndex = xml.indexOf(endTag);
                        int woStartIndex = xml.indexOf(startTag);
                        host.lastWoStatus = xml.substring(woStartIndex + startTag.length(), woEndIndex);

                        Log.e("wo", xml.substring(woStartIndex + startTag.length(), woEndIndex));

                        String etdEndTag = "&lt;/ETD&gt;";
                        String etdStartTag = " &lt;ETD&gt;";
                        int etdEndIndex = xml.indexOf(etdEndTag);
                        int etdStartIndex = xml.indexOf(etdStartTag);

                        Log.e("Delivery", xml.substring(etdStartIndex + etdStartTag.length(), etdEndIndex));
                        // lastEtd holds the ETD text, which is used below when there is no
                        // delivery date.
                        host.lastEtd = xml.substring(etdStartIndex + etdStartTag.length(), etdEndIndex);
                        // Parsing and then reformatting with this pattern rewrites the time in the
                        // default time zone, with an offset such as +0530.
                        final SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

                        // Without a DeliveryDate tag, the ETD is shown.
                        host.deliveryDate = "";
                        if (xml.contains("&lt;DeliveryDate&gt;")) {
                            String deliveryStartTag = "&lt;DeliveryDate&gt;";
                            String deliveryEndTag = "&lt;/DeliveryDate&gt;";
                            int deliveryStartIndex = xml.indexOf(deliveryStartTag);
                            int deliveryEndIndex = xml.indexOf(deliveryEndTag);

                            host.deliveryDate = xml.substring(deliveryStartIndex + deliveryStartTag.length(), deliveryEndIndex);

                            // Example: T10:15:30+0530 becomes T10:15:30.0+0530, giving the next
                            // step a fraction to cut; an empty DeliveryDate element stays empty
                            // and falls back to the ETD.
                            if (!host.deliveryDate.contains(".")) {
                                host.deliveryDate = host.deliveryDate.replace("+", ".0+");
                            }
                            // Drop the fractional seconds in front of the zone offset
                            if (!host.deliveryDate.equals("")) {
                                // Cuts from the first dot to the first plus sign, so .123 is
                                // removed from T10:15:30.123+0530; without a plus sign, as with Z
                                // or a negative offset, substring throws.
                                String fraction = host.deliveryDate.substring(host.deliveryDate.indexOf('.'), host.deliveryDate.indexOf('+'));
                                host.deliveryDate = host.deliveryDate.replace(fraction, "");
                            }

                        }
                        if (!host.deliveryDate.equals("")) {

                            host.lastCompletionTime = myFormat.format(myFormat.parse(host.deliveryDate));
                        } else {
                            // The ETD is parsed as received, so it must already fit the pattern,
                            // offset included.
                            host.lastCompletionTime = myFormat.format(myFormat.parse(host.lastEtd));
                        }
                        System.out.println("XYZ ==============>" + host.lastCompletionTime);

                        // Each posted task checks isAdded first, so nothing is shown once the
                        // fragment is detached while the request runs.
                        activity.runOnUiThread(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if (host.isAdded() && host.lastCompletionTime != null
                                                && host.lastWoStatus != null) {
                                            host.showEtdDialog(host.lastCompletionTime,
                                                    host.lastWoStatus);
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
            // Host fields written before the failure keep their new values; only the message is
            // posted.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (host.isAdded()) host.showMessage(host.getContext().getString(R.string.str_server_update));
                        }
                    });
            e.printStackTrace();
        }

        activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
    }
}
