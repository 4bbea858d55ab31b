/*
 * Tracks how far each gesture has moved from its raw down position and, on release, treats it as a
 * pull past the top or past the bottom. While the user drags, the header shows a pull hint or a
 * release hint. The refreshing and loading flags block further callbacks until the owner calls the
 * matching stop method. A footer tap reaches the same guarded startLoadMore as a pull up.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.zenvidor.yuru.R;

/**
 * A ListView with pull down to refresh and pull up (or a tap on its footer) to load more. The
 * listener is told once per gesture; stopRefresh and stopLoadMore end the state.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header, footer;
	/**
	 * 60 dp in pixels: 60 at density 1 and 180 at density 3; a drag must exceed it to trigger
	 * either action.
	 */
	private final int pullDistance;
	private IXListViewListener listener;
	private boolean pullRefresh, pullLoad, refreshing, loading;
	/**
	 * -1 means no start is known, and release then treats the drag as zero.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setPadding(0, 0, 0, 0);
		header.setVisibility(View.GONE);
		// Passed as not selectable, so the list does not treat the header and footer as selectable
		// items.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
		footer.setText(R.string.xlistview_footer_hint);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Hiding the footer also removes its tap, and startLoadMore checks pullLoad as well.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.xlistview_footer_hint);
	}

	private void startLoadMore() {
		// These guards make repeated pulls and taps harmless while a load runs, and nothing
		// happens before a listener is set.
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footer.setText(R.string.xlistview_loading);
			listener.onLoadMore();
		}
	}

	/** A pull may start on a row that takes the touch, so the start is noted before the rows see it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag while the list already sits at its top shows the header; the
			// text switches to the release hint once the drag passes pullDistance.
			if (downY >= 0 && pullRefresh && !refreshing && !canScrollVertically(-1) && ev.getRawY() - downY > 0) {
				header.setVisibility(View.VISIBLE);
				header.setText(ev.getRawY() - downY > pullDistance ? R.string.xlistview_header_release : R.string.xlistview_header_pull);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with pullDistance 180: down at 500 and up at 720 gives dy 220 and a refresh;
			// up at 260 gives dy -240, which loads more if the list cannot scroll further down.
			float dy = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (pullRefresh && !refreshing && dy > pullDistance && !canScrollVertically(-1) && listener != null) {
				refreshing = true;
				header.setText(R.string.xlistview_loading);
				listener.onRefresh();
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			if (-dy > pullDistance && !canScrollVertically(1)) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
