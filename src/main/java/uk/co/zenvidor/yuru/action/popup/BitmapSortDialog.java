/*
 * The preview and the caller's result come from the same getResultBitmap call, so Swap only
 * exchanges the two fields and redraws. Each call allocates a new composed bitmap, which means the
 * preview and the result are separate bitmaps.
 */
package uk.co.zenvidor.yuru.action.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import uk.co.zenvidor.yuru.R;

/**
 * Shows the two This-or-That photos composed in the chosen frame (0 side by side, 1 one above the
 * other, 2 split along the diagonal); Swap changes their order and Done closes it with cancel(). The
 * caller reads getResultBitmap in its cancel listener: null when a photo is missing.
 */
public class BitmapSortDialog extends Dialog implements View.OnClickListener {
	/**
	 * The edge length in pixels of each photo's cell. Both photos are scaled to fill a SIDE by
	 * SIDE square, whatever their own size or shape.
	 */
	static final int SIDE = 320;

	private Bitmap first, second;
	private final int frame;

	public BitmapSortDialog(Context context, Bitmap first, Bitmap second, int frame) {
		super(context);
		this.first = first;
		this.second = second;
		this.frame = frame;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bitmap_sort);
		findViewById(R.id.btnSwap).setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
		((ImageView) findViewById(R.id.imgPreview)).setImageBitmap(getResultBitmap());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSwap) {
			Bitmap b = first;
			first = second;
			second = b;
			((ImageView) findViewById(R.id.imgPreview)).setImageBitmap(getResultBitmap());
		} else {
			cancel();
		}
	}

	public Bitmap getResultBitmap() {
		// This check runs on every call, so the preview in onCreate is also cleared when a photo
		// is missing.
		if (first == null || second == null) {
			return null;
		}
		// With SIDE 320, frame 0 gives a bitmap 640 wide and 320 high, frame 1 gives 320 wide and
		// 640 high, and frame 2 gives a 320 square.
		Bitmap result = Bitmap.createBitmap(frame == 0 ? 2 * SIDE : SIDE, frame == 1 ? 2 * SIDE : SIDE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// For the diagonal frame, second fills the square first. The canvas is then clipped to the
		// triangle (0,0), (320,0), (0,320), and first is drawn inside it, so first shows above the
		// diagonal and second below.
		if (frame == 2) {
			Rect all = new Rect(0, 0, SIDE, SIDE);
			canvas.drawBitmap(second, null, all, null);
			Path upperLeft = new Path();
			upperLeft.moveTo(0, 0);
			upperLeft.lineTo(SIDE, 0);
			upperLeft.lineTo(0, SIDE);
			upperLeft.close();
			canvas.clipPath(upperLeft);
			canvas.drawBitmap(first, null, all, null);
		} else {
			// first always takes the top-left cell; second goes to the right of it for frame 0 and
			// below it otherwise.
			canvas.drawBitmap(first, null, new Rect(0, 0, SIDE, SIDE), null);
			canvas.drawBitmap(second, null, frame == 0 ? new Rect(SIDE, 0, 2 * SIDE, SIDE) : new Rect(0, SIDE, SIDE, 2 * SIDE), null);
		}
		return result;
	}
}
