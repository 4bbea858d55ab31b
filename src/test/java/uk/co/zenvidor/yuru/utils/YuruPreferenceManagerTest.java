package uk.co.zenvidor.yuru.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YuruPreferenceManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void notificationsAreStoredInOrderAndMarkedReadByIndex() {
		YuruPreferenceManager.putNotification(context, "3*11*http://a/1.png*ann*Nice one*12/01/2026 10:00:00 AM*0");
		YuruPreferenceManager.putNotification(context, "6*12**bob*hello*12/01/2026 10:05:00 AM*0");

		ArrayList<NotificationEntity> stored = YuruPreferenceManager.getNotifications(context);
		assertEquals(2, stored.size());
		assertEquals(3, stored.get(0).notificationType);
		assertEquals("11", stored.get(0).post_id);
		assertEquals("bob", stored.get(1).userName);
		assertEquals(2, YuruPreferenceManager.getUnreadNotificationCount(context));

		YuruPreferenceManager.markNotificationAsRead(1, context);
		assertEquals(1, YuruPreferenceManager.getUnreadNotificationCount(context));
		assertEquals("1", YuruPreferenceManager.getNotifications(context).get(1).isRead);
		assertEquals("0", YuruPreferenceManager.getNotifications(context).get(0).isRead);

		// An index past the end changes nothing.
		YuruPreferenceManager.markNotificationAsRead(2, context);
		assertEquals(1, YuruPreferenceManager.getUnreadNotificationCount(context));
	}

	@Test
	public void aShortRecordEndsTheList() {
		YuruPreferenceManager.putNotification(context, "3*11*a*ann*x*t*0");
		YuruPreferenceManager.putNotification(context, "3*12*a");
		YuruPreferenceManager.putNotification(context, "3*13*a*cat*y*t*0");
		assertEquals(1, YuruPreferenceManager.getNotifications(context).size());
	}
}
