/*
 * Shows the given message with OK and Cancel. Both buttons and a back press end in cancel(), and
 * result becomes true only when OK was pressed.
 */
package uk.co.zenvidor.yuru.action.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import uk.co.zenvidor.yuru.R;

/**
 * Asks a yes/no question. Either answer closes the dialog with cancel(), so the caller reads
 * getDialogResult in its cancel listener: true for OK.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
	private final String message;
	/**
	 * Stays false when the dialog is cancelled by back or by a touch outside, so those read as a
	 * no.
	 */
	private boolean result;

	public SelectDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select);
		((TextView) findViewById(R.id.txtMessage)).setText(message);
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		result = v.getId() == R.id.btnOk;
		cancel();
	}

	public boolean getDialogResult() {
		return result;
	}
}
