/*
 * Backs a sectioned filter list in which each FIlter_Items entry is drawn either as a section
 * header or as a selectable row, and a row's selection lives in the flag field of its
 * FilterSubSectionedItems. Callers change that state through chageData, updateImageForBlock and
 * clearAll, which then ask the list to redraw. getView reads the flag back, together with
 * SessionData.flagPos and the static block fields, to choose between a gray and a green tick.
 * Positions 1–3, 9–11 and, in "Cuisine" mode, 12 and above each keep one remembered choice in
 * frstBlock, secBlock or thrdBlock. Rows 5 and 7 and the "Area" rows turn green whenever their own
 * flag is set.
 */
package com.selreria.tb_online.utility;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.restaurants.FilterSectionItem;
import com.selreria.tb_online.restaurants.FilterSubSectionedItems;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utils.FIlter_Items;

import java.util.ArrayList;

/**
 * Rows whose isItem is true are cast to FilterSubSectionedItems and rows whose isSection is true
 * are cast to FilterSectionItem, so an element answering true with another class throws
 * ClassCastException.
 */
public class FilterAdapter extends ArrayAdapter<FIlter_Items> {

	private Context context;
	/**
	 * Set by getView to the position of the latest row confirmed in any of the three single-choice
	 * groups.
	 */
	int flagDeliMIN_POS;
	private ArrayList<FIlter_Items> items;
	private LayoutInflater vi;
	EditText edtSearch;
	View btnHomeView;
	private ViewHolder holder;
	View view;
	boolean checkedFlag = false;
	/**
	 * Static, so all instances share it. Each holds the confirmed position of its group and starts
	 * at 0, which matches no row in groups 1–3, 9–11 or 12 and above.
	 */
	public static int frstBlock;
	public static int secBlock;
	public static int thrdBlock;
	/**
	 * Compared case-insensitively with "Area" and "Cuisine" for rows at 12 and above; null only
	 * logs, and any other value applies no selection logic to those rows.
	 */
	String cuisineOrArea;
	private ArrayList<FIlter_Items> tempItems;
	private boolean flagHomeDelivery = true;
	private boolean flagTakeAway = false;
	/**
	 * Holds the position of the last item row bound by getView.
	 */
	int position;
	ArrayList<FilterSectionItem> sectionedList;
	ArrayList<FilterSubSectionedItems> subSectionedItems;

