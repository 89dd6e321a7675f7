/*
 * Screen where the user writes a query to the vendor. onCreateView inflates the form, logs a
 * screen view to analytics, styles the views, shows the email field only for users flagged in
 * preferences, and fills in the three query types. Tapping the type label opens a dialog list
 * whose pick is written back into that label; tapping submit runs submitQuery, which checks the
 * fields in order and starts SendQueryTask. The task reads the fields directly from this fragment
 * and, when it completes, resets them or swaps the screen for HomeFragment, so the package-visible
 * fields are state shared between the two.
 */
package com.velsarel.warranty;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.Prefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class WriteUsFragment extends Fragment implements View.OnClickListener {
   TextView submitView;
   /**
    * Last toast shown; each new message cancels it first, so quick repeated taps do not queue
    * messages.
    */
   Toast toast = null;
   FragmentManager fragmentManager;
   EditText emailField;
   /**
    * Set from the 'nongionee' flag in onCreateView; decides whether the email field is shown,
    * checked and sent.
    */
   boolean externalUser = false;
   TextView sendQueryTitle;
   private ArrayList queryTypes;
   boolean active = true;
   EditText subjectField;
   TextView queryTypeView;
   /**
    * transaction and replacementFragment are filled in by SendQueryTask when it navigates to
    * HomeFragment.
    */
   android.support.v4.app.FragmentTransaction transaction;
   android.support.v4.app.Fragment replacementFragment;
   EditText messageField;
   View rootView;
   /**
    * Created anew each time the type list is opened; QueryTypeItemClickListener dismisses it after
    * a pick.
    */
   Dialog queryDialog;


   /**
    * Attaches the hint-colour listeners; it is called at the end of onCreateView, after both
    * fields are found, because subjectField is null before that.
    */
   public void bindFocusListeners() {
      messageField.setOnFocusChangeListener(new MessageHintColorFocusListener(this));
      subjectField.setOnFocusChangeListener(new SubjectHintColorFocusListener(this));
   }

   /**
    * Checks in order the type, subject, message and network, and for external users a non-empty
    * and then a valid email; the first failure shows one toast and stops. For example, an empty
    * subject with a chosen type reports the subject even if the message is also empty.
    */
   public void submitQuery() {

         if(queryTypeView.getText().toString().trim().length() == 0) {
            if(this.toast != null) {
               this.toast.cancel();
            }

            this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.msg_plz_select_type_of_query), Toast.LENGTH_SHORT);
            this.toast.show();
         } else if(subjectField.getText().toString().trim().length() == 0) {
            if(this.toast != null) {
               this.toast.cancel();
            }

            this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.msg_plz_write_subject), Toast.LENGTH_SHORT);
            this.toast.show();
         } else if(messageField.getText().toString().trim().length() == 0) {
            if(this.toast != null) {
               this.toast.cancel();
            }

            this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.msg_plz_write_msg), Toast.LENGTH_SHORT);
            this.toast.show();
         } else if(AppUtils.isNetworkAvailable(this.getActivity())) {
            // Only external users must supply an email; the contact details of other users come
            // from stored preferences inside SendQueryTask.
            if(this.externalUser) {
               if(this.emailField.getText().length() > 0) {
                  if(AppUtils.isValidEmail(this.emailField.getText().toString())) {
                     new SendQueryTask(this).execute();
                  } else {
                     if(this.toast != null) {
                        this.toast.cancel();
                     }

                     this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.invalid_email), Toast.LENGTH_SHORT);
                     this.toast.show();
                  }
               } else {
                  if(this.toast != null) {
                     this.toast.cancel();
                  }

                  this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.msg_plz_write_email), Toast.LENGTH_SHORT);
                  this.toast.show();
               }
            } else {
               new SendQueryTask(this).execute();
            }
         } else {
            if(this.toast != null) {
               this.toast.cancel();
            }

            this.toast = Toast.makeText(this.getActivity(), this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
            this.toast.show();
         }


   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.write_us, null);
      // Assumes the application is a GoogleAnalyticsApp; the screen view is sent each time the
      // view is created.
      Tracker tracker = ((GoogleAnalyticsApp)this.getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
      tracker.setScreenName(this.getString(R.string.Send_Us_Query_screen));
      tracker.send((new HitBuilders.ScreenViewBuilder()).build());
      ((HomeActivity)this.getActivity()).setTitleBar(View.VISIBLE, View.GONE, "");
      this.sendQueryTitle = (TextView) rootView.findViewById(R.id.text_send_us_Query);
      sendQueryTitle.setTypeface(FontUtils.getHeadingTypeface(this.getActivity()));
      this.submitView = (TextView) rootView.findViewById(R.id.iv_sumbit);
      submitView.setTypeface(FontUtils.getHeadingTypeface(this.getActivity()));
      this.messageField = (EditText) rootView.findViewById(R.id.et_write);
      messageField.setTypeface(FontUtils.getBodyTypeface(this.getActivity()));
      this.emailField = (EditText) rootView.findViewById(R.id.et_mail);
      emailField.setTypeface(FontUtils.getBodyTypeface(this.getActivity()));
      // Read on each view creation, so a change to the flag takes effect the next time the form is
      // shown.
      this.externalUser = Prefs.readFlag(this.getActivity(), "nongionee");
      // Only this branch makes the email field and view_mail visible; otherwise they keep their
      // layout visibility.
      if(this.externalUser) {
    	  emailField.setVisibility(View.VISIBLE);
    	  emailField.setTypeface(FontUtils.getBodyTypeface(this.getActivity()));
         rootView.findViewById(R.id.view_mail).setVisibility(View.VISIBLE);
      }

      messageField.setOnFocusChangeListener(new MessageFocusListener(this));
      this.subjectField = (EditText) rootView.findViewById(R.id.et_subject);
      this.queryTypeView = (TextView) rootView.findViewById(R.id.tv_type_query);
      queryTypeView.setTypeface(FontUtils.getBodyTypeface(this.getActivity()));
      queryTypeView.setOnClickListener(this);
      submitView.setOnClickListener(this);
      // Rebuilt on each onCreateView from string resources, in the order the dialog lists them.
      this.queryTypes = new ArrayList();
      this.queryTypes.add(this.getString(R.string.str_sales));
      this.queryTypes.add(this.getString(R.string.str_services));
      this.queryTypes.add(this.getString(R.string.str_General));
      this.bindFocusListeners();
      return rootView;
   }

   /**
    * Builds a fresh dialog on each call, titles it, fills its list with a QueryTypeAdapter and
    * wires clicks to write the choice into queryTypeView; any exception is only printed, so the
    * dialog may simply not appear.
    */
   public void showQueryTypes(ArrayList queryTypes, TextView queryTypeView) {
	      try {
	         this.queryDialog = new Dialog(this.getActivity(), R.style.ThemeDialogCustom);
	         this.queryDialog.setContentView(R.layout.query);
	         ((TextView)this.queryDialog.findViewById(R.id.tv_Name)).setTypeface(FontUtils.getDialogTypeface(this.getActivity()));
	         ((TextView)this.queryDialog.findViewById(R.id.tv_Name)).setText(this.getString(R.string.str_type_of_query));
	         ListView lvQueryTypes = (ListView) this.queryDialog.findViewById(android.R.id.list);
	         lvQueryTypes.setAdapter(new QueryTypeAdapter(this, queryTypes));
	         lvQueryTypes.setOnItemClickListener(new QueryTypeItemClickListener(this, queryTypeView, queryTypes));
	         this.queryDialog.show();
	      } catch(Exception e) {
	         e.printStackTrace();
	      }

	   }

   // Lifecycle callback: notifies analytics for the hosting activity.
   @Override
   public void onStart() {
      super.onStart();
      GoogleAnalytics.getInstance(this.getActivity()).reportActivityStart(this.getActivity());
   }

   // Lifecycle callback: notifies analytics for the hosting activity.
   @Override
   public void onStop() {
      super.onStop();
      GoogleAnalytics.getInstance(this.getActivity()).reportActivityStop(this.getActivity());
   }

   /**
    * Dispatches the two clicks this fragment registers in onCreateView: submit and the query-type
    * label.
    */
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.iv_sumbit:
         submitQuery();
         break;
      case R.id.tv_type_query:
         showQueryTypes(queryTypes, (TextView) this.rootView.findViewById(R.id.tv_type_query));
         break;
      }

   }
}
