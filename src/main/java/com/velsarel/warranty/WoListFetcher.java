/*
 * Run as a Runnable, it fetches a job list as text, checks its overall status, and splits the
 * response at each JobData tag into Record objects holding creation date, delivery date and ETD.
 * The records are sorted newest first. The newest record supplies the delivery date, or failing
 * that the ETD, from which a completion time is derived in the IST zone. Results go into fields of
 * the host fragment, the activity's UI thread is handed the ETD dialog or a message, and the
 * loading dialog's dismissal is posted last.
 */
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

class WoListFetcher implements Runnable {

    private final TextRequester client;
    private final TrackServiceFragment host;
    private final String url;
    private final LoadingDialog progressDialog;
    // Kept from the start: the host loses its activity when the user leaves the screen meanwhile
    private final Activity activity;

    WoListFetcher(TrackServiceFragment host, TextRequester client, String url, LoadingDialog progressDialog) {
        this.host = host;
        this.client = client;
        this.url = url;
        this.progressDialog = progressDialog;
        this.activity = host.getActivity();
    }

    @Override
    public void run() {
        List<Record> list = new ArrayList<Record>();
        // The response is XML escaped as entities, so every tag below is matched as plain text
        // such as "&lt;STATUS&gt;" rather than parsed.
        String xml = client.fetchText(url);
        // Stays null unless the loop builds a record, and is checked below as the sign that the
        // list was filled.
        Record record = null;
        try {
            // A null response throws here and ends in the catch's server-update message; only an
            // empty string gets the no-response message.
            if (xml.length() > 0) {
                String endTag = "&lt;/STATUS&gt;";
                String startTag = "&lt;STATUS&gt;";
                int endIndex = xml.indexOf(endTag);
                int startIndex = xml.indexOf(startTag);

                Log.e("Status", xml.substring(startIndex + startTag.length(), endIndex));

                // Any status other than Record Found, ignoring case, is reported as an
                // unregistered handset.
                if (xml.substring(startIndex + startTag.length(), endIndex).equalsIgnoreCase("Record Found")) {
                    endTag = "&lt;/WOStatus&gt;";
                    // The leading space, here and in the ETD start tag, means only an occurrence
                    // preceded by a space is matched; the status is read once from the whole
                    // response, not per job.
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
                    // The pattern has no fraction or zone field, and parse stops where the pattern
                    // ends, so trailing text such as .123+0530 is ignored rather than rejected.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    // Each job record in the escaped XML starts with a JobData tag
                    if (xml.contains("&lt;JobData&gt;&#xD;")) {
                        // Piece 0 is the text before the first JobData tag; pieces without a
                        // WOCreationDate are skipped. Each field's closing tag must be followed by
                        // "&#xD;".
                        String[] jobs = xml.split("&lt;JobData&gt;&#xD;");
                        for (int y = 0; y < jobs.length; y++) {
                            if (jobs[y].contains("&lt;WOCreationDate&gt;")) {
                                record = new Record();
                                String createdDate = jobs[y].substring(jobs[y].indexOf("&lt;WOCreationDate&gt;") + "&lt;WOCreationDate&gt;".length(), jobs[y].indexOf("&lt;/WOCreationDate&gt;&#xD;"));
                                // A piece that has a creation date but lacks a DeliveryDate or ETD
                                // pair makes substring throw, sending the whole list to the catch;
                                // an empty DeliveryDate element yields an empty string.
                                String deliveryDate = jobs[y].substring(jobs[y].indexOf("&lt;DeliveryDate&gt;") + "&lt;DeliveryDate&gt;".length(), jobs[y].indexOf("&lt;/DeliveryDate&gt;&#xD;"));
                                String etd = jobs[y].substring(jobs[y].indexOf("&lt;ETD&gt;") + "&lt;ETD&gt;".length(), jobs[y].indexOf("&lt;/ETD&gt;&#xD;"));
                                record.setDate(myFormat.parse(createdDate));
                                record.setDeliveryDate(deliveryDate);
                                record.setEtd(etd);
                                list.add(record);
                            }
                        }
                    } else record = null;

                    Collections.sort(list, new DateDescComparator());
                    Record last;
                    if (list.size() != 0) {
                        last = list.get(0);
                        if (record != null) {
                            host.lastEtd = last.getEtd();
                            host.deliveryDate = last.getDeliveryDate();

                            // Example: T10:15:30+0530 becomes T10:15:30.0+0530, giving the next
                            // step a dot to cut from; an empty value skips both steps.
                            if (!host.deliveryDate.equals("") && !host.deliveryDate.contains(".")) {
                                host.deliveryDate = host.deliveryDate.replace("+", ".0+");
                            }
                            // Drop the fractional seconds in front of the zone offset
                            if (!host.deliveryDate.equals("")) {
                                // Cuts from the first dot to the first plus sign; without a plus
                                // sign, as with Z or a negative offset, substring throws.
                                String fraction = host.deliveryDate.substring(host.deliveryDate.indexOf('.'), host.deliveryDate.indexOf('+'));
                                host.deliveryDate = host.deliveryDate.replace(fraction, "");
                            }

                            // Set after the loop, so only the completion time uses this zone.
                            // Reading and rewriting in the same zone while ignoring the offset
                            // turns T10:15:30+0530 into T10:15:30 whatever the device zone.
                            myFormat.setTimeZone(TimeZone.getTimeZone("IST"));

                            if (!host.deliveryDate.equals("")) {

                                host.lastCompletionTime = myFormat.format(myFormat.parse(host.deliveryDate));
                            } else {
                                // The ETD is parsed as received, with any text after the seconds
                                // ignored.
                                host.lastCompletionTime = myFormat.format(myFormat.parse(host.lastEtd));
                            }

                            System.out.println("XYZ ==============>" + host.lastCompletionTime);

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

    // Orders records by date, newest first
    private class DateDescComparator implements Comparator {

        /**
         * The arguments are swapped so later dates sort first: with o1 older than o2 the result is
         * positive. Dates come from parse, which throws instead of returning null.
         */
        public int compareDates(Record o1, Record o2) {
            return o2.getDate().compareTo(o1.getDate());
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator passes the list's elements as Object; the list holds only
            // Records, so the casts hold.
            return compareDates((Record) o1, (Record) o2);
        }
    }
}
