/*
 * Loads two Roboto Condensed typefaces from the app assets once, when the class is first used, and
 * applies them to views: setFontButton and setFontTextView both apply the bold face, while
 * setFontTextViewNormal applies the regular one.
 */
package com.selreria.tb_online.customization;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.selreria.tb_online.utility.Constants;

public class Fonts {
	
	static String fontPath = "fonts/RobotoCondensed-Regular.ttf";
	static String fontPathBold = "fonts/RobotoCondensed-Bold.ttf";
	/**
	 * These are read during class initialization, so Constants.currentActivity must already be set
	 * before any Fonts method is first called.
	 */
	static Typeface tf = Typeface.createFromAsset(Constants.currentActivity.getAssets(),fontPath );	
	static Typeface tfBold = Typeface.createFromAsset(Constants.currentActivity.getAssets(),fontPathBold );	
	static Typeface tfNormal = Typeface.createFromAsset(Constants.currentActivity.getAssets(),fontPath );	
	
	/*
	 * Set the fonts for buttons and text
	 */
	public static void setFontButton(Button btn) {
        btn.setTypeface(tfBold);
	}
	
	public static void setFontTextView(TextView txt) {
		txt.setTypeface(tfBold);
	}
	
public static void setFontTextViewNormal(TextView txt) {
		txt.setTypeface(tfNormal);
	}
  }
