package com.velsarel.warranty;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.aj;
import android.support.v4.app.n;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.RatingActivity;
import com.velsarel.activities.SplashActivity;
import com.velsarel.storage.AppPreferences;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontHelper;
import com.velsarel.utils.FontImageView;
import com.velsarel.utils.Prefs;

public class HomeFragment extends n implements View.OnClickListener {
	View rootView;
	private ImageView serviceCentersIcon;
	private ImageView trackServiceIcon;
	private ImageView warrantyIcon;
	private ImageView queryIcon;
	private FontImageView facebookIcon;
	private FontImageView twitterIcon;
	ImageView instagramIcon;
	private TextView followText;
	private TextView serviceCentersText;
	private TextView trackServiceText;
	private TextView warrantyText;
	private TextView queryText;
	TextView nameText;
	TextView customerIdText;
	TextView emailText;
	LinearLayout userInfoLayout;
	LinearLayout rateLayout;

	private void setupViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.home_fragment, null);
		serviceCentersIcon = (ImageView) rootView
				.findViewById(R.id.iv_service_centers);
		trackServiceIcon = (ImageView) rootView
				.findViewById(R.id.iv_track_service);
		warrantyIcon = (ImageView) rootView
				.findViewById(R.id.iv_check_warrenty);
		queryIcon = (ImageView) rootView.findViewById(R.id.iv_send_us_query);
		userInfoLayout=(LinearLayout) rootView.findViewById(R.id.llUserInfo);
		
		if (Prefs.readFlag(c(), "nongionee")) {
			userInfoLayout.setVisibility(View.GONE);
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
		}
		
		nameText=(TextView) rootView.findViewById(R.id.uname);
		customerIdText=(TextView) rootView.findViewById(R.id.uid);
		emailText=(TextView) rootView.findViewById(R.id.umail);
		nameText.setTypeface(FontHelper.getTypeface(c()));
		customerIdText.setTypeface(FontHelper.getTypeface(c()));
		emailText.setTypeface(FontHelper.getTypeface(c()));
		
		if(Prefs.getUsername(c(), "username")!=null && !Prefs.getUsername(c(), "username").equals(""))
		{
			nameText.setText(Prefs.getUsername(c(), "username"));
		}
		if(Prefs.getCustomerId(c(), "customerId")!=null && !Prefs.getCustomerId(c(), "customerId").equals(""))
		{
			customerIdText.setText("Northwind ID :"+Prefs.getCustomerId(c(), "customerId"));
		}
		
		if(Prefs.getEmail(c(), "email")!=null && !Prefs.getEmail(c(), "email").equals(""))
		{
			emailText.setText(Prefs.getEmail(c(), "email"));
		}
		
		rateLayout=(LinearLayout) rootView.findViewById(R.id.llRate);
		rateLayout.setOnClickListener(this);
		if (Prefs.readFlag(c(), "nongionee")) {
			rateLayout.setVisibility(View.GONE);
		} 
		
		warrantyIcon.setOnClickListener(this);
		trackServiceIcon.setOnClickListener(this);
		queryIcon.setOnClickListener(this);
		serviceCentersIcon.setOnClickListener(this);
		trackServiceIcon.setOnClickListener(this);

		facebookIcon = (FontImageView) rootView.findViewById(R.id.iv_facebook);
		twitterIcon = (FontImageView) rootView.findViewById(R.id.iv_twitter);
		instagramIcon = (ImageView) rootView.findViewById(R.id.iv_istagram);

		facebookIcon.setOnClickListener(this);
		twitterIcon.setOnClickListener(this);
		instagramIcon.setOnClickListener(this);

		Typeface ff = FontHelper.getTypeface(c());
		followText = (TextView) rootView.findViewById(R.id.tv_follow);
		followText.setTypeface(ff);
		serviceCentersText = (TextView) rootView
				.findViewById(R.id.tv_service_centers);
		serviceCentersText.setTypeface(ff);
		trackServiceText = (TextView) rootView
				.findViewById(R.id.tv_track_service);
		trackServiceText.setTypeface(ff);
		warrantyText = (TextView) rootView.findViewById(R.id.tv_check_warrenty);
		warrantyText.setTypeface(ff);
		queryText = (TextView) rootView.findViewById(R.id.tv_send_us_query);
		queryText.setTypeface(ff);
		 

	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setupViews(inflater);
		if(c().getIntent()!=null)
		{
			String comingFrom=c().getIntent().getStringExtra("comingFrom");
			if (comingFrom!=null && comingFrom.equalsIgnoreCase("UpdateProfile"))
			{
				new CustomerDetailsTask2(this).execute();
			}else if (comingFrom!=null && comingFrom.equalsIgnoreCase("signup"))
			{
				Toast.makeText(c(), "E-mail successfully send!", Toast.LENGTH_LONG).show();
				c().getIntent().removeExtra("comingFrom");
			}
		}
		
		

		((HomeActivity) c()).setTitleBar(View.VISIBLE,View.GONE,"");
		if (!Prefs.readFlag(c(), "nongionee")) {
			if(SplashActivity.registrationTask!=null)
			{
				SplashActivity.registrationTask.attachFragment(this);
				userInfoLayout.setVisibility(View.VISIBLE);
			}
			
		}

		
		if (!Prefs.readFlag(c(), "nongionee")) {
			if(AppPreferences.getInstance(c()).getString("REGISTRATION_KEY")!=null)
			{
				if(AppUtils.isNetworkAvailable(c()))
				{
				}
				
				
			}else{
				Toast.makeText(c(), "no reg id", Toast.LENGTH_LONG).show();
			}
			
		}
		 
		return rootView;
	}
	
	
	public void applyCustomerDetails(String response) {

		// the values arrive HTML-escaped inside the SOAP response
		if(response!=null && !response.equals("") && response.contains(
				"&lt;Name&gt;")){
			
			String name=response.substring(response.indexOf("&lt;Name&gt;")
					+ 12,
				response.indexOf("&lt;/Name&gt"));
			
			String custID=response.substring(response.indexOf("&lt;CustomerID&gt;")
					+ 18,
					response.indexOf("&lt;/CustomerID&gt;"));
			
			if(!name.equals("") && !custID.equals(""))
			{
				Prefs.setUsername(c(), name);
				Prefs.setCustomerId(c(), custID);
				userInfoLayout.setVisibility(View.VISIBLE);
				
				nameText.setText(Prefs.getUsername(c(), "username"));
				
				customerIdText.setText("Northwind ID :"+Prefs.getCustomerId(c(), "customerId"));
				emailText.setText(Prefs.getEmail(c(), "email"));
			}
			
			
			
			
		}
		
	
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_service_centers:
			aj t = c().f().a();
			Bundle listingFargments = new Bundle();
			n listingFragment = new ManualListingFragment();
			listingFragment.b(listingFargments);
			t.a(R.id.frame_container, listingFragment);
			t.a(null);
			t.a();
			break;
		case R.id.iv_track_service:
			aj t1 = c().f().a();
			Bundle trackFargments = new Bundle();
			n trackFragment = new TrackServiceFragment();
			trackFragment.b(trackFargments);
			t1.a(R.id.frame_container, trackFragment);
			t1.a(null);
			t1.a();

			break;
		case R.id.iv_check_warrenty:
			aj t2 = c().f().a();
			Bundle warrantyFargments = new Bundle();
			n warrantyFragment = new WarrantyCheckFragment();
			warrantyFragment.b(warrantyFargments);
			t2.a(R.id.frame_container, warrantyFragment);
			t2.a(null);
			t2.a();
			break;
		case R.id.iv_send_us_query:

			aj t3 = c().f().a();
			Bundle queryFargments = new Bundle();
			n queryFragment = new WriteUsFragment();
			queryFragment.b(queryFargments);
			t3.a(R.id.frame_container, queryFragment);
			t3.a(null);
			t3.a();

			break;
		case R.id.llRate:
			a(new Intent(c(), RatingActivity.class));
			break;
		case R.id.iv_facebook:
			if (AppUtils.isNetworkAvailable(c())) {
				a(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/northwindbrand")));
			} else {
				AppUtils.showToast(
						c(),
						c().getResources()
						.getString(R.string.msg_network_error));
			}
			break;
		case R.id.iv_twitter:
			if (AppUtils.isNetworkAvailable(c())) {
				try {

					Intent twitterViaApp = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://twitter.com/northwindbrand"));
					twitterViaApp.setPackage("com.twitter.android");
					a(twitterViaApp);
				} catch (Exception e) {
					a(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://twitter.com/northwindbrand")));
				}
			} else {
				AppUtils.showToast(
						c(),
						c().getResources()
						.getString(R.string.msg_network_error));
			}
			break;
		case R.id.iv_istagram:

			if (AppUtils.isNetworkAvailable(c())) {

				try {
					Intent instragramViaApp = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://instagram.com/_u/northwindbrand"));
					instragramViaApp.setPackage("com.instagram.android");
					a(instragramViaApp);
				} catch (Exception e) {
					a(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://instagram.com/northwindbrand")));
				}

			} else {
				AppUtils.showToast(
						c(),
						c().getResources()
						.getString(R.string.msg_network_error));
			}
			break;

		}
	}

	
	

}
