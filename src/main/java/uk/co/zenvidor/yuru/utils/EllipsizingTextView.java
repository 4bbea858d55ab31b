/*
 * Sets end truncation in the constructor that layout inflation uses, so every instance declared in
 * XML ends cut text with an ellipsis.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The post body of a row: a TextView that ends a clamped text (setMaxLines) with an ellipsis.
 */
public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
