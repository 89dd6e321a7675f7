/*
 * Background task that asks the service desk for the work orders tied to this device's id. The
 * answer is XML with escaped tags, and onPostExecute cuts fields out of it by plain string search
 * instead of parsing it. It builds one Article per job block, sorts them newest first and takes
 * the first one. That job's entity code is shown in a toast, saved in Prefs, and passed to a new
 * RatingCheckTask.
 */
package com.velsarel.activities;

import android.os.AsyncTask;

import com.velsarel.R;
import com.velsarel.bean.Article;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class LatestJobSheetTask extends AsyncTask<Void, Void, Void> {
    
    //Parent object
    final HomeActivity activity;
    
    //Constructor with one parameter
    public LatestJobSheetTask(HomeActivity activity) {
        this.activity = activity;
    }

    //Response received in xml format
    String responseXml;

    //List of service center latest jobs
    ArrayList<Article> jobSheets;


    /**
     * Getting String From InputStream
     * 
     * @param inputStream
     * @return String
     */
    private String readStream(InputStream inputStream) {
        // Collects the whole body and adds '\n' after each line, so the result ends with a
        // newline; on an IOException it returns what was read so far, and the stream is closed
        // either way.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The device id from HomeActivity is appended as the last query value, strSerialNo.
        String uri = "http://api.servicedesk.example/service.svc//GetWOStatusWithEntityCode?WithEntityCode=1&strUID=YOUR_USER_ID&strPwd=YOUR_PASSWORD&strReqKey=YOUR_REQUEST_KEY&strWorkorderNo=&strMobileNo=&strSerialNo="
                + activity.deviceId;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpUriRequest request;
        // Any failure leaves responseXml null, and onPostExecute then does nothing.
        try {
            request = new HttpGet(new URI(uri));
            org.apache.http.HttpResponse response = httpClient.execute(request);
            InputStream inputStream = response.getEntity().getContent();
            responseXml = readStream(inputStream);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        if (responseXml != null) {

            jobSheets = new ArrayList<Article>();

            // Splitting on the escaped JobData opening marker gives one piece per job; the text
            // before the first marker has no SCEntityCode tag, so the check below skips it.
            if (responseXml.contains("&lt;JobData&gt;&#xD;")) {
                String[] array = responseXml.split("&lt;JobData&gt;&#xD;");

                for (int i = 0; i < array.length; i++) {
                    String data = array[i];

                    if (data.contains("&lt;SCEntityCode&gt;")) {

                        Article jobSheet = new Article();

                        // The offsets 20, 18 and 22 are the lengths of the escaped opening tags,
                        // for example 4 + 12 + 4 for "&lt;SCEntityCode&gt;", so each value starts
                        // just after its tag and ends at its closing tag.
                        String entityCode = data.substring(data
                                .indexOf("&lt;SCEntityCode&gt;") + 20, data
                                .indexOf("&lt;/SCEntityCode&gt;"));

                        String jobNo = data.substring(data
                                .indexOf("&lt;JobSheetNo&gt;") + 18, data
                                .indexOf("&lt;/JobSheetNo&gt"));

                        String jobDate = data.substring(data
                                .indexOf("&lt;WOCreationDate&gt;") + 22, data
                                .indexOf("&lt;/WOCreationDate&gt;"));

                        // A value shaped like yyyy-MM-ddThh:mm:ss is cut before the T, leaving
                        // only the yyyy-MM-dd part to parse.
                        String date = jobDate.substring(0,
                                jobDate.indexOf("T"));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // If the date fails to parse, the trace is printed and the job sheet keeps
                        // no date.
                        try {
							jobSheet.setDate(sdf.parse(date.trim()));
						} catch (ParseException e) {
							
							e.printStackTrace();
						}

                        jobSheet.setEntityCode(entityCode);

                        jobSheet.setJobSheetNo(jobNo);

                        jobSheets.add(jobSheet);

                    }

                }

                // Sort job sheets before picking the first one.
                Collections.sort(jobSheets,
                        new JobSheetDateComparator(this));

                // After the descending sort, index 0 holds the job with the latest creation date;
                // the list is empty when no piece held an entity code, and then nothing else
                // happens.
                if (jobSheets != null && jobSheets.size() > 0) {

                    Article jobSheet = jobSheets.get(0);

                    AppUtils.showToastIfEnabled(activity, activity
                            .getString(R.string.Rating_Intiated)+jobSheet.getEntityCode());

                    Prefs.setEntityCode(activity, jobSheet.getEntityCode());

                    new RatingCheckTask(activity, jobSheet.getEntityCode()).execute();

                }

            }
        }
    }

}
