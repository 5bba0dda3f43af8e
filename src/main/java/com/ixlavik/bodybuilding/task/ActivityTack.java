package com.ixlavik.bodybuilding.task;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** The app's open screens; every BaseActivity adds itself when created and leaves when destroyed. */
public class ActivityTack {

	private static final ActivityTack instance = new ActivityTack();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTack getInstanse() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The open screen of that class, or null. */
	public Activity getActivityByClass(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}
}
