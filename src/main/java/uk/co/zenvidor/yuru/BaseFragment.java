/*
 * Base for fragments in AppTabMainActivity's tab stacks. It keeps the attaching activity, cast to
 * that type, and by default declines back so the activity pops. It passes back-navigation and kiip
 * calls on to the activity.
 */
package uk.co.zenvidor.yuru;

import android.app.Activity;
import android.support.v4.app.Fragment;

import uk.co.zenvidor.yuru.constant.Constant;

public class BaseFragment extends Fragment {
	
	public AppTabMainActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (AppTabMainActivity) activity;
	}
	public boolean onBackPressed() {
		return false;
	}
	protected void goBack()
	{
		mActivity.popFragments();
    }
	public void kiip_post() {
		mActivity.kiip(Constant.MESSAGE_POST_QUESTION);
	}
	public void kiip_comment() {
		mActivity.kiip(Constant.MESSAGE_COMMENT);
	}
	public void kiip_vote() {
		mActivity.kiip(Constant.MESSAGE_VOTE);
	}
}
