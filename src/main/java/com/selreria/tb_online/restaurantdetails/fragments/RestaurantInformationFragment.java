/*
 * An empty Fragment subclass that adds no views or behaviour.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;

public class RestaurantInformationFragment extends Fragment{

}
