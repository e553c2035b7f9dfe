package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.fingerprint.BRIVAVIA;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.jalsalor.hponline.activities.base.BufferActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import fingerprintserver.FingerprintServer;

public class FingerprintTest extends AppTest {
	private FingerprintServer fingerprints;

	@Before
	public void setUp() {
		fingerprints = FingerprintServer.start(server);
		BufferActivity.black_box = "";
	}

	/** The app's vendor keys as a partner would configure them in the manifest meta-data. */
	private static void configure(String partnerCode, String secret) {
		Context app = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		metaData.putString("UD_PARTNER_CODE", partnerCode);
		metaData.putString("UD_SIGNATURE", secret);
	}

	/** Starts the app again (the activities the last start opened are left behind). */
	private static void relaunch() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		launch();
	}

	@Test
	public void startStopsAtTheFingerprintCheckAndStillReachesTheTabs() {
		launch();
		assertEquals("", BufferActivity.black_box);
		assertEquals("", server.lastBlackBox("103"));
		assertTrue(fingerprints.issued().isEmpty());
	}

	@Test
	public void aFingerprintObtainedGoesAsBlackBoxWithTheNextRequestAndIsReusedUntilItExpires() {
		fingerprints.addPartner("partner-t", "secret-t");
		configure("partner-t", "secret-t");
		launch();
		String deviceId = fingerprints.issued().get(0);
		assertEquals(deviceId, BufferActivity.black_box);
		assertEquals(deviceId, server.lastBlackBox("103"));

		BufferActivity.black_box = "";
		ShadowSystemClock.advanceBy(Duration.ofMillis(FingerprintServer.VALIDITY_MILLIS - 1000));
		relaunch();
		assertEquals(deviceId, BufferActivity.black_box);
		assertEquals(1, fingerprints.issued().size());

		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		relaunch();
		assertEquals(Arrays.asList(deviceId, deviceId), fingerprints.issued());
	}

	/** Asks the SDK for the fingerprint as BufferActivity does; returns the failure, or null on success. */
	private static FingerprintException fingerprint(String partnerCode) {
		FingerprintException[] failure = new FingerprintException[1];
		boolean[] done = new boolean[1];
		BRIVAVIA.getInstance().getFingerPrint(RuntimeEnvironment.getApplication(), new FingerCallBack() {
			@Override
			public void onSuccess(FingerPrintData data) {
				done[0] = true;
			}

			@Override
			public void onFailed(FingerprintException e) {
				failure[0] = e;
				done[0] = true;
			}
		}, partnerCode);
		AppHost.waitFor(() -> done[0]);
		return failure[0];
	}

	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE)
				.getString("FINGERPRINT", "");
	}

	@Test
	public void aReplyNotSignedWithTheAppsSecretIsRejectedAndNotStored() {
		fingerprints.addPartner("partner-t", "secret-of-the-server");
		configure("partner-t", "another-secret");
		FingerprintException failure = fingerprint("partner-t");
		assertEquals("Validate Error", failure.getType());
		assertEquals("", stored());
	}

	@Test
	public void theUpdateAlarmCollectsAndStoresAFreshFingerprintAtExpiry() throws Exception {
		fingerprints.addPartner("partner-t", "secret-t");
		configure("partner-t", "secret-t");
		long before = ShadowSystem.currentTimeMillis();
		assertNull(fingerprint("partner-t"));
		long after = ShadowSystem.currentTimeMillis();
		String first = stored();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// set for the moment the reply came, plus the fingerprint's validity
		assertTrue(alarm.getTriggerAtMs() >= before + FingerprintServer.VALIDITY_MILLIS);
		assertTrue(alarm.getTriggerAtMs() <= after + FingerprintServer.VALIDITY_MILLIS);

		ShadowSystemClock.advanceBy(Duration.ofMillis(FingerprintServer.VALIDITY_MILLIS));
		long fired = ShadowSystem.currentTimeMillis();
		alarm.operation.send();
		AppHost.waitFor(() -> fingerprints.issued().size() == 2);
		AppHost.waitFor(() -> !stored().equals(first));
		assertTrue(stored().startsWith(fingerprints.issued().get(1) + "#" + FingerprintServer.VALIDITY_MILLIS + "#"));
		// stored with the time it was fetched
		long storedAt = Long.parseLong(stored().substring(stored().lastIndexOf('#') + 1));
		assertTrue(storedAt >= fired && storedAt <= ShadowSystem.currentTimeMillis());
	}
}
