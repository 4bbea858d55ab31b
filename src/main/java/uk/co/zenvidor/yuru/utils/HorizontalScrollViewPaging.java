package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewPaging extends HorizontalScrollView {

	public HorizontalScrollViewPaging(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HorizontalScrollViewPaging(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HorizontalScrollViewPaging(Context context) {
		super(context);		
	}
	
	/**
	 * With this empty, the scroller never advances, so a fling does not move the view. Direct
	 * scrollTo and scrollBy still do.
	 */
	@Override
	public void computeScroll() {
	    // Do nothing.  Do not call the superclass method--that would start a scroll!
	}
}
