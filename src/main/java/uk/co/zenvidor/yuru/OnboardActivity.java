/*
 * Shows a fixed pager of four FragmentOnboarding pages through a hand-written PagerAdapter over
 * the framework FragmentManager. The adds and removes made during one pager update go into one
 * shared transaction. finishUpdate commits that transaction and runs it at once, so the page views
 * exist before the pager calls isViewFromObject.
 */
package uk.co.zenvidor.yuru;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import uk.co.zenvidor.yuru.pagination.FragmentOnboarding;

/**
 * The four onboarding pages after the first sign-in; each page's Skip opens the tabs.
 */
public class OnboardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboard);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new PagerAdapter() {
			// The open batch for the current pager update; it is null between updates, and
			// pending() creates it on first use.
			private FragmentTransaction transaction;

			@Override
			public int getCount() {
				return 4;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment page = FragmentOnboarding.newInstance(position);
				pending().add(container.getId(), page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				pending().remove((Fragment) page);
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				if (transaction != null) {
					// commitAllowingStateLoss lets the batch go through even after the activity
					// has saved its state. executePendingTransactions makes the pages attach now
					// instead of later.
					transaction.commitAllowingStateLoss();
					transaction = null;
					getFragmentManager().executePendingTransactions();
				}
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				// A page matches its view only after its transaction has run, because getView
				// returns null before that.
				return ((Fragment) page).getView() == view;
			}

			private FragmentTransaction pending() {
				if (transaction == null) {
					transaction = getFragmentManager().beginTransaction();
				}
				return transaction;
			}
		});
	}
}
