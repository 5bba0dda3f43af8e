package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend stand-in, and the image loader as the app's splash does, around each test;
 * the Alipay and WeChat stand-ins answer unpaid again after each test (WeChat not installed).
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
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setErrCode(-2);
	}

	/** WeChat answers a pay request by opening the app's pay entry, which hands the result to the payer and closes. */
	protected static void weChatAnswers(final ActivityController<? extends Activity> payer) throws Exception {
		TestBackend.await(() -> shadowOf(payer.get()).peekNextStartedActivity() != null && WXPayEntryActivity.class
				.getName().equals(shadowOf(payer.get()).peekNextStartedActivity().getComponent().getClassName()));
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(payer.get()).getNextStartedActivity()).setup().get();
		assertTrue(entry.isFinishing());
		Intent back = shadowOf(entry).getNextStartedActivity();
		assertEquals(payer.get().getClass().getName(), back.getComponent().getClassName());
		payer.newIntent(back);
	}

	/** The signed-in user, with the given bound phone number. */
	protected static void signIn(String mobile) {
		BodyBuildingUtil.mLoginEntity = new Gson().fromJson("{\"userId\":\"1\",\"mobile\":\"" + mobile + "\"}",
				LoginEntity.class);
	}
}
