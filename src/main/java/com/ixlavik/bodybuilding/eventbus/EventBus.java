package com.ixlavik.bodybuilding.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to registered objects by their one-argument methods onEvent (on the posting
 * thread), onEventMainThread (on the main thread) and onEventBackgroundThread (on a background thread
 * when posted from the main thread, else on the posting thread), whose parameter type fits the event.
 */
public class EventBus {
	private static final EventBus defaultInstance = new EventBus();
	private final List<Object[]> subscriptions = new ArrayList<Object[]>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService background = Executors.newSingleThreadExecutor();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public synchronized void register(Object subscriber) {
		for (Method method : subscriber.getClass().getMethods()) {
			if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
				subscriptions.add(new Object[] { subscriber, method });
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = subscriptions.size() - 1; i >= 0; i--) {
			if (subscriptions.get(i)[0] == subscriber) {
				subscriptions.remove(i);
			}
		}
	}

	public void post(final Object event) {
		List<Object[]> targets = new ArrayList<Object[]>();
		synchronized (this) {
			for (Object[] s : subscriptions) {
				if (((Method) s[1]).getParameterTypes()[0].isInstance(event)) {
					targets.add(s);
				}
			}
		}
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		for (final Object[] s : targets) {
			String name = ((Method) s[1]).getName();
			Runnable call = new Runnable() {
				@Override
				public void run() {
					try {
						((Method) s[1]).invoke(s[0], event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			if (name.equals("onEventMainThread") && !onMain) {
				mainHandler.post(call);
			} else if (name.equals("onEventBackgroundThread") && onMain) {
				background.execute(call);
			} else {
				call.run();
			}
		}
	}
}
