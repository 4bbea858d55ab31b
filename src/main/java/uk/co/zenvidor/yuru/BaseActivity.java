/*
 * Gives each tab screen three shared helpers: a loading dialog that is built once and reused, a
 * notifications side menu added as a tagged fragment over the whole content area, and a
 * reward-moment notice that shows only when a stored setting allows it. The menu is found again
 * only by its tag. showMenuList and showWindowContent therefore depend on the same MENU_TAG and
 * the same support fragment manager to see each other's work.
 */
package uk.co.zenvidor.yuru;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.Toast;

import uk.co.zenvidor.yuru.constant.Constant;
import uk.co.zenvidor.yuru.fragments.NotificationFragment;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * The tabs screen's base: the loading dialog, the notifications side menu and Kiip moments.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * The one tag that both menu methods look up; it keeps a second tap from stacking a second
	 * NotificationFragment over the first.
	 */
	private static final String MENU_TAG = "notification_menu";
	private Dialog loadingDialog;

	/**
	 * Shows or hides the same loading dialog as sign-in. Safe to call from any thread.
	 */
	public void showLoadingDialog(final boolean isShow) {
		// Posting to the UI thread lets network callbacks call this directly, and the isFinishing
		// check runs at the moment the dialog would show. A show request on a finishing activity
		// falls into the dismiss branch instead.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow && !isFinishing()) {
					// Built on the first show and kept in loadingDialog, so repeated show and hide
					// pairs reuse one dialog. A hide that comes before any show finds null and
					// does nothing.
					if (loadingDialog == null) {
						loadingDialog = new Dialog(BaseActivity.this, R.style.loading_dialog);
						loadingDialog.setContentView(LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_loading, null));
						loadingDialog.setCanceledOnTouchOutside(false);
					}
					loadingDialog.show();
				} else if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/** Opens the notifications list as a side menu over the tabs. */
	public void showMenuList() {
		if (getSupportFragmentManager().findFragmentByTag(MENU_TAG) == null) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
					.add(android.R.id.content, new NotificationFragment(), MENU_TAG).commit();
		}
	}

	/** Closes the side menu and shows the tabs again; false when it wasn't open. */
	public boolean showWindowContent() {
		Fragment menu = getSupportFragmentManager().findFragmentByTag(MENU_TAG);
		if (menu != null) {
			getSupportFragmentManager().beginTransaction().remove(menu).commit();
		}
		// The answer tells the caller whether anything was closed: true when the menu was found
		// and removed.
		return menu != null;
	}

	/**
	 * A Kiip reward moment. Kiip is an ad service that can't be had here, so when the user's Kiip
	 * rewards setting is on the moment shows as a plain notice.
	 */
	public void kiip(String moment) {
		// Only the stored value "1" turns the notice on; any other value leaves the call silent.
		if (YuruPreferenceManager.getString(Constant.KIIP_REWARD_SETTING).equals("1")) {
			Toast.makeText(this, getString(R.string.kiip_moment, moment), Toast.LENGTH_LONG).show();
		}
	}
}
