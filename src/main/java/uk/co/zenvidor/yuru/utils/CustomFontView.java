/*
 * TextView that applies an Avenir font loaded from the app's assets. All three constructors call
 * setFont, so the font is set whether the view is built in code or inflated from XML.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/*creating a custom font view*/
public class CustomFontView extends TextView{

	public CustomFontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont();
	}

	public CustomFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont();
	}

	public CustomFontView(Context context) {
		super(context);
		setFont();
	}

	/**
	 * Loads the font file again for every instance, with no cache shared between views.
	 */
	void setFont() 
	{
		//set your custom font
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir LT 45 Book.ttf");
		setTypeface(tf);
	}
}
