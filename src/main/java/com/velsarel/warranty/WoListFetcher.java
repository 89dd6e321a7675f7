package com.velsarel.warranty;

import android.app.Activity;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.bean.Record;
import com.velsarel.network.TextRequester;
import com.velsarel.utils.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fetches the work-order list for the host fragment, keeps the newest record and shows its date
 * with the job sheet status in a dialog. Results go into host fields before the UI thread reads
 * them.
 */
class WoListFetcher implements Runnable {

    private final TextRequester client;
    private final TrackServiceFragment host;
    private final String requestData;
    private final LoadingDialog progressDialog;
    // Kept from the start: the host loses its activity when the user leaves the screen meanwhile
    private final Activity activity;

    WoListFetcher(TrackServiceFragment host, TextRequester client, String requestData, LoadingDialog progressDialog) {
        this.host = host;
        this.client = client;
        this.requestData = requestData;
        this.progressDialog = progressDialog;
        this.activity = host.getActivity();
    }

    @Override
    public void run() {
        List<Record> list = new ArrayList<Record>();
        // The response is XML escaped as entities, so every tag below is matched as plain text
        // such as "&lt;STATUS&gt;" rather than parsed.
        String xml = client.fetchText(requestData);
        Record task = null;
        try {
            if (xml.length() > 0) {
                String a3 = "&lt;/STATUS&gt;";
                String a4 = "&lt;STATUS&gt;";
                // A missing tag makes indexOf return -1 and the substring throw, which lands in
                // the catch below and shows the server-update message.
                int p = xml.indexOf(a3);
                int q = xml.indexOf(a4);

                Log.e("Status", xml.substring(q + a4.length(), p));

                // Only the status "Record Found", in any case, leads to parsing; any other status
                // shows the not-registered message.
                if (xml.substring(q + a4.length(), p).equalsIgnoreCase("Record Found")) {
                    a3 = "&lt;/WOStatus&gt;";
                    // The opening tag is searched with a leading space, here and for ETD below, so
                    // only an occurrence preceded by a space matches.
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
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    // Each job record in the escaped XML starts with a JobData tag
                    if (xml.contains("&lt;JobData&gt;&#xD;")) {
                        // Piece 0 is the text before the first JobData tag; pieces without a
                        // WOCreationDate are skipped. Each field's closing tag must be followed by
                        // "&#xD;".
                        String[] d1 = xml.split("&lt;JobData&gt;&#xD;");
                        for (int y = 0; y < d1.length; y++) {
                            if (d1[y].contains("&lt;WOCreationDate&gt;")) {
                                task = new Record();
                                String createdDate = d1[y].substring(d1[y].indexOf("&lt;WOCreationDate&gt;") + "&lt;WOCreationDate&gt;".length(), d1[y].indexOf("&lt;/WOCreationDate&gt;&#xD;"));
                                String rppName = d1[y].substring(d1[y].indexOf("&lt;DeliveryDate&gt;") + "&lt;DeliveryDate&gt;".length(), d1[y].indexOf("&lt;/DeliveryDate&gt;&#xD;"));
                                String imei = d1[y].substring(d1[y].indexOf("&lt;ETD&gt;") + "&lt;ETD&gt;".length(), d1[y].indexOf("&lt;/ETD&gt;&#xD;"));
                                // No zone is set on this format yet, so creation dates are read in
                                // the device default zone. One unparsable date ends the whole run
                                // in the catch.
                                task.setDate(myFormat.parse(createdDate));
                                task.setCode(rppName);
                                task.setName(imei);
                                list.add(task);
                            }
                        }
                    } else task = null;

                    // Newest creation date first, so index 0 below is the latest work order.
                    Collections.sort(list, new DateDescComparator());
                    Record last;
                    if (list.size() != 0) {
                        last = list.get(0);
                        if (task != null) {
                            // getName holds the ETD text and getCode the DeliveryDate text, as set
                            // in the loop.
                            host.lastImei = last.getName();
                            host.pendingText = last.getCode();

                            // Adds ".0" before the offset when there is no fraction, so the cut
                            // below always has a '.' to start from: 10:20:30+05:30 becomes
                            // 10:20:30.0+05:30.
                            if (!host.pendingText.equals("") && !host.pendingText.contains(".")) {
                                host.pendingText = host.pendingText.replace("+", ".0+");
                            }
                            // Drop the fractional seconds in front of the zone offset
                            if (!host.pendingText.equals("")) {
                                // Takes the text from '.' up to '+', so 10:20:30.123+05:30 becomes
                                // 10:20:30+05:30. A value with no '+' throws and ends in the
                                // catch.
                                String pending = host.pendingText.substring(host.pendingText.indexOf('.'), host.pendingText.indexOf('+'));
                                host.pendingText = host.pendingText.replace(pending, "");
                            }

                            // Parse and format below share this zone, so the result is the same
                            // wall-clock time in yyyy-MM-dd'T'HH:mm:ss form. Parsing stops after
                            // the seconds and ignores the offset.
                            myFormat.setTimeZone(TimeZone.getTimeZone("IST"));

                            if (!host.pendingText.equals("")) {

                                host.lastStatus = myFormat.format(myFormat.parse(host.pendingText));
                            } else {
                                // With an empty DeliveryDate, the ETD text is shown instead.
                                host.lastStatus = myFormat.format(myFormat.parse(host.lastImei));
                            }

                            System.out.println("XYZ ==============>" + host.lastStatus);

                            // The posted task reads the host fields when it runs, not when it is
                            // posted.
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
                        }
                    }

                } else {
                    activity.runOnUiThread(
                            new Runnable() {

                                @Override
                                public void run() {

                                    if (host.isAdded()) host.showMessage(host.getString(R.string.msg_handset_not_registered));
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
        // Runs after each path above, including the catch, so the loading dialog closes whether
        // the request succeeded or failed.
        activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });

    }

    // Orders records by date, newest first
    private class DateDescComparator implements Comparator {

        public int compareDates(Record o1, Record o2) {
            return o2.getDate().compareTo(o1.getDate());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareDates((Record) o1, (Record) o2);
        }
    }
}
