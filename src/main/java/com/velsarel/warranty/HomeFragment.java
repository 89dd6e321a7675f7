/*
 * Builds the home screen: it inflates the layout, fills a user card from stored preferences, and
 * sends taps on the tiles, the rate row and the social icons to other fragments, activities or
 * external viewers. onCreateView calls setupViews first, so every view field is bound before it
 * handles the launching intent's "comingFrom" extra, the shared customer-details task held by
 * SplashActivity and the registration-key check. applyCustomerDetails takes a customer-details
 * response, pulls the name and ID out of its escaped text, stores them in Prefs and refreshes the
 * card. The stored "nongionee" flag hides the user card and the rate row throughout.
 */
package com.velsarel.warranty;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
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
import com.velsarel.prefs.PrefsManager;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.FontImageView;
import com.velsarel.utils.Prefs;

public class HomeFragment extends Fragment implements View.OnClickListener {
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

	/**
	 * Must run before anything reads the view fields, because it assigns all of them. The layout
	 * is inflated with no parent, and onCreateView returns the result as the fragment's view.
	 */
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
		
		// When "nongionee" is set, the user card stays hidden here. onCreateView also checks the
		// flag before it shows the card again.
		if (Prefs.readFlag(getActivity(), "nongionee")) {
			userInfoLayout.setVisibility(View.GONE);
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
		}
		
		nameText=(TextView) rootView.findViewById(R.id.uname);
		customerIdText=(TextView) rootView.findViewById(R.id.uid);
		emailText=(TextView) rootView.findViewById(R.id.umail);
		nameText.setTypeface(FontUtils.getTypeface(getActivity()));
		customerIdText.setTypeface(FontUtils.getTypeface(getActivity()));
		emailText.setTypeface(FontUtils.getTypeface(getActivity()));
		
		// A stored value is written only when it is non-null and non-empty, so an unset preference
		// leaves the layout's own placeholder text in place.
		if(Prefs.getUsername(getActivity(), "username")!=null && !Prefs.getUsername(getActivity(), "username").equals(""))
		{
			nameText.setText(Prefs.getUsername(getActivity(), "username"));
		}
		if(Prefs.getCustomerId(getActivity(), "customerId")!=null && !Prefs.getCustomerId(getActivity(), "customerId").equals(""))
		{
			customerIdText.setText("Northwind ID :"+Prefs.getCustomerId(getActivity(), "customerId"));
		}
		
		if(Prefs.getEmail(getActivity(), "email")!=null && !Prefs.getEmail(getActivity(), "email").equals(""))
		{
			emailText.setText(Prefs.getEmail(getActivity(), "email"));
		}
		
		rateLayout=(LinearLayout) rootView.findViewById(R.id.llRate);
		rateLayout.setOnClickListener(this);
		// There is no else branch, so with the flag unset the rate row keeps the visibility it has
		// in the layout.
		if (Prefs.readFlag(getActivity(), "nongionee")) {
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

		Typeface typeface = FontUtils.getTypeface(getActivity());
		followText = (TextView) rootView.findViewById(R.id.tv_follow);
		followText.setTypeface(typeface);
		serviceCentersText = (TextView) rootView
				.findViewById(R.id.tv_service_centers);
		serviceCentersText.setTypeface(typeface);
		trackServiceText = (TextView) rootView
				.findViewById(R.id.tv_track_service);
		trackServiceText.setTypeface(typeface);
		warrantyText = (TextView) rootView.findViewById(R.id.tv_check_warrenty);
		warrantyText.setTypeface(typeface);
		queryText = (TextView) rootView.findViewById(R.id.tv_send_us_query);
		queryText.setTypeface(typeface);
		 

	}

