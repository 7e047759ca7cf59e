/*
 * Lets the user pick values for one parameter of a menu item and sends the resulting price back to
 * MenuItemActivity through setResult. It reads and writes the parameter at
 * MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index) directly, so that static item
 * and index must be set before this activity starts. Every change to a value's selected field is
 * therefore seen by MenuItemActivity at once. Type 2 parameters take one value and return
 * "MenuMandatoryPrice", while type 3 parameters toggle any number of values and return
 * "MenuOptionalPrice" and "SelectedValues". List clicks set the selected flags and selectFlag, and
 * the Save button or the back key then turns those flags into the result.
 */
package com.selreria.tb_online.menudetails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.model.ParameterValue;
import com.selreria.tb_online.utility.CustomizedListAdapter_CustomizedMenuItem;
import com.selreria.tb_online.utility.Utils;

public class CustomizedMenuItemActivityBoth extends Activity {

    /**
     * Position of the row clicked most recently, for either parameter type; it is public and
     * static, so other classes can read it without a reference to this activity.
     */
    public static int ImagePosition;
    Intent intnt;
    CustomizedListAdapter_CustomizedMenuItem bindingData;
    ListView parameterList;
    Button btnSave;
    EditText edtSpecialReq;
    /**
     * False when the incoming "OptionSelected" extra was the placeholder "mandatory" or "optional"
     * in any case, meaning nothing was chosen before; true when it carried an earlier choice. The
     * list adapter also receives this flag.
     */
    private boolean optionSelected;
    ViewGroup.LayoutParams lp;
    protected static final int REQ_CODE = 100;
    ImageView imageCorrect;
    /**
     * Gates the Save button and is true once a value counts as picked. It starts true when an
     * earlier choice came in and is then set by row clicks; for type 2 it goes false again when
     * the picked row is clicked off.
     */
    private boolean selectFlag;
    Parameter selectedParameter;
    View imgCorrect;
    /**
     * Running sum of the prices of picked type 3 values; each totalling pass on Save or back adds
     * onto whatever this field already holds.
     */
    private float subOptionalPrice;
    /**
     * Price of the picked type 2 value; it is zeroed in onCreate and overwritten on each pick.
     */
    private float subMadatoryPrice = 0;
    TextView tvMenuItemName;
    /**
     * Value strings of the picked type 3 values joined by commas, so picks A then B give "A,B".
     */
    private String selectedValues;
    /**
     * Picked type 3 values as key:value:price entries joined by "$"; keys 5 and 7 with values A
     * and B read 5:A:<price>$7:B:<price>.
     */
    private String modifierReorderValue;
    /**
     * Counts every type 3 row click while max_allowed_values is nonzero, whether the click picks
     * or unpicks.
     */
    private int cntSelection = 0;
    private String selectedOption;

