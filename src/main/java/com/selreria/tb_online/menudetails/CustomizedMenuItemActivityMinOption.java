/*
 * Lets the user pick options for one menu-item parameter, the one at MenuItemActivity.index in
 * MenuItemActivity.detailItem, whose values are shown in a list and marked by their shared
 * selected flags. Taps record list positions in listPosition, capped at max_allowed_values, and
 * uncheckFlags copies that record onto the flags before the adapter redraws. Save counts the set
 * flags and, for a type 3 parameter with enough of them, writes the joined values back into the
 * parameter and returns RESULT_OK to the caller. A back press with no earlier pick clears the
 * flags and restores the parameter's placeholder text.
 */
package com.selreria.tb_online.menudetails;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.utility.CustomisedListAdapter_MenuMinOption;
import com.selreria.tb_online.utility.Utils;

import java.util.ArrayList;

public class CustomizedMenuItemActivityMinOption extends Activity implements View.OnClickListener {

	ListView listParameters;
	TextView tvMenuItemName;
	CustomisedListAdapter_MenuMinOption bindingData;
	Button btnSave;
	/**
	 * Extra "OptionSelected" from the caller; "mandatory" or "optional" in any case means the
	 * parameter has no earlier pick.
	 */
	private String selectedOption;
	/**
	 * True when the caller passed an earlier pick; handed to the adapter, and when false it makes
	 * a back press wipe the flags.
	 */
	private boolean optionSelected;
	/**
	 * Tapped list positions in tap order, oldest first, each at most once and never more than
	 * noOfOptions of them.
	 */
	ArrayList<Integer> listPosition;

	/**
	 * Static, so one value is shared by every instance; customisation sets it again on each
	 * create.
	 */
	private static int noOfOptions = 0;
	/**
	 * Comma-joined values of the picked entries, built by onClick; starts null so the first value
	 * gets no leading comma.
	 */
	private String selectedValues;
	/**
	 * Picked entries as key:value:price joined by "$"; null until the first entry is added.
	 */
	private String modifierReorderValue;
	private float subOptionalPrice;

