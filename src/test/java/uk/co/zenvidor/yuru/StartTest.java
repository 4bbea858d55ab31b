package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uk.co.zenvidor.yuru.fragments.FeedFragment;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsTheFeedLoggedOut() throws Exception {
		ActivityController<AppTabMainActivity> controller = Robolectric.buildActivity(AppTabMainActivity.class).setup();
		final AppTabMainActivity activity = controller.get();
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FeedFragment);
		String text = screenText(activity);
		System.out.println(text);
		assertTrue(text.contains("Most recent"));
	}
}
