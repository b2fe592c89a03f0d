/*
 * Sets up the process at start. It records itself as the static context that helpers use,
 * configures the image loader to cache in memory and on disk, starts RongIM when the im_switch
 * feature is on, and tracks each activity from creation until destruction. exitApp clears the
 * session cache and finishes every tracked activity, and exitToMainActivity restarts the app at
 * MainActivity on a fresh task.
 */
package com.cydetia.view.other.context;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhijxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

public class GlobalApplication extends Application {

	/**
	 * Set in onCreate; until then getContext returns null.
	 */
	private static GlobalApplication instance;
	/**
	 * Activities created and not yet destroyed, in the order they were created.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	/** The application context, for the static helpers. */
	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
				.build());
		// IM starts only when the switch resource turns it on.
		if (Configuration.isSupport(this, R.string.im_switch)) {
			RongIM.init(this, getString(R.string.im_key));
		}
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				activities.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				activities.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	/** Clears that cache and finishes the open activities. */
	public void exitApp(DJCacheUtil.ClearType type) {
		DJCacheUtil.clear(type);
		// Loops over a copy, so entries removed by onActivityDestroyed cannot disturb the loop.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}

	/** MainActivity on a new task. */
	public void exitToMainActivity(Context ctx) {
		Intent intent = new Intent(ctx, MainActivity.class);
		// NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops the task's existing
		// activities so MainActivity is left alone.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
	}
}
