package uk.co.zenvidor.yuru.action.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.zenvidor.yuru.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void theAnswerIsReadInTheCancelListener() {
		final List<String> seen = new ArrayList<String>();
		for (int button : new int[] { R.id.btnOk, R.id.btnCancel }) {
			final SelectDialog dlg = new SelectDialog(activity, "Delete?");
			dlg.setOnCancelListener(d -> seen.add(String.valueOf(dlg.getDialogResult())));
			dlg.show();
			dlg.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dlg.isShowing());
		}
		final InputPinDialog pin = new InputPinDialog(activity);
		pin.setOnCancelListener(d -> seen.add(pin.getDialogResult() + " " + pin.getPinCode()));
		pin.show();
		((EditText) pin.findViewById(R.id.edtPin)).setText("4321");
		pin.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[true, false, true 4321]", seen.toString());
	}

	private static Bitmap solid(int color) {
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void thePhotosAreComposedInTheChosenFrameAndSwapped() {
		int s = BitmapSortDialog.SIDE;
		Bitmap side = new BitmapSortDialog(activity, solid(Color.RED), solid(Color.BLUE), 0).getResultBitmap();
		assertEquals(2 * s, side.getWidth());
		assertEquals(Color.RED, side.getPixel(s / 2, s / 2));
		assertEquals(Color.BLUE, side.getPixel(3 * s / 2, s / 2));

		Bitmap stacked = new BitmapSortDialog(activity, solid(Color.RED), solid(Color.BLUE), 1).getResultBitmap();
		assertEquals(2 * s, stacked.getHeight());
		assertEquals(Color.BLUE, stacked.getPixel(s / 2, 3 * s / 2));

		BitmapSortDialog diagonal = new BitmapSortDialog(activity, solid(Color.RED), solid(Color.BLUE), 2);
		diagonal.show();
		diagonal.findViewById(R.id.btnSwap).performClick();
		Bitmap split = diagonal.getResultBitmap();
		assertEquals(s, split.getWidth());
		assertEquals(Color.BLUE, split.getPixel(s / 10, s / 10));
		assertEquals(Color.RED, split.getPixel(s - s / 10, s - s / 10));

		assertNull(new BitmapSortDialog(activity, solid(Color.RED), null, 0).getResultBitmap());
	}
}
