package com.ixlavik.bodybuilding.activity.sport;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in, and the image loader as the app's splash does, around each test;
 * the Alipay stand-in answers unpaid again after each test.
 */
public abstract class SportBackendTest {
	protected TestBackend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new TestBackend();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stopBackend() {
		backend.server.stop();
		ImageLoader.getInstance().destroy();
		PayTask.setResultStatus("6001");
	}

	/** The signed-in user, with the given bound phone number. */
	protected static void signIn(String mobile) {
		BodyBuildingUtil.mLoginEntity = new Gson().fromJson("{\"userId\":\"1\",\"mobile\":\"" + mobile + "\"}",
				LoginEntity.class);
	}
}