	/**
	 * Gate for Save: set in onCreate for an earlier pick, or when a tap fills listPosition to
	 * noOfOptions; cleared by onClick when too few flags are set.
	 */
	private boolean selectFlag;
	/**
	 * Count of set flags, rebuilt by onClick through countMinOptions.
	 */
	private int finalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customised_menu_item_activity_minoption);
		
		
		Bundle bundle = getIntent().getExtras();
		selectedOption = bundle.getString("OptionSelected");
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// These are the same strings onBackPressed writes into selectedValue; anything else counts
		// as an earlier pick and opens the Save gate at once.
		if (selectedOption.equalsIgnoreCase("mandatory") || selectedOption.equalsIgnoreCase("optional")) {
			optionSelected = false;
		} else {
			
			optionSelected = true;
			selectFlag = true;
		}
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ico_back);
		getActionBar().setTitle("");
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));

		// The cost picked for this parameter starts again from zero on each open.
		MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedMandatoryItemCost = 0.0F;

		
		customisation();

	}

	// ACTIONBAR BACK BUTTON
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any action bar item, including the home icon, is handled as a back press.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	public void customisation() {
		btnSave = (Button) findViewById(R.id.btn_SaveParameterMinOption);
		btnSave.setOnClickListener(this);
		
		// The same count is the cap on listPosition in the tap handler and the least number of set
		// flags Save accepts.
		noOfOptions = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).max_allowed_values;
		
		
		listParameters = (ListView) findViewById(R.id.lv_CustomizedListView_MenuItemMinOption);
		tvMenuItemName = (TextView) findViewById(R.id.tv_ParameterNameMinOption);
		Fonts.setFontTextView(tvMenuItemName);
		listPosition = new ArrayList<Integer>();

		tvMenuItemName.setText(MenuItemActivity.detailItem.parameters
				.get(MenuItemActivity.index).name
				+ " (Pick Min "+ MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).max_allowed_values + ")");


		// The adapter gets the same parameter object whose flags uncheckFlags changes, and
		// notifyDataSetChanged asks it to redraw.
		bindingData = new CustomisedListAdapter_MenuMinOption(this,
				MenuItemActivity.detailItem.parameters
						.get(MenuItemActivity.index), optionSelected);
		listParameters.setAdapter(bindingData);
		

		listParameters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// A position already in the list is left as it is. A new one is appended; at the
				// limit, the oldest entry is first shifted out from the front.
				if(!isPicked(position)) {
					// Example with noOfOptions 3: [1,4,2] plus a tap on 6 becomes [4,2,6]; a
					// second tap on 4 changes nothing.
					if(listPosition.size()>=noOfOptions)
						listPosition.remove(0);
					listPosition.add(position);
				}
				
				Log.d(">>>>>>>", ">>>>>>>");

				for (int i = 0; i < listPosition.size(); i++) {
					Log.d("Log Posion Array", String.valueOf(listPosition.get(i))+"--"+listPosition.size());
				}
				uncheckFlags();
				
				bindingData.notifyDataSetChanged();
			}
		});
	
	}

	/**
	 * Sets selected on every value whose position is in listPosition, and clears it wherever
	 * isPicked reports false.
	 */
	public void uncheckFlags() {
		int newlyChecked = 0;
		for (int i = 0; i < MenuItemActivity.detailItem.parameters
				.get(MenuItemActivity.index).values.size(); i++) {
					
					for(int j=0; j<listPosition.size(); j++) {
									
					if (MenuItemActivity.detailItem.parameters
						.get(MenuItemActivity.index).values.get(listPosition.get(j)).selected == false ) {
					
					
					
						MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(listPosition.get(j)).selected = true;
						bindingData.notifyDataSetChanged();
						
						newlyChecked++;
						// The gate opens only when a flag goes from false to true here. Example
						// with noOfOptions 2: [0,3] plus a tap on 5 gives [3,5], value 5 is newly
						// set, the size equals 2 so selectFlag opens, and value 0 is cleared.
						if (listPosition.size() == noOfOptions) {
						
							selectFlag = true;
					
						}
					}
					Log.d("ClickePosition Array", j+"");	
							}
				if (isPicked(i) == false) {
					
					MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.get(i).selected = false;
					bindingData.notifyDataSetChanged();
				}
			
		}
		
	}

	public void onBackPressed() {
		super.onBackPressed();

	
		// Every flag is cleared and selectedValue goes back to "mandatory" for type 2 or
		// "optional" for type 3, the strings onCreate tests for.
		if (optionSelected == false) {
			for (int i = 0; i < MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.size(); i++) {
			
					MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).selected = false;
					if(MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).type == 2) {
								MenuItemActivity.detailItem.parameters
									.get(MenuItemActivity.index).selectedValue = "mandatory";	
							} else if(MenuItemActivity.detailItem.parameters
									.get(MenuItemActivity.index).type == 3) {
										MenuItemActivity.detailItem.parameters
											.get(MenuItemActivity.index).selectedValue = "optional";
									} 
			}

		}
		finish();
	}

		/**
		 * Linear scan; each Integer is unboxed for the comparison, so positions are matched by
		 * value.
		 */
		public boolean isPicked(int pos) {
			boolean flag = false;
		for (int i = 0; i < listPosition.size(); i++) {
			
			if (pos == listPosition.get(i)) {
				
				flag = true;
				
			}

			}
		return flag;
	}

	/**
	 * Adds to finalCount without resetting it, so callers must zero it first, as onClick does.
	 */
	public void countMinOptions() {
			
		for (int i = 0; i < MenuItemActivity.detailItem.parameters
				.get(MenuItemActivity.index).values.size(); i++) {

			if(MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.get(i).selected == true) {
						
						finalCount++;
							
			}
		
			
		}
		
		
	}
	public void onClick(View v) {
		if(v.getId()==R.id.btn_SaveParameterMinOption){
		finalCount = 0;
			countMinOptions();
			
			

			// Fewer set flags than noOfOptions closes the gate even when a tap opened it earlier.
			if(finalCount<noOfOptions) {
				selectFlag = false;
				
			}	 if(listPosition.size()<noOfOptions &&  selectFlag == false) {
						selectFlag= false;
						
				}  
				 // Only a type 3 parameter has its picks joined, stored on the parameter and
				 // returned; with any other type an open gate leaves the screen as it is.
				 if (selectFlag == true) {

			
			if(MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).type == 3) {
			for (int i = 0; i < MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.size(); i++) {

				if(MenuItemActivity.detailItem.parameters
						.get(MenuItemActivity.index).values.get(i).selected == true) {
				
					
				// Example: picked values A (key a, price p) and B (key b, price q) give
				// selectedValues "A,B", modifierReorderValue "a:A:p$b:B:q" and subOptionalPrice
				// p+q, in list order rather than tap order.
				subOptionalPrice = subOptionalPrice + MenuItemActivity.detailItem.parameters
						.get(MenuItemActivity.index).values.get(i).price;
					
				if(selectedValues != null){
					selectedValues = selectedValues+","+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).value;
				} else {
					selectedValues = MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).value;
				}	
				
				if(modifierReorderValue != null) {
					modifierReorderValue =  modifierReorderValue+"$"+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).key+":"+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).value+":"+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).price;
				} else {
					modifierReorderValue = MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).key+":"+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).value+":"+MenuItemActivity.detailItem.parameters
							.get(MenuItemActivity.index).values.get(i).price;
				}
					
			}
						
			}
		
			
			
		

		MenuItemActivity.detailItem.parameters
				.get(MenuItemActivity.index).selectedValue = selectedValues;
		MenuItemActivity.detailItem.parameters
		.get(MenuItemActivity.index).modifierReOrderValue = modifierReorderValue;

		Log.d("SelectedValuesMeuDetailITE<", ""+MenuItemActivity.detailItem.parameters
				.get(MenuItemActivity.index).selectedValue);

		
	
		// The caller gets the summed price and the joined values from these extras.
		Intent intent = new Intent(this, MenuItemActivity.class);
		intent.putExtra("MenuOptionalPrice", subOptionalPrice);
		intent.putExtra("SelectedValues", selectedValues);

		setResult(RESULT_OK, intent);
		finish();
		}
			}
		
				else {
					// Reached only when the gate is closed.
					Utils.showDailog(this, "ALERT!", "Please Select Min "+noOfOptions+" Options");
			
		}
			

		
	}
	}
}