    @Override
    public void onBackPressed() {

        // With no earlier choice, backing out drops the picks made here: every value is unselected
        // and selectedValue goes back to the lowercase placeholder that onCreate tests for. No
        // result is set on this path, so the caller receives RESULT_CANCELED.
        if (!optionSelected) {
            for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {

                MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected = false;
                // The type check sits inside the loop, so the placeholder is written once per
                // value, and a parameter with no values keeps its old selectedValue.
                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 2) {
                    MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = "mandatory";
                } else if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 3) {
                    MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = "optional";
                }


            }
        } else {

            // With an earlier choice, only type 3 sends a result on back; a type 2 parameter just
            // closes, and its selected flags stay as the clicks left them.
            if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 3) {
                for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {

                    if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected == true) {

                        subOptionalPrice = subOptionalPrice + (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price);


                        // A null value marks the first picked entry, so no leading comma is
                        // written.
                        if (selectedValues != null) {
                            selectedValues = selectedValues + "," + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value;
                        } else {
                            selectedValues = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value;
                        }

                        // Same null test as above, so "$" only ever separates entries and never
                        // starts the string.
                        if (modifierReorderValue != null) {
                            modifierReorderValue = modifierReorderValue + "$" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).key + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price;
                        } else {
                            modifierReorderValue = String.valueOf(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).key) + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price;
                        }
                    }
                }
                // Storing both strings on the shared parameter lets MenuItemActivity read which
                // values were picked, not only the price carried in the intent.
                MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = selectedValues;
                MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).modifierReOrderValue = modifierReorderValue;
                Log.d("SelectedValuesMeuDetailITE<", "" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue);

                // setResult sends this intent to whichever activity started this one for a result;
                // the class named here is only the intent's target field.
                intnt = new Intent(CustomizedMenuItemActivityBoth.this, MenuItemActivity.class);
                intnt.putExtra("MenuOptionalPrice", subOptionalPrice);
                intnt.putExtra("SelectedValues", selectedValues);
                setResult(Activity.RESULT_OK, intnt);
                finish();
            }

        }
        // Finishing comes last, so the result set above is the one sent back.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every action-bar item, including the home icon enabled in onCreate, acts as the back
        // key, and returning true marks the item as handled.
        onBackPressed();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customized_menu_item_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // getExtras() and its "OptionSelected" string must both be present, because a missing one
        // throws here.
        selectedOption = getIntent().getExtras().getString("OptionSelected");

        // Both placeholder spellings are matched ignoring case, since the click handler writes
        // "Mandatory" and onBackPressed writes "mandatory". Any other string counts as an earlier
        // choice, and selectFlag then starts true so Save works without a new click.
        if(selectedOption.equalsIgnoreCase("mandatory") || selectedOption.equalsIgnoreCase("optional"))
            optionSelected = false;
        else {
            optionSelected = true;
            selectFlag = true;
        }
        ActionBar mActionBar = getActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setIcon(R.drawable.ico_back);
        mActionBar.setTitle("");
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));

        // The stored item costs are zeroed each time the screen opens; the price goes back in the
        // result intent instead.
        subMadatoryPrice = 0;
        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedOptionalItemCost = 0;
        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedMandatoryItemCost = 0;

        // This has to run after optionSelected is set, because the adapter it builds receives that
        // flag.
        Customization();

        btnSave = (Button) findViewById(R.id.btn_SaveParameter);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing picked, the values are checked in list order. The first unselected
                // value raises the alert and returns, and each selected value before it calls
                // finish() with no result set. An empty value list does neither, and the screen
                // stays open.
                if (!selectFlag) {
                    for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
                        if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected == false) {
                            Utils.showDailog(CustomizedMenuItemActivityBoth.this, "ALERT!", "Please Select Any Value");
                            return;
                        }
                        finish();
                    }
                    return;
                }
                // Mandatory (type 2) returns the chosen price, optional (type 3) the summed prices and chosen values
                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 2) {
                    // If several values were flagged, the last one in list order wins. If none was
                    // flagged, the price left over from onCreate or the last click is sent.
                    for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
                        if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected == true) {
                            subMadatoryPrice = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price;
                        }
                    }
                    intnt = new Intent(CustomizedMenuItemActivityBoth.this, MenuItemActivity.class);
                    intnt.putExtra("MenuMandatoryPrice", subMadatoryPrice);
                    setResult(Activity.RESULT_OK, intnt);
                    finish();
                }
                // Type 3 repeats the totalling done in onBackPressed: each selected value adds its
                // price to subOptionalPrice and is appended to both strings, which are then stored
                // on the parameter and returned.
                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 3) {
                    for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
                        if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected == true) {
                            subOptionalPrice = subOptionalPrice + (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price);
                            if (selectedValues != null) {
                                selectedValues = selectedValues + "," + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value;
                            } else {
                                selectedValues = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value;
                            }
                            if (modifierReorderValue != null) {
                                modifierReorderValue = modifierReorderValue + "$" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).key + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price;
                            } else {
                                modifierReorderValue = String.valueOf(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).key) + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).price;
                            }
                        }
                    }
                    MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = selectedValues;
                    MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).modifierReOrderValue = modifierReorderValue;
                    Log.d("SelectedValuesMeuDetailITE<", "" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue);
                    intnt = new Intent(CustomizedMenuItemActivityBoth.this, MenuItemActivity.class);
                    intnt.putExtra("MenuOptionalPrice", subOptionalPrice);
                    intnt.putExtra("SelectedValues", selectedValues);

                    setResult(Activity.RESULT_OK, intnt);

                    finish();

                }


            }
        });


    }

    public void Customization() {

        tvMenuItemName = (TextView) findViewById(R.id.tv_ParameterName);
        Fonts.setFontTextView(tvMenuItemName);

        Log.d("FLag", "" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).flag);
        // Only type 2 titles get the " (Pick One)" suffix; every other type shows the bare name.
        if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 2) {

            tvMenuItemName.setText(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).name + " (Pick One)");
        } else {
            tvMenuItemName.setText(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).name);
        }

        for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
            Log.d("Blank Text--", "" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).value);
        }

        bindingData = new CustomizedListAdapter_CustomizedMenuItem(CustomizedMenuItemActivityBoth.this, MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index), optionSelected);
        parameterList = (ListView) findViewById(R.id.lv_CustomizedListView_MenuItem);
        // Which rows count as picked is kept in each value's selected field, not in the ListView's
        // checked state. Each click changes those fields and calls notifyDataSetChanged so the
        // rows are redrawn.
        parameterList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parameterList.setAdapter(bindingData);
        parameterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 2) {

                    // For type 2, the clicked position is recorded in ImageFlag, ImagePosition and
                    // correctPosition whether the click picks or unpicks.
                    MenuItemActivity.ImageFlag = true;
                    ImagePosition = position;

                    MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).correctPosition = position;

                    // Clicking an unpicked row makes it the only pick. selectedValue then becomes
                    // its value string, and modifierReOrderValue becomes a single key:value:price
                    // entry. Clicking the picked row again clears it.
                    if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected == false) {

                        // A new pick replaces any earlier one, whether its row is drawn or not.
                        for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
                            MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected = false;
                        }
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = true;
                        selectFlag = true;
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedParameterValue = new ParameterValue();
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedParameterValue.flagPosition = position;
                        // After these two lines the static MenuItemActivity.selectedValue and the
                        // parameter's selectedParameterValue both refer to the same picked value
                        // object from the list.
                        MenuItemActivity.selectedValue =  MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position);
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedParameterValue = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position);
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).value;
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).modifierReOrderValue = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).key + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).value + ":" + MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).price;

                        subMadatoryPrice = MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).price;
                    } else {

                        // Unpicking writes the capitalised "Mandatory" placeholder to both
                        // selectedValue and flag and clears flagChange. With selectFlag false,
                        // Save shows the alert until another row is picked.
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = false;
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).selectedValue = "Mandatory";
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).flag = "Mandatory";
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).flagChange = false;
                        selectFlag = false;

                    }
                    bindingData.notifyDataSetChanged();

                }
                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).type == 3) {

                    // With a nonzero max_allowed_values, each click toggles its row, and
                    // selectFlag follows whether any value is still picked after the toggle.
                    if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).max_allowed_values != 0) {
                        Log.d("Inside MaxIf", "Inside MaxIf");
                        cntSelection++;
                        Log.d("Inside Selected", "Inside Selected");
                        if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected == false) {
                            Log.d("Inside FirstElse", "Inside Selected");
                            MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = true;
                            selectFlag = true;
                        } else {
                            MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = false;
                            // Save stays open while another value is still picked.
                            selectFlag = false;
                            for (int i = 0; i < MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.size(); i++) {
                                if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(i).selected == true) {
                                    selectFlag = true;
                                }
                            }
                        }
                        ImagePosition = position;
                        MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).correctPosition = position;
                        bindingData.notifyDataSetChanged();


                    } else {
                        // With max_allowed_values 0, any click turns Save on, even one that
                        // unpicks the last value. Save then returns selectedValues as null and
                        // adds no price.
                        selectFlag = true;

                            if (MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected == false) {
                                MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = true;
                                bindingData.notifyDataSetChanged();
                            } else {
                                MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected = false;
                                bindingData.notifyDataSetChanged();
                            }
                            // The clicked position is recorded the same way in both type 3
                            // branches, so later code sees the last row touched.
                            ImagePosition = position;
                            MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).correctPosition = position;

                    }
                }
            }
        });
    }
}
