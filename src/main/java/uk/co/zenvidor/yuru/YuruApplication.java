/*
 * Runs once per process before any activity and sets up the preference store, the analytics
 * tracker and the shared image loader, which the screens reach through static calls. Each of these
 * must be ready before any screen touches it.
 */
package uk.co.zenvidor.yuru;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.zenvidor.yuru.utils.GAEventTracker;
import uk.co.zenvidor.yuru.utils.YuruPreferenceManager;

/**
 * The start: sets up the statics that every screen reads before any screen runs.
 */
public class YuruApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		YuruPreferenceManager.initializePreferenceManager(this);
		GAEventTracker.initTracker(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
