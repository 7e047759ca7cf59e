/*
 * Lets the user search the selected restaurant's menu and open a chosen dish. The text watcher
 * keeps the current query in a field, and the search button checks that query, hides the
 * instruction text and starts a background task. That task fetches the matching courses from the
 * server, parses them into courses with their menu items, and then flattens them into header and
 * item rows for the list. Tapping an available item row opens the menu item screen with that
 * item's key. On start, the fragment also shows the host activity's cart bar when the order holds
 * items, and that bar links to the order summary.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.CourseItem;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurantmenus.EntryAdapter;
import com.selreria.tb_online.restaurantmenus.Item;
import com.selreria.tb_online.restaurantmenus.SectionItem;
import com.selreria.tb_online.restaurantmenus.SubSection;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_SearchMenuList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantSearchFragment extends Fragment {

	View myFragmentView;
	private ProgressDialog progressDialog;
	ListView list_view;
	EditText edtSearch;
	ImageButton btnSearch;
	/**
	 * searchMenu holds the search box text and is set on every edit, so it stays null until the
	 * first keystroke. It is read on the background thread when building the request. response
	 * keeps the raw server body of the last search.
	 */
	String searchMenu, response;
	View NoItemFound;
	CourseItem course;
	/**
	 * courseList is rebuilt by each search on the background thread and then read by onPostExecute
	 * on the UI thread.
	 */
	ArrayList<CourseItem> courseList;
	DisplayMetrics metrics;
	public View viewCart, viewCartRest;
	TextView orderCartText, orderCartTextRest, orderCartCount,
			orderCartCountRest, listHeader, txtRestaurantName;

	/**
	 * last_text_edit records, in milliseconds, when the search text last changed.
	 */
	long last_text_edit = 0;
	long idle_min = 800;
	boolean already_queried = false;

	Handler h = new Handler();

	ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
	ArrayList<DetailedMenuItem> detailList = new ArrayList<DetailedMenuItem>();
	MenuItem menuItem;
	CustomizedListAdapter_SearchMenuList binderData;
	DetailedMenuItem detailItem;
	int cnt = 0, txtLength;
	View txtInstructionHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myFragmentView = inflater.inflate(R.layout.search_fragment, container,
				false);
		// The host navigation activity returns to tab 1, the menu list, on its next start.
		DetailRestaurantNavigationActivity.navigationTabIndex = 1;
		list_view = (ListView) myFragmentView
				.findViewById(R.id.lv_MenuFragmentSearchList);
		edtSearch = (EditText) myFragmentView
				.findViewById(R.id.edt_FargmentSearch);
		// Registering the watcher is what keeps searchMenu in step with the box; without it the
		// button would always see null.
		edtSearch.addTextChangedListener(watcher1);

		NoItemFound = myFragmentView
				.findViewById(R.id.txtNoItemFoundSearch);
		// The no-result message stays hidden until a search returns an empty course list.
		NoItemFound.setVisibility(View.GONE);

		list_view = (ListView) myFragmentView
				.findViewById(R.id.lv_MenuFragmentSearchList);

		txtInstructionHolder = myFragmentView
				.findViewById(R.id.textView_arrowText_combinedinfo);

		list_view.requestFocus();
		btnSearch = (ImageButton) myFragmentView
				.findViewById(R.id.btn_searchFragment);

		// The metrics are filled here and read later in onStart, which runs after onCreateView.
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The cart bar belongs to the host activity's layout, so it is looked up there rather than
		// in the fragment's own view.
		viewCart = getActivity().findViewById(R.id.cartLayout);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null query means the box was never edited, while an empty one means its text
				// was deleted. Both cases show the same alert, and neither starts a search.
				if (searchMenu != null) {

					if (searchMenu.length() > 0) {

						txtInstructionHolder.setVisibility(View.GONE);
						// Each tap starts a new task instance, because an AsyncTask can run only
						// once.
						new PrefetchData().execute();
						SessionData.keyboardflag = true;

						// The flag is set just above, so this branch always runs. toggleSoftInput
						// flips the keyboard's visibility, which closes an open keyboard while
						// results load.
						if (SessionData.keyboardflag) {
							InputMethodManager imm = (InputMethodManager) Constants.currentActivity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							InputMethodManager imm1 = (InputMethodManager) Constants.currentActivity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm1.isActive()) {
								imm.toggleSoftInput(
										InputMethodManager.SHOW_IMPLICIT, 0);
							}
						}
					} else {
						// The alert's OK button only dismisses the dialog; the query is left as it
						// is.
						CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(
								getActivity())
								.setTitle("Alert!")
								.setTitleColor("#FF0000")
								.setDividerColor("#FF0000")
								.setMessage("Enter some text to search the menu.")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						customDialogBuilder.show();
					}

				} else {
					CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(
							getActivity())
							.setTitle("Alert!")
							.setTitleColor("#FF0000")
							.setDividerColor("#FF0000")
							.setMessage("Enter some text to search the menu.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					customDialogBuilder.show();
				}

			}
		});

		return myFragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		viewCart = getActivity().findViewById(R.id.cartLayout);
		// The bar is hidden first, so it becomes visible only when the order already holds items.
		viewCart.setVisibility(View.GONE);
		viewCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Constants.currentActivity,
						OrderSummaryActivity.class);
				// The "From" extra tells the order summary that it was opened from this navigation
				// screen.
				intent.putExtra("From", "Navigation");
				startActivity(intent);
			}
		});

		if (Order.orderedItems.size() != 0) {
			final int densityDpi = metrics.densityDpi;

			viewCart.setVisibility(View.VISIBLE);
			orderCartText = (TextView) getActivity().findViewById(
					R.id.txtCartItems_search);
			Fonts.setFontTextViewNormal(orderCartText);
			// For example, an order with 3 items reads "3 Items For " followed by the selected
			// restaurant's name.
			orderCartText.setText(new StringBuilder()
					.append(Order.orderedItems.size()).append(" Items For ")
					.append(SessionData.selectedRestaurant.name).toString());
		}
	}

	/*****************************************************************************************************************
	 * 
	 * ** Background process for retrieving Restaurants Menus *
	 * 
	 ******************************************************************************************************************/

	private class PrefetchData extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Rows for one search accumulate here. A fresh task is created per search, so results from
		 * earlier searches are never appended.
		 */
		ArrayList<Item> items = new ArrayList<Item>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("JSON", "Pre execute");
			progressDialog = new ProgressDialog(myFragmentView.getContext(),
					R.style.NewDialog);
			progressDialog.setMessage("Loading Menus..");
			// The dialog cannot be cancelled, so the user waits until onPostExecute hides it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog
					.setIndeterminateDrawable(myFragmentView.getContext()
							.getResources()
							.getDrawable(R.drawable.progress_dailog));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser();
			// The URL is the search base, then the restaurant key, then the trimmed query with
			// spaces as %20. For example, " veg soup " is sent as "veg%20soup".
			response = jsonParser
					.getJSONFromUrl(ServerURLs.getInstance()
							.getRestaurantSearchMenus()
							+ "/"
							+ SessionData.selectedRestaurantFromList.key
							+ "/"
							+ searchMenu.trim().replaceAll(" ", "%20"));

			Log.d("Test",
					ServerURLs.getInstance().getRestaurantSearchMenus() + "/"
							+ SessionData.selectedRestaurantFromList.key + "/"
							+ searchMenu.trim().replaceAll(" ", "%20"));

			Log.d("TestMenu", "" + response);

			try {
				// A new list is created for every search, so courses from the previous query never
				// mix in.
				courseList = new ArrayList<>();
				courseList.clear();

				// The body must be a JSON array of course objects. On a JSONException, courseList
				// keeps only the courses finished before the error, and the course in progress is
				// dropped.
				JSONArray jsonMainArray = new JSONArray(response);

				for (int i = 0; i < jsonMainArray.length(); i++) {

					course = new CourseItem();
					course.menuItemList = new ArrayList<>();
					JSONObject objCouser = jsonMainArray.getJSONObject(i);

					// org.json's getString throws when a key is absent, so a missing field ends
					// parsing through the catch below. A JSON null comes back as the text "null",
					// not as Java null.
					if (objCouser.getString("CourseName") != null) {
						course.courseName = objCouser.getString("CourseName");
					}
					if (objCouser.getString("IsAvailable") != null) {
						course.courseisavailable = objCouser
								.getBoolean("IsAvailable");
					}

					JSONArray jsonmenuItem = objCouser
							.getJSONArray("MenuItemsList");
					for (int j = 0; j < jsonmenuItem.length(); j++) {
						detailItem = new DetailedMenuItem();
						JSONObject objRestaurntMeuList = jsonmenuItem
								.getJSONObject(j);

						// An IsAvailable of JSON null leaves the item's default availability in
						// place instead of failing in getBoolean.
						if (objRestaurntMeuList.getString("IsAvailable") != null
								&& !objRestaurntMeuList.getString("IsAvailable").equals("null")) {
							detailItem.isAvailable = objRestaurntMeuList
									.getBoolean("IsAvailable");
						}
						if (objRestaurntMeuList.getString("MenuKey") != null) {
							detailItem.key = objRestaurntMeuList
									.getInt("MenuKey");
						}

						if (objRestaurntMeuList
								.getString("IsOnlinePaymentRequired") != null) {
							detailItem.isOnlinePaymentRequired = objRestaurntMeuList
									.getBoolean("IsOnlinePaymentRequired");
						}
						if (objRestaurntMeuList.getString("Name") != null) {
							detailItem.name = objRestaurntMeuList
									.getString("Name");
						}
						if (objRestaurntMeuList.getString("Price") != null
								&& !objRestaurntMeuList.getString("Price").equals("null")) {
							// Price is read as text and then parsed, so the server may send it
							// either as a number or as a quoted string. A JSON null keeps the
							// default price.
							detailItem.price = Float
									.parseFloat(objRestaurntMeuList
											.getString("Price"));
						}
						if (objRestaurntMeuList
								.getString("ShortDescription") != null) {
							detailItem.shortDescription = objRestaurntMeuList
									.getString("ShortDescription");
						}

						// Items keep the server's order within their course.
						course.menuItemList.add(detailItem);
					}

					courseList.add(course);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressDialog.hide();

			// courseList is assigned before parsing starts, so it is non-null here after any
			// completed run.
			if (courseList != null) {
				Log.d("TestNull", "Null");

				if (courseList.size() != 0) {

					NoItemFound.setVisibility(View.GONE);
					list_view.setVisibility(View.VISIBLE);
					for (int i = 0; i < courseList.size(); i++) {
						// The list is flattened into one header row per course, followed by one
						// row per item. For example, a course "Soups" with two items yields three
						// rows.
						items.add(new SectionItem(courseList.get(i).courseName));
						for (int j = 0; j < courseList.get(i).menuItemList
								.size(); j++) {

							Float price = courseList.get(i).menuItemList
									.get(j).price;
							// Only the whole part of the price is shown. For example, 12.5 becomes
							// "12.5" and then "12"; 9.0 becomes "9".
							String[] priceParts = price.toString()
									.split("\\.");

							items.add(new SubSection(courseList.get(i).menuItemList
									.get(j).name, priceParts[0], courseList
									.get(i).menuItemList.get(j).key,
									courseList.get(i).menuItemList.get(j).isAvailable));

						}
					}

					EntryAdapter adapter = new EntryAdapter(getActivity(),
							items);

					list_view.setAdapter(adapter);

					list_view
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Clicks on section headers do nothing, and neither do rows
									// whose isWether() is false or whose item is unavailable.
									if (!items.get(position).isSection()) {
										if (items.get(position).isWether()) {
											SubSection item = (SubSection) items
													.get(position);

											if (item.isAvailable) {
												int key = item.key;


												Intent intent = new Intent(
														Constants.currentActivity,
														MenuItemActivity.class);
												// The item's key and the "NewItem" editing mode tell
												// the menu item screen to add a fresh item.
												// ImageFlag is reset just before the screen starts.
												intent.putExtra("Key", key);
												intent.putExtra("Editing",
														"NewItem");
												MenuItemActivity.ImageFlag = false;
												startActivity(intent);
											}

										}
									}
								}
							});
					progressDialog.hide();

				}

				else{

					// An empty result swaps the list for the no-item message. The adapter from an
					// earlier search stays set on the hidden list.
					NoItemFound.setVisibility(View.VISIBLE);
					list_view.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * Only onTextChanged acts. It stores the whole field's text rather than the changed span s, so
	 * searchMenu always matches the box.
	 */
	TextWatcher watcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			searchMenu = edtSearch.getText().toString();
			// txtLength mirrors the query length after each edit.
			txtLength = searchMenu.length();

			/* update last time edit happened */
			last_text_edit = System.currentTimeMillis();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
