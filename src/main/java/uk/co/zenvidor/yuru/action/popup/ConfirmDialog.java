/*
 * A notice with a single button that closes it through cancel(), so callers learn it has closed in
 * their cancel listener, the same way as with the other dialogs here.
 */
package uk.co.zenvidor.yuru.action.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import uk.co.zenvidor.yuru.R;

/**
 * Tells the user that the PIN was wrong; OK closes it with cancel().
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		findViewById(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		cancel();
	}
}
