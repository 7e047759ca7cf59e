/*
 * Offers to phone the selected restaurant and shows the cart bar when the order holds items.
 * initiallisation builds the dial string from the session's phone number and the restaurant key.
 * On devices with telephony, a dialog asks whether to call: CALL dials the string, and Cancel
 * reopens DetailRestaurantNavigationActivity with navigationTabIndex set to 1. Devices without
 * telephony get the number as text instead.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;

public class RestaurantCallFragment extends Fragment {
	View myFragmentView;
	TextView textCall;
	Button btnCall;
	View textCallView, btnCallView;
	/**
	 * The dial string is "tel:" + number + "," + restaurant key + "#"; for number 5550100 and key
	 * 7 it is "tel:5550100,7#".
	 */
	String phoneNo;
	private TextView orderCartText, orderCartTextRest;
	private TextView orderCartCount, orderCartCountRest;
	private TextView txtRestaurantName;
	public View viewCart;
	DisplayMetrics metrics;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Constants.currentFragment = this;
		myFragmentView = inflater.inflate(R.layout.call_fragment, container,
				false);

		initiallisation();

		// Only devices that report telephony get the call dialog; the others see the text view
		// instead.
		if (getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY)) {
			textCallView.setVisibility(View.GONE);
			CustomDialogBuilder cdb = new CustomDialogBuilder(
					Constants.currentActivity);
			// phoneNo starts with "tel:", which is left out of the shown number
			cdb.setTitle("ALERT!").setTitleColor("#FF0000")
					.setDividerColor("#FF0000")
					.setMessage(
							"Do you wish to call "
									+ SessionData.selectedRestaurant.name
									+ " ("
									+ phoneNo
											.substring(4, phoneNo.length())
									+ ")").setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Cancel closes the current activity and starts
									// DetailRestaurantNavigationActivity again with CallFrom set
									// to "Call", the same text BackFragment compares calledFrom
									// against before fetching the menu.
									Intent intent = new Intent(
											Constants.currentActivity,
											DetailRestaurantNavigationActivity.class);
									intent.putExtra("CallFrom", "Call");
									DetailRestaurantNavigationActivity.navigationTabIndex = 1;
									Constants.currentActivity.finish();
									startActivity(intent);
								}
							});

			cdb.setPositiveButton("CALL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The comma in the dial string makes the dialer pause before it sends the key
					// and "#".
					callIntent.setData(Uri.parse(phoneNo));
					startActivity(callIntent);

				}
			});
			cdb.show();
		} else {
			textCallView.setVisibility(View.VISIBLE);
			// Checks the session number because phoneNo itself is never null; a null session
			// number would make it "tel:null,...".
			if (SessionData.phoneNo != null) {
				textCall.setText("Your device dose not support calling functionality to place order call: ("
						+ phoneNo.substring(4, phoneNo.length())
						+ ") with extension "
						+ SessionData.selectedRestaurant.name);
			}
		}
		return myFragmentView;
	}

	

	/**
	 * Swaps the fragment in this fragment's container, the id returned by getId(), for newFragment
	 * and puts the change on the back stack, so Back brings this fragment back.
	 */
	protected void navigateTo(Fragment newFragment) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(getId(), newFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The bar starts hidden with a handler that opens the order summary with a slide-up
		// animation. When the order holds items, that handler is replaced by an equivalent one
		// built on getActivity(), and the bar shows the item count followed by "Items For" and the
		// restaurant name.
		viewCart = getActivity().findViewById(R.id.cartLayout_call);
		viewCart.setVisibility(View.GONE);
		viewCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Constants.currentActivity,
						OrderSummaryActivity.class);
				intent.putExtra("From", "Navigation");
				startActivity(intent);

				getActivity().overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_up);
			}
		});
		if (Order.orderedItems.size() != 0) {
			viewCart.setVisibility(View.VISIBLE);
			viewCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							OrderSummaryActivity.class);
					intent.putExtra("From", "Navigation");
					startActivity(intent);

					getActivity().overridePendingTransition(
							R.anim.slide_in_up, R.anim.slide_out_up);
				}
			});
			orderCartText = (TextView) getActivity().findViewById(
					R.id.txtCartItems_Call);
			Fonts.setFontTextViewNormal(orderCartText);
			orderCartText.setText(Order.orderedItems.size() + " Items For "
					+ SessionData.selectedRestaurant.name);
		} else {
			viewCart.setVisibility(View.GONE);
			Log.d("Test", "Else----");
		}
	}

	/**
	 * Must run after inflation, since it looks views up in myFragmentView, and before onCreateView
	 * reads phoneNo.
	 */
	public void initiallisation() {
		// textCallView and textCall refer to the same view: one is used for visibility and the
		// other for text.
		textCallView = myFragmentView.findViewById(R.id.txtCallText);
		textCall = (TextView) myFragmentView.findViewById(R.id.txtCallText);

		// Dial the restaurant's key as an extension after the number
		phoneNo = "tel:" + SessionData.phoneNo;
		phoneNo = phoneNo + "," + SessionData.selectedRestaurantFromList.key
				+ "#";
	}
}
