/*
 * Both buttons share one handler, which records which button was pressed and the PIN text before
 * calling cancel(). Both values are therefore set by the time the caller's cancel listener runs.
 */
package uk.co.zenvidor.yuru.action.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import uk.co.zenvidor.yuru.R;

/**
 * Asks for the anonymous PIN. Either button closes the dialog with cancel(); the caller reads
 * getDialogResult (true for OK) and getPinCode in its cancel listener.
 */
public class InputPinDialog extends Dialog implements View.OnClickListener {
	private boolean result;
	/**
	 * Starts empty, and result starts false, so a dialog closed by back or by a touch outside
	 * reports no PIN and a negative result.
	 */
	private String pinCode = "";

	public InputPinDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_pin);
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		result = v.getId() == R.id.btnOk;
		// The text is captured even when Cancel is pressed, so getPinCode alone does not tell the
		// two buttons apart.
		pinCode = ((EditText) findViewById(R.id.edtPin)).getText().toString();
		cancel();
	}

	public boolean getDialogResult() {
		return result;
	}

	public String getPinCode() {
		return pinCode;
	}
}
