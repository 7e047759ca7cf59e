/*
 * Offers a quantity picker dialog; on OK it stores the chosen count, multiplies the item's unit
 * price by it, and writes the count, the total and an add-to-order label straight into views of
 * Constants.currentActivity.
 */
package com.selreria.tb_online.menudetails;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;

public class NumberPickerDailogFragment extends DialogFragment {
	Context context;
	/**
	 * Static, so the last confirmed count is shared by every dialog instance and readable without
	 * one; it starts at 1.
	 */
	public static int quantity = 1;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = inflater.inflate(R.layout.number_picker, null);
		final NumberPicker np = (NumberPicker) popUpView.findViewById(R.id.np_numberPick);
			// A quantity runs from 1 to 10.
			np.setMinValue(1);
			np.setMaxValue(10);
		builder.setView(popUpView);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				quantity = np.getValue();
				returnQuantity(np.getValue());
				
				// MenuItemActivity.menuPriceItem is the unit price; the product also goes to
				// SessionData.orderPrice.
				Float amount = MenuItemActivity.menuPriceItem * np.getValue();
				
				// The views are looked up on Constants.currentActivity, so it must be the screen
				// holding the quantity text and the add button when OK is pressed.
				TextView txtItemQuantity = (TextView) Constants.currentActivity
						.findViewById(R.id.tv_menu_Quantity);
				
				txtItemQuantity.setText(Integer.toString(quantity));
				Button addtToOrder = (Button) Constants.currentActivity
						.findViewById(R.id.btn_addtoOrde);	
				
				// The label keeps only the digits before the point, so the total is truncated:
				// unit 45.5 times 3 is 136.5, shown as Rs.136.
				String[] amountParts = amount.toString().split("\\.");
				
				SessionData.orderPrice = amount;
				
				addtToOrder.setText("ADD To Order(Rs." + amountParts[0] + ")");
					
			
			}
		});
		return builder.create();
	}

	public int returnQuantity(int quantity) {
		return quantity;
	}
}
