/*
 * Shows an expandable list of two fixed groups. The adapter is written inline and draws each
 * header and child as a new TextView. Child counts come from the childs list, which onCreateView
 * fills with sample values. Tapping a header opens or closes its group through its own click
 * listener.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.R;

import java.util.ArrayList;

public class RestaurantMenuListExpandableFragment extends Fragment{
	
	View myFragmentView;
	/**
	 * A field, so each onCreateView appends four more entries; a second creation gives eight
	 * children per group.
	 */
	ArrayList<String> childs = new ArrayList<String>();
	ArrayList<String> childs2 = new ArrayList<String>();
	int clickedPosition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstantState) {
		myFragmentView = inflater.inflate(R.layout.menulist_fragment, container, false);
		
		Log.d("Test", "Inside Fragment");
		
		childs.add("123");
		childs.add("123");
		childs.add("123");
		childs.add("123");
		
		childs2.add("222");
		childs2.add("222");
		childs2.add("222");
		childs2.add("222");
		
		
		ExpandableListView mExpandableList = (ExpandableListView) myFragmentView.findViewById(R.id.expandableListView1);
		// A new adapter is set on each creation. It ignores observers and reports every id as 0.
		mExpandableList.setAdapter(new ExpandableListAdapter() {
			
			@Override
			public int getGroupCount() {
				// Always two groups, labelled "Parent:0" and "Parent:1".
				return 2;
			}
			
			@Override
			public Object getGroup(int groupPosition) {
				return null;
			}
			
			@Override
			public long getGroupId(int groupPosition) {
				
				return 0;
			}
			
			@Override
			public View getGroupView(final int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				
				// Holds the group drawn most recently.
				clickedPosition = groupPosition;
				
					TextView txt = new TextView(myFragmentView.getContext());
					txt.setText("Parent:"+groupPosition);
					
					
					
					
					txt.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_LONG).show();
							// The header takes the tap from the list, so it opens or closes its
							// group itself.
							if (mExpandableList.isGroupExpanded(groupPosition))
								mExpandableList.collapseGroup(groupPosition);
							else
								mExpandableList.expandGroup(groupPosition);
						}
					}) ;
						
					
					return txt;
				
				
				
			}
			
			@Override
			public boolean hasStableIds() {
				return false;
			}
			
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return false;
			}
			
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}
			
			@Override
			public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {
				// Every group has children. The loop returns on its first pass, so every child
				// shows childs.get(0), i.e. "Txt:123".
				for (int i = 0; i < childs.size(); i++) {
					TextView view = new TextView(myFragmentView.getContext());
					view.setText("Txt:" + childs.get(i));
					return view;
				}
				
				return null;
			}
			
			@Override
			public int getChildrenCount(int groupPosition) {
				
				
				// Every group reports the same count, the current size of childs.
				return childs.size();
			}

			@Override
			public long getCombinedChildId(long groupId, long childId) {
				return 0;
			}
			
			@Override
			public long getCombinedGroupId(long groupId) {
				return 0;
			}
			
			@Override
			public void onGroupCollapsed(int groupPosition) {
				
			}
			
			@Override
			public void onGroupExpanded(int groupPosition) {
				
			}
			
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				
			}
			
			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// Returns the same value for a given position whatever the group.
				return childs.get(childPosition);
			}

	
			
		});
		
		
		return myFragmentView;
	}

}
