/*
 * Turns a list of Parameter choices for one menu item into list rows and keeps the order price on
 * the add-to-order button current. Row 0 is a quantity row with plus and minus images. Every other
 * row shows an arrow and the choice's flag label, coloured by its type and flagChange state.
 * Prices come from the static MenuItemActivity.detailItem. finalTotal holds its base price,
 * cal_Optional_Mandatory sums the selected optional and mandatory costs, and each plus or minus
 * click multiplies the sum by quantity and writes it to SessionData and the button. setItemFlag
 * writes to the holder and vi left by the last getView call, so at least one row must be bound
 * first.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.session.SessionData;

import java.util.ArrayList;

public class CustomizedListAdapter_menuItemChoice extends BaseAdapter {

	/**
	 * Choices shown one per row; getCount returns its size, and row 0 also carries the quantity
	 * controls.
	 */
	ArrayList<Parameter> menu_item_choice = new ArrayList<Parameter>();
	LayoutInflater inflater;
	/**
	 * Order quantity, kept between 1 and 999 by changeQuantity and by hiding the plus and minus
	 * images at those limits.
	 */
	public int quantity = 1;
	ImageView thumb_image;
	/**
	 * Holder and view of the row most recently bound by getView; changeQuantity and setItemFlag
	 * write into these.
	 */
	ViewHolder holder;
	View vi;
	/**
	 * Index of the last choice passed to setItemFlag, compared in getView to clear the
	 * adapter-level flagChange.
	 */
	int flagPos;
	float amountsub, subOptionalMandatory;
	View plusView = null, minusView = null, arrowView = null, quantityView = null;
	/**
	 * Running sums filled by cal_Optional_Mandatory; the click handlers reset them to zero before
	 * each recompute so costs are not counted twice.
	 */
	float subOptionalParameterPrice = 0, subMandatoryParameterPrice = 0;
	/**
	 * Unit base price that the optional and mandatory sums are added to before multiplying by
	 * quantity.
	 */
	float finalTotal;
	MenuItemActivity menuItemActivity;
	Button addtToOrder;
	private boolean flag_updateList = false;
	public boolean flagChange = false;
	public boolean flagEdit = false;

	public CustomizedListAdapter_menuItemChoice() {

	}

	/**
	 * Needs Constants.currentActivity to contain the btn_addtoOrde button and
	 * MenuItemActivity.detailItem to be set. The button starts with the base price only, so a base
	 * price of 120 shows "Add To Order (120.00)" even after the sums are computed.
	 */
	public CustomizedListAdapter_menuItemChoice(Activity act,
			ArrayList<Parameter> parameters) {

		menuItemActivity = new MenuItemActivity();
		addtToOrder = (Button) Constants.currentActivity
				.findViewById(R.id.btn_addtoOrde);
		this.menu_item_choice = parameters;
		finalTotal = MenuItemActivity.detailItem.price;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cal_Optional_Mandatory();

		addtToOrder = (Button) Constants.currentActivity
				.findViewById(R.id.btn_addtoOrde);
		addtToOrder.setText("Add To Order ("
				+ String.format("%.2f",
						(MenuItemActivity.detailItem.price)) + ")");

	}

	/**
	 * Adds onto the current field values without clearing them, and skips zero costs. With costs
	 * of 20 optional and 30 mandatory spread over two parameters, the sums grow by 20 and 30.
	 */
	public void cal_Optional_Mandatory() {

		for (int i = 0; i < MenuItemActivity.detailItem.parameters.size(); i++) {

			if (MenuItemActivity.detailItem.parameters.get(i).selectedOptionalItemCost != 0)
				subOptionalParameterPrice = subOptionalParameterPrice
						+ MenuItemActivity.detailItem.parameters.get(i).selectedOptionalItemCost;
			Log.d("FINALOptionAL)))))))))))))))))))))",
					subOptionalParameterPrice + "");
			if (MenuItemActivity.detailItem.parameters.get(i).selectedMandatoryItemCost != 0)
				subMandatoryParameterPrice = subMandatoryParameterPrice
						+ MenuItemActivity.detailItem.parameters.get(i).selectedMandatoryItemCost;
			Log.d("FINALMandatory)))))))))))))))))))))))",
					subMandatoryParameterPrice + "");
		}

	}
	public int returnQuantity()
	{
		return quantity;
	}

	@Override
	public int getCount() {

		return menu_item_choice.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Publishes a total through the static MenuItemActivity.menuPriceItem.
	 */
	public void updateTotal(float Total) {

		MenuItemActivity.menuPriceItem = 0;
		MenuItemActivity.menuPriceItem = Total;

	}

	/**
	 * Replaces the base unit price used by later plus and minus totals and shows it in a short
	 * toast.
	 */
	public void updateFinalTotal(float value) {
		finalTotal = value;

		Toast.makeText(Constants.currentActivity,
				"FINAL TOTAL" + finalTotal + "", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Sets quantity without any range check, then redraws so row 0 reads the new value.
	 */
	public void changeQuantityFromOutside(int quant) {

		quantity = quant;
		Log.d("InsideChangeQuantity", quantity + "");
		notifyDataSetChanged();

	}

	/**
	 * A value from 1 to 999 is kept and written to the quantity text. Anything else falls back to
	 * 1, so both 0 and 1000 become 1.
	 */
	public void changeQuantity(int quant) {

		Log.d("TESTQUANTITY", "" + quant);
			if(quant <=999 && quant >=1)
			{
				Log.d("Quantity",""+quant);
			quantity= quant;
			holder.tvQuantity.setText(Integer.toString(quant));
			notifyDataSetChanged();
		}else
			
		{
			quantity = 1;
			notifyDataSetChanged();
		}

	}

	public void changeTextColor() {
	}

	public void setQuantity(int qnt) {

		quantity = qnt;
	}

	/**
	 * Rows are recycled through the ViewHolder stored as the view's tag. Each branch therefore
	 * sets the visibility of the plus, minus, arrow and quantity views both ways, so a reused row
	 * never keeps another position's layout.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		vi = convertView;
		amountsub = 0.0f;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.table_row_menu_item_choice, null);

			holder = new ViewHolder();


			holder.tvMenuItemChoice = (TextView) vi
					.findViewById(R.id.tv_menu_Item_ChoiceName);

			holder.tvQuantity = (TextView) vi
					.findViewById(R.id.tv_menu_Quantity);
			Fonts.setFontTextViewNormal(holder.tvQuantity);
			holder.tvQuantity.setTextColor(Color.parseColor("#C8352B"));

			holder.tvMenuOptionalMandetory = (TextView) vi
					.findViewById(R.id.tv_menu_Options);

			holder.ivMenuItemPlus = (ImageView) vi
					.findViewById(R.id.imageViewPlus);

			holder.ivMenuItemMinus = (ImageView) vi
					.findViewById(R.id.imageViewMinus);

			holder.ivMenuItemArrow = (ImageView) vi
					.findViewById(R.id.imageViewArrow);

			plusView = vi.findViewById(R.id.imageViewPlus);
			plusView.setVisibility(View.GONE);

			minusView = vi.findViewById(R.id.imageViewMinus);
			minusView.setVisibility(View.GONE);

			arrowView = vi.findViewById(R.id.imageViewArrow);
			arrowView.setVisibility(View.VISIBLE);

			quantityView = vi.findViewById(R.id.tv_menu_Quantity);
			quantityView.setVisibility(View.GONE);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();

		}
		// Only the first row acts as the quantity stepper; its click listeners are attached again
		// on every bind.
		if (position == 0) {
			holder.tvQuantity.setText(Integer.toString(quantity));
			Log.d("InsideGetviewQuantity", "" + quantity);

			plusView = vi.findViewById(R.id.imageViewPlus);
			minusView = vi.findViewById(R.id.imageViewMinus);
			plusView.setVisibility(View.VISIBLE);
			minusView.setVisibility(View.VISIBLE);

			arrowView = vi.findViewById(R.id.imageViewArrow);
			arrowView.setVisibility(View.GONE);
			quantityView = vi.findViewById(R.id.tv_menu_Quantity);
			quantityView.setVisibility(View.VISIBLE);

			// Hiding plus at 999 and minus at 1 keeps clicks inside the range that changeQuantity
			// accepts.
			if (quantity == 999) {
				holder.ivMenuItemPlus.setVisibility(View.GONE);
				notifyDataSetChanged();
			} else {
				holder.ivMenuItemPlus.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}

			if (quantity == 1) {
				holder.ivMenuItemMinus.setVisibility(View.GONE);
				notifyDataSetChanged();
			} else {
				holder.ivMenuItemMinus.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}

			holder.ivMenuItemPlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Recomputes the sums from detailItem and moves SessionData.quantity along
					// with the local count. The total is quantity times (finalTotal + optional +
					// mandatory). With a base of 100, optional 20, mandatory 10 and quantity 2,
					// that gives 260 and the label "Add To Order (Rs.260.00)".
					quantity = quantity + 1;
					amountsub = 0;
					subOptionalParameterPrice = 0;
					subMandatoryParameterPrice = 0;
					cal_Optional_Mandatory();
					SessionData.quantity = SessionData.quantity + 1;
					
					menuItemActivity.updateQuantity(quantity);
					setQuantity(quantity);
	
					menuItemActivity.quantity = quantity;

					menuItemActivity.updateQuantity(quantity);

					holder.tvQuantity.setText(Integer.toString(quantity));
					Log.d("InsidePlusQuantity", "" + quantity);
					changeQuantity(quantity);

					float total = finalTotal + subOptionalParameterPrice
							+ subMandatoryParameterPrice;
					amountsub = quantity * total;
					Float amount = amountsub;
					
					addtToOrder = (Button) Constants.currentActivity
							.findViewById(R.id.btn_addtoOrde);
					// Splits the amount's text at the decimal point so its integer part can be
					// checked before the label is updated.
					String[] amountParts = amount.toString().split("\\.");
					SessionData.orderPrice = amount;
					// A zero amount leaves the button text unchanged, though
					// SessionData.orderPrice is still set.
					if (amount != 0.0 && amountParts[0] != "0") {
						addtToOrder.setText("Add To Order (Rs."
								+ String.format("%.2f", amountsub) + ")");
					}

				}
			});

			holder.ivMenuItemMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Mirrors the plus handler with one subtracted. Its lower bound relies on the
					// minus image being hidden when quantity is 1.
					quantity = quantity - 1;
					amountsub = 0;
					subOptionalParameterPrice = 0;
					subMandatoryParameterPrice = 0;
					cal_Optional_Mandatory();
					SessionData.quantity = SessionData.quantity - 1;
					menuItemActivity.updateQuantity(quantity);
				
					menuItemActivity.updateQuantity(quantity);

					holder.tvQuantity.setText(Integer.toString(quantity));
					changeQuantity(quantity);

					float total = finalTotal + subOptionalParameterPrice
							+ subMandatoryParameterPrice;

					amountsub = quantity * total;
					Float amount = amountsub;
					String[] amountParts = amount.toString().split("\\.");

					SessionData.orderPrice = amount;
					if (amount != 0.0 && amountParts[0] != "0") {
						addtToOrder.setText("Add To Order (Rs."
								+ String.format("%.2f", amountsub) + ")");
					}

				}

			});

		} else {
			// Choice rows show only the arrow, without the quantity text or stepper images.
			plusView = vi.findViewById(R.id.imageViewPlus);
			plusView.setVisibility(View.GONE);

			minusView = vi.findViewById(R.id.imageViewMinus);
			minusView.setVisibility(View.GONE);

			arrowView = vi.findViewById(R.id.imageViewArrow);
			arrowView.setVisibility(View.VISIBLE);

			quantityView = vi.findViewById(R.id.tv_menu_Quantity);
			quantityView.setVisibility(View.GONE);

		}

		/** Choice Item Name */

		holder.tvMenuItemChoice.setText(menu_item_choice.get(position).name);
		holder.tvMenuItemChoice.setTextColor(Color.parseColor("#484848"));
		Fonts.setFontTextViewNormal(holder.tvMenuItemChoice);

		// A flag of "0" gives a blank label (a single space) instead of text.
		if ("0".equals(menu_item_choice.get(position).flag)) {
		
			holder.tvMenuOptionalMandetory.setText(" ");
		} else {


// Types 1, 2 and 3 get coloured labels; any other type just shows the flag in parentheses.
if(menu_item_choice.get(position).type == 2 || menu_item_choice.get(position).type == 3 || menu_item_choice.get(position).type == 1 )
{
	
	// Not-yet-changed choices. With flagEdit false, type 2 is red and type 3 is red only when the
	// flag reads "mandatory" in any case. For other type 3 flags the colour is left unset here, so
	// a recycled row keeps its previous colour. Type 1 is grey.
	if (menu_item_choice.get(position).flagChange == false) {
		if(flagEdit == false)
		{
		holder.tvMenuOptionalMandetory.setText("("
				+ menu_item_choice.get(position).flag + ")");
		
		
		if (menu_item_choice.get(position).type == 2) {
			holder.tvMenuOptionalMandetory.setTextColor(Color
					.parseColor("#C8352B"));
		} else if (menu_item_choice.get(position).type == 3) {
			if(menu_item_choice.get(position).flag.equalsIgnoreCase("mandatory"))
			{
			holder.tvMenuOptionalMandetory.setTextColor(Color
					.parseColor("#C8352B"));
			holder.tvMenuOptionalMandetory.setText("("
					+ menu_item_choice.get(position).flag + ")");
			}
		} else
		{
			holder.tvMenuOptionalMandetory.setTextColor(Color
					.parseColor("#9F9F9F"));
			holder.tvMenuOptionalMandetory.setText("("
					+ menu_item_choice.get(position).flag + ")");
		}

		notifyDataSetChanged();
	}else
	{
		
		
		// Edit mode: type 2 shows the bare flag in red, type 3 is red for "mandatory" and grey
		// otherwise, and type 1 is grey.
		if (menu_item_choice.get(position).type == 2) {
			holder.tvMenuOptionalMandetory.setTextColor(Color
					.parseColor("#C8352B"));
			holder.tvMenuOptionalMandetory.setText(menu_item_choice
					.get(position).flag);
		} else if (menu_item_choice.get(position).type == 3) {
			
			
			if(menu_item_choice.get(position).flag.equalsIgnoreCase("mandatory"))
			{
				holder.tvMenuOptionalMandetory.setTextColor(Color
						.parseColor("#C8352B"));
				holder.tvMenuOptionalMandetory.setText("("
						+ menu_item_choice.get(position).flag + ")");
			}else
			{
				holder.tvMenuOptionalMandetory.setTextColor(Color
						.parseColor("#9F9F9F"));
				holder.tvMenuOptionalMandetory.setText("("
						+ menu_item_choice.get(position).flag + ")");
			}
			
		} else
		{
			holder.tvMenuOptionalMandetory.setTextColor(Color
					.parseColor("#9F9F9F"));
			holder.tvMenuOptionalMandetory.setText("("
					+ menu_item_choice.get(position).flag + ")");
		}

		notifyDataSetChanged();
	}
	} else if (menu_item_choice.get(position).flagChange == true) {
		Log.d("Inside 2nd Else", flagChange + "--"
						+ menu_item_choice.get(position).flag);
				if (flagPos == position) {
					Log.d("Flagsssselse main", flagChange + "--"
							+ menu_item_choice.get(position).flag);
					holder.tvMenuOptionalMandetory.setTextColor(Color
							.parseColor("#7FC44C"));
					holder.tvMenuOptionalMandetory
							.setText(menu_item_choice.get(position).flag);
					notifyDataSetChanged();
					flagChange = false;
				} else {

					holder.tvMenuOptionalMandetory.setTextColor(Color
							.parseColor("#7FC44C"));
					holder.tvMenuOptionalMandetory
							.setText(menu_item_choice.get(position).flag);
					notifyDataSetChanged();
				}
			}
}else
{
	holder.tvMenuOptionalMandetory.setText("("
			+ menu_item_choice.get(position).flag + ")");
}
		}

		return vi;
	}

	/**
	 * Stores the new flag text and flagChange on the choice and records flagPos, then recolours
	 * the options view of the last bound row. Every index other than pos paints that same view
	 * red, so its final colour comes from the last index handled. getView later redraws rows from
	 * the stored values.
	 */
	public void setItemFlag(int pos, String flagString, boolean flag) {

		Log.d("flagReciev", flag + "");
		menu_item_choice.get(pos).flagChange = flag;
		flagPos = pos;
		menu_item_choice.get(pos).flag = flagString;
		holder.tvMenuOptionalMandetory = (TextView) vi
				.findViewById(R.id.tv_menu_Options);
		for (int i = 0; i < menu_item_choice.size(); i++) {
			if (i == pos) {
				if (menu_item_choice.get(pos).type == 2) {
					if (i == pos) {
						holder.tvMenuOptionalMandetory.setTextColor(Color
								.parseColor("#7FC44C"));
						holder.tvMenuOptionalMandetory.setText(flagString);
					}
					notifyDataSetChanged();
				}
			} else {
				holder.tvMenuOptionalMandetory.setTextColor(Color
						.parseColor("#C8352B"));
				notifyDataSetChanged();

			}

		}

	}

	/**
	 * Caches a row's subviews so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {

		TextView tvMenuItemChoice;
		TextView tvQuantity;
		TextView tvMenuOptionalMandetory;
		ImageView ivMenuItemPlus;
		ImageView ivMenuItemMinus;
		ImageView ivMenuItemArrow;

	}

}
