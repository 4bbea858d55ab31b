package uk.co.zenvidor.yuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import uk.co.zenvidor.yuru.fragments.AddComment;
import uk.co.zenvidor.yuru.fragments.FeedFragment;

/**
 * The start: the manifest's launcher, with the deep link of the system property "link" if one is
 * given. It prints what the first screen shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

	@Test
	public void launcherOpensTheTabsWithTheFeed() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(AppTabMainActivity.class.getName(), launcher.activityInfo.name);
		String link = System.getProperty("link", "");
		if (!link.isEmpty()) {
			launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		final AppTabMainActivity activity = Robolectric.buildActivity(AppTabMainActivity.class, launch).setup().get();
		final Class<?> expected = link.isEmpty() ? FeedFragment.class : link.contains("post") ? AddComment.class
				: Class.forName("uk.co.zenvidor.yuru.fragments.PostUserDetailActivty");
		waitUntil(() -> expected.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
		String text = screenText(activity);
		System.out.println("--- the first screen shows:\n" + text + "---");
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- picture: " + png.getAbsolutePath());
		if (link.isEmpty()) {
			assertTrue(text.contains("Most recent"));
		}
	}
}