	public FilterAdapter(Context context, String CuisineorArea,
			ArrayList<FIlter_Items> items) {
		// Resource id 0 is passed because getView inflates its own layouts; getView and getCount
		// read the items field directly.
		super(context, 0, items);

		this.context = context;
		this.items = items;

		this.cuisineOrArea = CuisineorArea;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Acts only on selectable rows, on the tick image img that the caller passes for the row at
	 * positn. A true value shows the gray tick and false hides it. Either way the list is told both
	 * to redraw and to invalidate.
	 */
	public void updateImage(ImageView img, boolean value, int positn) {

		// positn must be in range even for a header row, because get runs before the isItem check.
		final FIlter_Items i = items.get(positn);

		if (i.isItem()) {
			if (value == true) {
				img.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
				notifyDataSetInvalidated();
			} else {
				img.setVisibility(View.GONE);

				notifyDataSetChanged();
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Only stores the flag and does not redraw. getView calls it to re-mark frstBlock's row; with
	 * frstBlock still at 0 it reads row 0 and does nothing unless that row is an item.
	 */
	public void updateImageForBlock(boolean value,int positn) {
		final FIlter_Items i = items.get(positn);
		
		if (i.isItem()) {
			final FilterSubSectionedItems ei = (FilterSubSectionedItems) i;
			ei.flag = value;
		}

	}
	
 /**
  * The passed view must contain R.id.btnFilterTakeAway, otherwise the lookup returns null and the
  * colour call throws.
  */
 public void changeButtonColor(View view) {
		
	 
	 Button btnTakeaway=(Button)view.findViewById(R.id.btnFilterTakeAway);
	 btnTakeaway.setBackgroundColor(Color.WHITE);
	 notifyDataSetChanged();
	 notifyDataSetInvalidated();
		
	}

	/**
	 * Unticks every item row and fires a change notification once per item row. The static block
	 * positions are kept, so a later draw of the rows at secBlock or thrdBlock sets their flag
	 * true again.
	 */
	public void clearAll() {

		for (int i = 0; i < items.size(); i++) {

			FIlter_Items item = items.get(i);

			if (item.isItem()) {
				final FilterSubSectionedItems ei = (FilterSubSectionedItems) item;
				ei.flag = false;
				notifyDataSetChanged();

			}
		}
		// Both delivery flags are cleared, including flagHomeDelivery, which starts out true.
		this.flagHomeDelivery = false;
		this.flagTakeAway = false;

	}

	/**
	 * Inflates a new filterlist_row_search view on each call and returns the text of its EditText;
	 * that new view also replaces the view field, which getView overwrites as well.
	 */
	public String getEdtSearch() {
		Log.d("InsideGettt>>>>>><<<", "");
		view = vi.inflate(R.layout.filterlist_row_search, null);
		edtSearch = (EditText) view.findViewById(R.id.editSearchFilter);
		return edtSearch.getText().toString();
	}

	/**
	 * Both branches store flag on the item row at pos. A header row is left unchanged but still
	 * triggers a redraw.
	 */
	public void chageData(int pos, boolean flag) {

		final FIlter_Items i = this.items.get(pos);

		if (i.isItem()) {

			final FilterSubSectionedItems ei = (FilterSubSectionedItems) i;

			if (flag == true) {

				Log.d("insideChangedataElse ", pos + "" + flag);
				ei.flag = flag;
				notifyDataSetChanged();

			} else {

				Log.d("insideChangedataIF ", pos + "" + flag);
				ei.flag = flag;
				notifyDataSetChanged();
			}

		}

		notifyDataSetChanged();

		for (int j = 0; j < items.size(); j++) {

		}

	}

	/**
	 * A new ViewHolder is made on every call, and every section or item row is freshly inflated,
	 * even when convertView is supplied. The selection rules below run only on the recycled-view
	 * path; the convertView == null path sets just the title and hides the green tick.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		view = convertView;

		holder = new ViewHolder();

		if (convertView == null) {

			final FIlter_Items i = items.get(position);

			if (i != null) {

				if (i.isSection()) {

					final FilterSectionItem si = (FilterSectionItem) i;

					view = vi.inflate(R.layout.list_item_section, null);

					view.setOnClickListener(null);

					view.setOnLongClickListener(null);

					view.setLongClickable(false);

					final TextView sectionView = (TextView) view
							.findViewById(R.id.list_item_section_text);

					Fonts.setFontTextView(sectionView);

					sectionView.setText(si.title);

				} else if (i.isItem()) {
					final FilterSubSectionedItems ei = (FilterSubSectionedItems) i;
					view = vi.inflate(R.layout.filterlist_sortby, null);

					holder.txtFilterName = (TextView) view
							.findViewById(R.id.text_filter_orderby_1);
					holder.txtFilterName.setText(ei.title);
					holder.nameImageTick_Gray_View = view
							.findViewById(R.id.iv_selectNameTick_Gray);

					holder.nameImageTick_Green_View = view
							.findViewById(R.id.iv_selectNameTick_Green);

					// The green tick starts hidden. Only the selection branches make it visible.
					holder.nameImageTick_Green_View.setVisibility(View.GONE);

					Log.d("Test Flag GetViewIF", "" + SessionData.flagRestro);

					this.position = position;
					view.setTag(holder);

				}
			}
			view.setTag(holder);
		}

		else {

			view = convertView;
			holder = (ViewHolder) view.getTag();
			// The holder read from the tag is discarded, and the fields are filled into a new
			// holder.
			holder = new ViewHolder();

			final FIlter_Items i = items.get(position);

			if (i != null) {

				if (i.isSection()) {

					final FilterSectionItem si = (FilterSectionItem) i;

					view = vi.inflate(R.layout.list_item_section, null);

					view.setOnClickListener(null);

					view.setOnLongClickListener(null);

					view.setLongClickable(false);

					final TextView sectionView = (TextView) view
							.findViewById(R.id.list_item_section_text);
					Fonts.setFontTextView(sectionView);
					sectionView.setText(si.getTitle());

				} 
				else if (i.isItem()) {
					
					
					final FilterSubSectionedItems ei = (FilterSubSectionedItems) i;

					view = vi.inflate(R.layout.filterlist_sortby, null);

					if (view != null) {
						holder.txtFilterName = (TextView) view
								.findViewById(R.id.text_filter_orderby_1);
					} else {
						FIlter_Items items = this.items
								.get(position);

					}

					holder.txtFilterName.setText(ei.title);

					holder.nameImageTick_Gray_View = view
							.findViewById(R.id.iv_selectNameTick_Gray);

					holder.nameImageTick_Green_View = view
							.findViewById(R.id.iv_selectNameTick_Green);

					holder.nameImageTick_Green_View.setVisibility(View.GONE);
					
					// Positions 1-3, 9-11 and (for cuisines) 12+ are single-choice blocks
					if (position == 1 || position == 2 || position == 3) {
						
						// A row is confirmed only when its flag is set and SessionData.flagPos
						// names this same row; it then becomes frstBlock. Example: tapping row 2
						// with flagPos 2 gives frstBlock = 2; a later draw of row 3 reaches the
						// else branch and clears row 3's flag because 3 != 2.
						if (ei.flag == true	&& SessionData.flagPos == position) {

							ei.flag = true;
							frstBlock = position;
							flagDeliMIN_POS = position;

							holder.nameImageTick_Gray_View
									.setVisibility(View.GONE);
							holder.nameImageTick_Green_View
									.setVisibility(View.VISIBLE);

							notifyDataSetChanged();

						} else {

							Log.d("Else Block for",ei.flag+"");

						
							
							// The frstBlock row keeps its flag here, so the check below turns its
							// tick green again even though this branch first shows gray.
							if (position != frstBlock) {
								ei.flag = false;
							}
							holder.nameImageTick_Gray_View
									.setVisibility(View.VISIBLE);
							holder.nameImageTick_Green_View
									.setVisibility(View.GONE);
							notifyDataSetChanged();
							
						}

						// Runs after either branch, so a kept flag always ends with the green tick
						// showing.
						if (ei.flag == true) {

							holder.nameImageTick_Gray_View.setVisibility(View.GONE);
                            holder.nameImageTick_Green_View.setVisibility(View.VISIBLE);
                            
							Log.d("Inside 5, 6,7", "");

							notifyDataSetChanged();

							
						}
						

					} else if (position == 5) {
						
						// Before its own check, row 5 sets the flag of the frstBlock row to true,
						// so the first group's choice is restored whenever row 5 is drawn.
						updateImageForBlock(true, frstBlock);

						 if (ei.flag == true && SessionData.flagPos == position) {

							ei.flag = true;
							updateImageForBlock(true, frstBlock);

							notifyDataSetChanged();

							holder.nameImageTick_Gray_View
									.setVisibility(View.GONE);
							holder.nameImageTick_Green_View
									.setVisibility(View.VISIBLE);

							Log.d("Inside 9", "");

							notifyDataSetChanged();

						}

						 if (ei.flag == true) {

								Log.d("Inside IF9 Flag true", "");
																
								holder.nameImageTick_Gray_View
										.setVisibility(View.GONE);
								holder.nameImageTick_Green_View
										.setVisibility(View.VISIBLE);

								Log.d("Inside 9", "");

								notifyDataSetChanged();

							} 

					} else if (position == 7) {

						 // Rows 5 and 7 never clear their own flag. They only switch to green when
						 // it is set and otherwise leave the green tick hidden.
						 if (ei.flag == true && SessionData.flagPos == position) {

							ei.flag = true;

							holder.nameImageTick_Gray_View
									.setVisibility(View.GONE);
							holder.nameImageTick_Green_View
									.setVisibility(View.VISIBLE);

							Log.d("Inside 11", "");

							notifyDataSetChanged();

						}

						 if (ei.flag == true) {

								Log.d("Inside IF11 Flag true", "");
																
								holder.nameImageTick_Gray_View
										.setVisibility(View.GONE);
								holder.nameImageTick_Green_View
										.setVisibility(View.VISIBLE);

								Log.d("Inside 9", "");

								notifyDataSetChanged();

							} 

					}

					else if (position == 9 || position == 10 || position == 11)
					{
						if (ei.flag == true && SessionData.flagPos == position) {

							ei.flag = true;
							secBlock = position;
							flagDeliMIN_POS = position;

							holder.nameImageTick_Gray_View
									.setVisibility(View.GONE);
							holder.nameImageTick_Green_View
									.setVisibility(View.VISIBLE);

							notifyDataSetChanged();

						} else {

							Log.d("Else Block for",ei.flag+"");
							
							// Unlike the first group, this branch also forces the secBlock row's
							// flag to true, so the check below draws it green.
							if (position != secBlock) {
								ei.flag = false;
							} else {
								ei.flag = true;
							}
							holder.nameImageTick_Gray_View
									.setVisibility(View.VISIBLE);
							holder.nameImageTick_Green_View
									.setVisibility(View.GONE);
							notifyDataSetChanged();
							
						}

						if (ei.flag == true) {

								Log.d("Inside IF11 Flag true", "");
																
								holder.nameImageTick_Gray_View
										.setVisibility(View.GONE);
								holder.nameImageTick_Green_View
										.setVisibility(View.VISIBLE);

								Log.d("Inside 9", "");

								notifyDataSetChanged();

							} 

					}

					else if (position >= 12)
					{
						Log.d("InsideGrtr12","Inside");
						
						if (cuisineOrArea != null) {
						
							Log.d("InsideGrtr12","Inside" + cuisineOrArea);

							// Area rows have no remembered block and their flags are never cleared
							// here. A confirmed row also re-marks frstBlock's row through
							// updateImageForBlock.
							if (cuisineOrArea.equalsIgnoreCase("Area")) {

								if (ei.flag == true && SessionData.flagPos == position) {

									ei.flag = true;
									updateImageForBlock(true, frstBlock);
									
									notifyDataSetChanged();

									holder.nameImageTick_Gray_View
											.setVisibility(View.GONE);
									holder.nameImageTick_Green_View
											.setVisibility(View.VISIBLE);

									

                                    Log.d("Inside 9", "");

									notifyDataSetChanged();

								}
								 
								
								if (ei.flag == true) {
									

									Log.d("Inside IF9 Flag true", "");
																		
									holder.nameImageTick_Gray_View
											.setVisibility(View.GONE);
									holder.nameImageTick_Green_View
											.setVisibility(View.VISIBLE);

									Log.d("Inside 9", "");

									notifyDataSetChanged();

								}

							}

							// Cuisine mode follows the 9–11 rule using thrdBlock. This is a
							// separate if, but a value cannot equal both "Area" and "Cuisine", so
							// only one of them runs.
							if (cuisineOrArea
									.equalsIgnoreCase("Cuisine")) {

								 if (ei.flag == true && SessionData.flagPos == position) {

									ei.flag = true;
									 thrdBlock = position;
									 flagDeliMIN_POS = position;

									holder.nameImageTick_Gray_View
											.setVisibility(View.GONE);
									holder.nameImageTick_Green_View
											.setVisibility(View.VISIBLE);

									notifyDataSetChanged();
								  
								  }
								 else{
									 Log.d("Else Block for",ei.flag+"");
									
										
										if (position != thrdBlock) {
											ei.flag = false;
											Log.d("Else Block for",ei.flag+"");
										}
										else {
											ei.flag = true;
											Log.d("Else Block for",ei.flag+"");
										}
										holder.nameImageTick_Gray_View
												.setVisibility(View.VISIBLE);
										holder.nameImageTick_Green_View
												.setVisibility(View.GONE);
										notifyDataSetChanged();
									  
									  
								 }
								  

								if (ei.flag == true) {

									Log.d("Inside IF11 Flag true", "");
																		
									holder.nameImageTick_Gray_View
											.setVisibility(View.GONE);
									holder.nameImageTick_Green_View
											.setVisibility(View.VISIBLE);

									Log.d("Inside 9", "");

									notifyDataSetChanged();

								} 

							}

						}
							else {
								Log.d("InsideGrtr12","InsideElse");
							
							
							
						}
					}

					Log.d("Test AllFLAGS", ei.flag + "" + position);
					this.position = position;
				}

			}

		}

		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * A new holder is made on every getView call; only txtFilterName and the two tick views are
	 * assigned.
	 */
	static class ViewHolder {
		TextView txtFilterName;
		View nameImageTick_Gray_View, nameImageTick_Green_View;
		Button btnHomedelivery, btnTakeaway;

		ImageView nameImageTick_Gray, nameImageTick_Green;

	}

}