	/**
	 * The host must be a HomeActivity, because the cast below throws ClassCastException for any
	 * other activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setupViews(inflater);
		if(getActivity().getIntent()!=null)
		{
			String comingFrom=getActivity().getIntent().getStringExtra("comingFrom");
			if (comingFrom!=null && comingFrom.equalsIgnoreCase("UpdateProfile"))
			{
				// The "UpdateProfile" extra is not removed, so this refresh runs again every time
				// the view is recreated while the same intent is current.
				new HomeCustomerDetailsTask(this).execute();
			}else if (comingFrom!=null && comingFrom.equalsIgnoreCase("signup"))
			{
				Toast.makeText(getActivity(), "E-mail successfully send!", Toast.LENGTH_LONG).show();
				// Removing the extra stops the signup toast from showing again when the view is
				// rebuilt, for example after coming back from the back stack.
				getActivity().getIntent().removeExtra("comingFrom");
			}
		}
		
		

		((HomeActivity) getActivity()).setTitleBar(View.VISIBLE,View.GONE,"");
		if (!Prefs.readFlag(getActivity(), "nongionee")) {
			if(SplashActivity.customerDetailsTask!=null)
			{
				// The task is a static shared by SplashActivity and may still be running.
				// Attaching lets it reach this fragment, and the card is shown in expectation of
				// its data.
				SplashActivity.customerDetailsTask.attachFragment(this);
				userInfoLayout.setVisibility(View.VISIBLE);
			}
			
		}

		
		if (!Prefs.readFlag(getActivity(), "nongionee")) {
			if(PrefsManager.getInstance(getActivity()).getString("REGISTRATION_KEY")!=null)
			{
				if(AppUtils.isNetworkAvailable(getActivity()))
				{
				}
				
				
			}else{
				// Shown whenever no registration key is stored. When a key exists, nothing further
				// happens here, whether or not the network is up.
				Toast.makeText(getActivity(), "no reg id", Toast.LENGTH_LONG).show();
			}
			
		}
		 
		return rootView;
	}
	
	
	/**
	 * The offsets are the lengths of the escaped opening tags: "&lt;Name&gt;" is 12 characters and
	 * "&lt;CustomerID&gt;" is 18. So for "&lt;Name&gt;Ann&lt;/Name&gt;", the substring starts just
	 * past the tag and ends where the closing tag begins, which gives "Ann". Both values must be
	 * non-empty before anything is stored. The email is not parsed; it is shown again from Prefs.
	 */
	public void applyCustomerDetails(String response) {

		// the values arrive HTML-escaped inside the SOAP response
		if(response!=null && !response.equals("") && response.contains(
				"&lt;Name&gt;") && response.contains("&lt;/CustomerID&gt;")){
			
			String name=response.substring(response.indexOf("&lt;Name&gt;")
					+ 12,
				response.indexOf("&lt;/Name&gt"));
			
			String customerId=response.substring(response.indexOf("&lt;CustomerID&gt;")
					+ 18,
					response.indexOf("&lt;/CustomerID&gt;"));
			
			if(!name.equals("") && !customerId.equals(""))
			{
				Prefs.setUsername(getActivity(), name);
				Prefs.setCustomerId(getActivity(), customerId);
				userInfoLayout.setVisibility(View.VISIBLE);
				
				nameText.setText(Prefs.getUsername(getActivity(), "username"));
				
				customerIdText.setText("Northwind ID :"+Prefs.getCustomerId(getActivity(), "customerId"));
				emailText.setText(Prefs.getEmail(getActivity(), "email"));
			}
			
			
			
			
		}
		
	
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_service_centers:
			// The four tiles all work the same way: a new fragment with empty arguments replaces
			// the content of frame_container. Adding it to the back stack means the back button
			// brings this home screen back.
			FragmentTransaction listingTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle listingArgs = new Bundle();
			Fragment listingFragment = new ManualListingFragment();
			listingFragment.setArguments(listingArgs);
			listingTransaction.replace(R.id.frame_container, listingFragment);
			listingTransaction.addToBackStack(null);
			listingTransaction.commit();
			break;
		case R.id.iv_track_service:
			FragmentTransaction trackTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle trackArgs = new Bundle();
			Fragment trackFragment = new TrackServiceFragment();
			trackFragment.setArguments(trackArgs);
			trackTransaction.replace(R.id.frame_container, trackFragment);
			trackTransaction.addToBackStack(null);
			trackTransaction.commit();

			break;
		case R.id.iv_check_warrenty:
			FragmentTransaction warrantyTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle warrantyArgs = new Bundle();
			Fragment warrantyFragment = new WarrantyCheckFragment();
			warrantyFragment.setArguments(warrantyArgs);
			warrantyTransaction.replace(R.id.frame_container, warrantyFragment);
			warrantyTransaction.addToBackStack(null);
			warrantyTransaction.commit();
			break;
		case R.id.iv_send_us_query:

			FragmentTransaction queryTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Bundle queryArgs = new Bundle();
			Fragment queryFragment = new WriteUsFragment();
			queryFragment.setArguments(queryArgs);
			queryTransaction.replace(R.id.frame_container, queryFragment);
			queryTransaction.addToBackStack(null);
			queryTransaction.commit();

			break;
		case R.id.llRate:
			startActivity(new Intent(getActivity(), RatingActivity.class));
			break;
		case R.id.iv_facebook:
			// Each social link checks the network first. With no network, it shows the error
			// string from resources instead of opening anything.
			if (AppUtils.isNetworkAvailable(getActivity())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/northwindbrand")));
			} else {
				AppUtils.showToast(
						getActivity(),
						getActivity().getResources()
						.getString(R.string.msg_network_error));
			}
			break;
		case R.id.iv_twitter:
			if (AppUtils.isNetworkAvailable(getActivity())) {
				try {

					// The intent is pinned to the app's package first. If that app is not
					// installed, startActivity throws ActivityNotFoundException, and the catch
					// opens the same address in any handler instead.
					Intent twitterViaApp = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://twitter.com/northwindbrand"));
					twitterViaApp.setPackage("com.twitter.android");
					startActivity(twitterViaApp);
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://twitter.com/northwindbrand")));
				}
			} else {
				AppUtils.showToast(
						getActivity(),
						getActivity().getResources()
						.getString(R.string.msg_network_error));
			}
			break;
		case R.id.iv_istagram:

			if (AppUtils.isNetworkAvailable(getActivity())) {

				try {
					Intent instagramViaApp = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://instagram.com/_u/northwindbrand"));
					instagramViaApp.setPackage("com.instagram.android");
					startActivity(instagramViaApp);
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://instagram.com/northwindbrand")));
				}

			} else {
				AppUtils.showToast(
						getActivity(),
						getActivity().getResources()
						.getString(R.string.msg_network_error));
			}
			break;

		}
	}

	
	

}
