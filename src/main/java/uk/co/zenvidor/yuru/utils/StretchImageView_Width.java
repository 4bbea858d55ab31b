package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchImageView_Width extends ImageView {

	public StretchImageView_Width(Context context) {
		super(context);
	}
	public StretchImageView_Width(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public StretchImageView_Width(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			//Stretching wouldn't help, no image can determine it's size
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The width spec mode is ignored, so this size is used even when the parent sets no limit.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Fill the available width and scale the height to keep the drawable's aspect ratio
		setMeasuredDimension(widthSize,(int) Math.ceil((float) widthSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
		}
}
