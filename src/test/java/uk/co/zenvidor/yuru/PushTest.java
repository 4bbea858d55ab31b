/*
 * Drives push messages through the same route the platform uses, a RECEIVE broadcast and then the
 * service it starts, and checks what the app stores and shows for them. Each test builds an intent
 * with push and hands it to deliver. It then reads the stored list and unread count back through
 * YuruPreferenceManager. The first test follows one push from the status bar to the tab badge, the
 * notification list and the post it opens. The others check which stored entry a notification tap
 * marks read, that a message with plus or star survives storage, and that incomplete pushes are
 * dropped.
 */
package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

public class PushTest extends AppTest {

	/**
	 * Robolectric's application; its shadow records the broadcasts sent and the services started,
	 * which deliver reads back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A GCM message as the host delivers it: a RECEIVE broadcast, then the service it starts. */
	private void deliver(Intent message) {
		app.sendBroadcast(message);
		// The receiver only runs once the main looper is idled, and until then there is no started
		// service to fetch.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		// Fails fast if the receiver started anything other than GcmIntentService, such as when an
		// incomplete push is routed elsewhere.
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		// handleIntent runs the service synchronously on the receiver's own intent, so storage and
		// the notification are done before deliver returns.
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
	}

	private static Intent push(String pid, String type, String userName, String message) {
		// Always carries all five extras the app reads, with an empty Avatar; setting the package
		// keeps the broadcast to this app's receiver.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("uk.co.zenvidor.yuru")
				.putExtra("PID", pid).putExtra("notificationType", type).putExtra("Avatar", "")
				.putExtra("userName", userName).putExtra("message", message);
	}

	@Test
	public void aPushIsStoredNotifiedCountedListedAndOpensItsPost() throws Exception {
		String[] bob = backendUser("7001", "bob", "M");
		backendPost(bob, "1", "Is this love?", "0");

		// PID "1" points at the post just created, which the notification row must later open.
		deliver(push("1", "5", "bob", "Is this love?"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(1, YuruPreferenceManager.getUnreadNotificationCount(app));

		final AppTabMainActivity tabs = Robolectric.buildActivity(AppTabMainActivity.class).setup().get();
		// The feed loads asynchronously, and the badge is only read once it is the shown fragment.
		waitUntil(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FeedFragment);
		TextView badge = (TextView) tabs.findViewById(R.id.txtNotificationCount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// Opening the list and pressing back must pop only the list, leaving the activity running,
		// before the list is opened again for real.
		tabs.findViewById(R.id.btnNotification).performClick();
		waitUntil(() -> tabs.findViewById(R.id.listNotifications) != null);
		tabs.onBackPressed();
		waitUntil(() -> tabs.findViewById(R.id.listNotifications) == null);
		assertFalse(tabs.isFinishing());

		tabs.findViewById(R.id.btnNotification).performClick();
		// Rows are bound asynchronously; exactly one row is expected for the one stored push.
		waitUntil(() -> ((ListView) tabs.findViewById(R.id.listNotifications)).getChildCount() == 1);
		ListView list = (ListView) tabs.findViewById(R.id.listNotifications);
		String row = ((TextView) list.getChildAt(0).findViewById(R.id.txtNotificationContent)).getText().toString();
		assertEquals("bob has commented on your post: \"Is this love?\"", row);

		// Opening the post from its row must also mark the push read, so the unread count drops
		// from 1 to 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof AddComment
				&& screenText(tabs).contains("Is this love?"));
		assertEquals(0, YuruPreferenceManager.getUnreadNotificationCount(app));
	}

	@Test
	public void tappingTheSystemNotificationMarksThatPushRead() throws Exception {
		deliver(push("4", "3", "ann", "first"));
		deliver(push("5", "3", "ann", "second"));
		// POST_INFO is preset to the other push's PID, so the final value of "5" shows that the
		// tapped intent decides the post, not a stale preference.
		YuruPreferenceManager.setString("POST_INFO", "4");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		// The intent wrapped by the notification's PendingIntent, used to launch the activity as a
		// tap would.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();

		Robolectric.buildActivity(AppTabMainActivity.class, tap).setup();
		// Only the tapped push is marked read: the entry at index 0 stays "0" and the entry at
		// index 1 becomes "1".
		assertEquals("0", YuruPreferenceManager.getNotifications(app).get(0).isRead);
		assertEquals("1", YuruPreferenceManager.getNotifications(app).get(1).isRead);
		assertEquals("5", YuruPreferenceManager.getString("POST_INFO"));
	}

	@Test
	public void aMessageWithPlusOrStarIsKeptWholeWithTheNextPush() throws Exception {
		deliver(push("6", "3", "ann", "2+2*3"));
		deliver(push("7", "3", "ann", "next"));
		assertEquals(2, YuruPreferenceManager.getNotifications(app).size());
		// The text must come back unchanged after a second push has been stored next to it.
		assertEquals("2+2*3", YuruPreferenceManager.getNotifications(app).get(0).content);
	}

	@Test
	public void aPushMissingOneOfTheFiveExtrasIsIgnored() throws Exception {
		// Each pass drops a different one of the five extras; none of these pushes may be stored.
		for (String extra : new String[] { "PID", "notificationType", "Avatar", "userName", "message" }) {
			Intent incomplete = push("6", "3", "ann", "hi");
			incomplete.removeExtra(extra);
			deliver(incomplete);
		}
		assertEquals(0, YuruPreferenceManager.getNotifications(app).size());
		// The same values with every extra present are stored, which shows the earlier rejections
		// came from the missing extra alone.
		deliver(push("6", "3", "ann", "hi"));
		assertEquals(1, YuruPreferenceManager.getNotifications(app).size());
	}
}
