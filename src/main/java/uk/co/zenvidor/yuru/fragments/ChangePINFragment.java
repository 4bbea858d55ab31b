/*
 * Handles a screen with old and new PIN fields and back and save buttons that share one click
 * handler. Save rejects an old PIN that differs from the stored EXIST_PIN or a new one that is not
 * exactly four digits, and otherwise writes both preferences before leaving; back leaves at once.
 */
package uk.co.zenvidor.yuru.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import uk.co.zenvidor.yuru.BaseFragment;
import uk.co.zenvidor.yuru.R;
import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * Changes the anonymous PIN: the old one must match EXIST_PIN and the new one have four digits.
 * It keeps the new PIN in EXIST_PIN and sets PIN_CHANGED, and SettingFragment sends it when it
 * shows again.
 */
public class ChangePINFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Inflated root, kept so onClick can read both EditTexts from it.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_change_pin, container, false);
		view.findViewById(R.id.btnBack).setOnClickListener(this);
		view.findViewById(R.id.btnSavePin).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSavePin) {
			String oldPin = ((EditText) view.findViewById(R.id.edtOldPin)).getText().toString();
			String newPin = ((EditText) view.findViewById(R.id.edtNewPin)).getText().toString();
			// On a mismatch the toast shows and the return keeps the screen open with the typed
			// input intact.
			if (!oldPin.equals(YuruPreferenceManager.getString(Constant.EXIST_PIN))) {
				Toast.makeText(mActivity, R.string.error_old_pin, Toast.LENGTH_LONG).show();
				return;
			}
			// matches tests the whole string: "0042" passes, while "123", "12a4" and "12345" fail.
			if (!newPin.matches("\\d{4}")) {
				Toast.makeText(mActivity, R.string.error_new_pin, Toast.LENGTH_LONG).show();
				return;
			}
			YuruPreferenceManager.setString(Constant.EXIST_PIN, newPin);
			YuruPreferenceManager.setBoolean("PIN_CHANGED", true);
		}
		// Reached by back and by a save that passed both checks.
		goBack();
	}
}
