package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.tapItem;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.SuperReal.ui.ConfirmFragment;
import com.garvetor.SuperReal.ui.LiveFragment;
import com.garvetor.SuperReal.ui.SuperActivity;
import com.hotvision.CIDBackGrabber;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.Size;
import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.more.CameraActivity;
import com.jalsalor.hponline.activities.more.CameraVideoActivity;
import com.jalsalor.hponline.activities.more.FaceRecognitionActivity;
import com.jalsalor.hponline.activities.more.FaceTypeSelectionActivity;
import com.jalsalor.hponline.activities.more.FaceVerFragment2;
import com.jalsalor.hponline.activities.more.FaceVerFragment5;
import com.jalsalor.hponline.activities.more.FaceVerFragment6;
import com.jalsalor.hponline.activities.more.FaceVerFragmentBank;
import com.jalsalor.hponline.activities.more.FaceVerFragmentBankInfo;
import com.jalsalor.hponline.activities.more.FaceVerResultActivity;
import com.jalsalor.hponline.activities.more.FaceVerResultDetailActivity;
import com.jalsalor.hponline.activities.more.FaceVerificationActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressBookAuthActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressBookCommitActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressErifPhoneActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.hq.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import faceserver.FaceServer;
import io.card.payment.CardScanner;
import stubserver.StubServer;

public class IdentityTest extends AppTest {
	private static final String PHONE = "13800000001";
	private static final String ID_NO = "110101199001011237";

	private FaceServer face;

	@Before
	public void setUp() {
		face = FaceServer.start(server);
	}

	private static OtherMoreActivity moreTab() {
		MainActivity home = AppHost.loggedIn();
		tap(home.findViewById(R.id.tab_more));
		return follow(home, OtherMoreActivity.class);
	}

	private static Fragment step(FaceVerificationActivity host) {
		return host.getFragmentManager().findFragmentById(R.id.comtent);
	}

	/** 更多 → 人脸认证 → the type at row typeRow → its notes → SMS code step; returns the verification screen. */
	private static FaceVerificationActivity codeStep(int typeRow) {
		OtherMoreActivity more = moreTab();
		tap(more.findViewById(R.id.rel_face_recognition));
		FaceTypeSelectionActivity types = follow(more, FaceTypeSelectionActivity.class);
		ListView list = types.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		assertEquals("银行卡视频认证", ((TextView) list.getChildAt(1)).getText().toString());
		assertNull(types.findViewById(R.id.btn_next)); // a type row is the way on; no dead 下一步
		tapItem(list, typeRow);
		FaceRecognitionActivity notes = follow(types, FaceRecognitionActivity.class);
		tap(notes.findViewById(R.id.btn_next));
		return follow(notes, FaceVerificationActivity.class);
	}

	/** {@link #codeStep} with the own phone's SMS code typed in; returns the screen at step 2. */
	private FaceVerificationActivity faceStep(int typeRow) {
		FaceVerificationActivity ver = codeStep(typeRow);
		Fragment f1 = step(ver);
		tap(f1.getView().findViewById(R.id.btn_get_code));
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		((EditText) f1.getView().findViewById(R.id.et_password)).setText(server.lastSmsCode(PHONE));
		tap(f1.getView().findViewById(R.id.btn_next));
		waitFor(() -> step(ver) instanceof FaceVerFragment2);
		return ver;
	}

	@Test
	public void faceVerificationRunsFromTheMoreTabToTheVendorKeyCheck() {
		FaceVerificationActivity ver = faceStep(1);
		assertEquals("张三", step(ver).getArguments().getString("name"));
		assertEquals(ID_NO, step(ver).getArguments().getString("idno"));
		tap(step(ver).getView().findViewById(R.id.btn_next));
		waitFor(() -> "视频认证服务暂未开通，请稍后再试".equals(toastText()));
		assertTrue(step(ver) instanceof FaceVerFragment2);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Fragment sdkPage(SuperActivity sdk) {
		return sdk.getFragmentManager().findFragmentById(com.garvetor.SuperReal.R.id.host);
	}

	/**
	 * Behind the vendor key check: step 2 hands a merchant key to the SDK, whose camera then sees
	 * both sides of the seed user's ID card; returns the SDK screen at its confirm page.
	 */
	private SuperActivity confirmPage(FaceVerificationActivity ver) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		face.showCard("张三", ID_NO, "2015.01.01-2035.01.01");
		((FaceVerFragment2) step(ver)).faceAuth(face.registerMerchant());
		SuperActivity sdk = follow(ver, SuperActivity.class);
		waitFor(() -> sdk.token != null);
		Bitmap front = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
		Bitmap back = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
		FaceGrabber.FRONTS.put(front, new Rect(40, 60, 140, 200));
		CIDBackGrabber.BACKS.add(back);
		CardScanner.addFrame(front);
		CardScanner.addFrame(back);
		waitFor(() -> sdkPage(sdk) instanceof ConfirmFragment);
		return sdk;
	}

	/** Taps the confirm page's next button and starts the liveness page's camera. */
	private static LiveFragment liveCamera(SuperActivity sdk) {
		tap(sdkPage(sdk).getView().findViewById(com.garvetor.SuperReal.R.id.tv_next));
		waitFor(() -> sdkPage(sdk) instanceof LiveFragment);
		LiveFragment live = (LiveFragment) sdkPage(sdk);
		SoundPool sounds = field(live, "mSoundPool");
		shadowOf(sounds).notifyResourceLoaded(com.garvetor.SuperReal.R.raw.face_mp3_start, true);
		SurfaceView surface = live.getView().findViewById(com.garvetor.SuperReal.R.id.surface);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		return live;
	}

	@Test
	public void theSdkScansTheCardAndRunsLivenessUntilTheLicenceServerRefuses() {
		SuperActivity sdk = confirmPage(faceStep(1));
		View confirm = sdkPage(sdk).getView();
		assertEquals("110101 19900101 1237", ((TextView) confirm.findViewById(com.garvetor.SuperReal.R.id.tv_id)).getText().toString());
		assertEquals("2015.01.01-2035.01.01", ((TextView) confirm.findViewById(com.garvetor.SuperReal.R.id.tv_valid)).getText().toString());
		((EditText) confirm.findViewById(com.garvetor.SuperReal.R.id.et_name)).setText("Zhang San");
		tap(confirm.findViewById(com.garvetor.SuperReal.R.id.tv_next));
		assertEquals(sdk.getString(com.garvetor.SuperReal.R.string.super_invalid_id_name_input), toastText());
		((EditText) confirm.findViewById(com.garvetor.SuperReal.R.id.et_name)).setText("张三");

		LiveFragment live = liveCamera(sdk);
		tap(live.getView().findViewById(com.garvetor.SuperReal.R.id.tv_start));
		Camera camera = field(live, "mCamera");
		Size size = field(live, "previewSize");
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		waitFor(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return (int) field(live, "mLiveTimes") > 0;
		});
		assertTrue(face.permissionRequests() > 0);
		assertTrue(face.auths(UskyApplication.sessionId).isEmpty());
		assertEquals(false, field(live, "isLiveSucceed"));
	}

	/** Hands the finished activity's result back to the screen that started it for a result. */
	private static void returnResult(Activity host, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(host).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static void write(String path, byte[] data) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Takes the bank card photo with CameraActivity and hands it back to the bank step; the picture holds jpeg. */
	private static void bankPhoto(FaceVerificationActivity ver, byte[] jpeg) {
		tap(step(ver).getView().findViewById(R.id.layout_z));
		CameraActivity camera = follow(ver, CameraActivity.class);
		tap(camera.findViewById(R.id.btn_take));
		waitFor(camera::isFinishing);
		if (jpeg != null) {
			write(shadowOf(camera).getResultIntent().getStringExtra("path"), jpeg);
		}
		returnResult(ver, camera);
	}

	private static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void behindTheLicenceCheckALivePhotoTakesTheBankTypeThroughCardVideoAndEnd() {
		FaceVerificationActivity ver = faceStep(1);
		LiveFragment live = liveCamera(confirmPage(ver));
		live.sendLiving(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
		waitFor(() -> step(ver) instanceof FaceVerFragmentBank);
		assertEquals("审核中！", toastText());
		assertEquals("C", face.auths(UskyApplication.sessionId).get(0).optString("result_auth"));

		bankPhoto(ver, jpeg(320, 200));
		tap(step(ver).getView().findViewById(R.id.btn_next));
		waitFor(() -> step(ver) instanceof FaceVerFragmentBankInfo);
		View info = step(ver).getView();
		assertEquals("张三", ((EditText) info.findViewById(R.id.edit_name)).getText().toString());
		((EditText) info.findViewById(R.id.edit_cardno)).setText("6225880212345678");
		((EditText) info.findViewById(R.id.edit_bankname)).setText("招商银行");
		((EditText) info.findViewById(R.id.edit_city)).setText("上海");
		((EditText) info.findViewById(R.id.edit_branch)).setText("上海浦东支行");
		tap(info.findViewById(R.id.btn_next));
		waitFor(() -> step(ver) instanceof FaceVerFragment5);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(step(ver).getView().findViewById(R.id.layout_ver));
		CameraVideoActivity video = follow(ver, CameraVideoActivity.class);
		SurfaceView preview = video.findViewById(R.id.pd_surfaceView);
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		tap(video.findViewById(R.id.pd_start_stop_recode));
		tap(video.findViewById(R.id.pd_start_stop_recode));
		byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
		write(shadowOf(video).getResultIntent().getStringExtra("videoPath"), recorded);
		returnResult(ver, video);
		tap(step(ver).getView().findViewById(R.id.btn_next));
		waitFor(() -> step(ver) instanceof FaceVerFragment6);
		tap(step(ver).getView().findViewById(R.id.btn_finish));
		assertEquals(MainTabActivity.class.getName(), shadowOf(ver).getNextStartedActivity().getComponent().getClassName());

		Intent detail = new Intent(ver, FaceVerResultDetailActivity.class).putExtra("ver_no", Constants.ver_no).putExtra("type", "3");
		FaceVerResultDetailActivity result = Robolectric.buildActivity(FaceVerResultDetailActivity.class, detail).setup().get();
		TextView card = result.findViewById(R.id.tv_cardno);
		waitFor(() -> card.getText().length() > 0);
		assertEquals("6225880212345678", card.getText().toString());
		assertEquals(1, ((LinearLayout) result.findViewById(R.id.bank_gallery)).getChildCount());
		tap(result.findViewById(R.id.image_move));
		assertArrayEquals(recorded, fetch(shadowOf(result).getNextStartedActivity().getData().toString()));
	}

	private static byte[] fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return StubServer.readAll(in);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void verificationResultsListTheRecordsAndOpenTheirFiles() throws IOException {
		OtherMoreActivity more = moreTab();
		tap(more.findViewById(R.id.rel_face_result));
		FaceVerResultActivity results = follow(more, FaceVerResultActivity.class);
		LinearLayout rows = results.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		assertEquals("银行卡视频认证", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("人工审核通过", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		tap(row);
		FaceVerResultDetailActivity detail = follow(results, FaceVerResultDetailActivity.class);
		TextView id = detail.findViewById(R.id.tv_sfzh);
		waitFor(() -> id.getText().length() > 0);
		assertEquals(ID_NO, id.getText().toString());
		assertEquals("男", ((TextView) detail.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals("1990-01-01", ((TextView) detail.findViewById(R.id.tv_csrq)).getText().toString());
		assertEquals("北京东城支行", ((TextView) detail.findViewById(R.id.tv_khzh)).getText().toString());
		LinearLayout bankPhotos = detail.findViewById(R.id.bank_gallery);
		tap(bankPhotos.getChildAt(0).findViewById(0));
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		HashMap<String, String> photo = ((ArrayList<HashMap<String, String>>) viewer.getSerializableExtra("piclist")).get(0);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stubserver/files/upload/hp.png")),
				fetch(Constants.serverUrl(photo.get("ATT_PATH"))));
	}

	@Test
	public void theCodeStepNeedsTheCodeSentToTheOwnPhone() {
		FaceVerificationActivity ver = codeStep(0);
		View f1 = step(ver).getView();
		assertFalse(f1.findViewById(R.id.voice_validate).isShown());
		tap(f1.findViewById(R.id.btn_next));
		assertEquals("请输入验证码", toastText());
		tap(f1.findViewById(R.id.btn_get_code));
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
		((EditText) f1.findViewById(R.id.et_password)).setText(wrong);
		tap(f1.findViewById(R.id.btn_next));
		waitFor(() -> "验证码错误或已过期".equals(toastText()));
		assertTrue(step(ver).getView() == f1);
	}

	@Test
	public void aMissingOrRefusedBankPhotoKeepsTheBankStep() {
		FaceVerificationActivity ver = faceStep(1);
		ver.isNext(4, true, null);
		shadowOf(Looper.getMainLooper()).idle();
		TextView next = step(ver).getView().findViewById(R.id.btn_next);
		tap(next); // no photo taken yet
		waitFor(() -> "银行卡上传失败".equals(toastText()));
		assertEquals("下一步", next.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Robolectric's camera takes an empty picture, which the server refuses.
		bankPhoto(ver, null);
		tap(step(ver).getView().findViewById(R.id.btn_next));
		waitFor(() -> "银行卡上传失败".equals(toastText()));
		assertTrue(step(ver) instanceof FaceVerFragmentBank);
	}

	/** 更多 → 通讯录认证 once the status has loaded; returns the screen it opened. */
	private static AddressBookAuthActivity addressBookEntry(OtherMoreActivity more) {
		waitFor(() -> {
			tap(more.findViewById(R.id.rel_txl));
			return shadowOf(more).peekNextStartedActivity() != null;
		});
		return follow(more, AddressBookAuthActivity.class);
	}

	/** The device's contacts provider: every query gets the rows a test put in. */
	public static class ContactsProvider extends ContentProvider {
		static MatrixCursor rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Fills the contacts provider with (name, number) rows. */
	private static void contacts(String... nameAndNumber) {
		ContactsProvider.rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
		for (int i = 0; i < nameAndNumber.length; i += 2) {
			ContactsProvider.rows.addRow(new Object[] {nameAndNumber[i], nameAndNumber[i + 1]});
		}
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** From the address book entry to the phone check, which sends a code to the own phone. */
	private AddressErifPhoneActivity phoneCheck(AddressBookAuthActivity entry) {
		tap(entry.findViewById(R.id.btn_start_auth));
		AddressErifPhoneActivity check = follow(entry, AddressErifPhoneActivity.class);
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		return check;
	}

	@Test
	public void theAddressBookIsSubmittedAfterTheOwnPhoneIsChecked() {
		OtherMoreActivity more = moreTab();
		AddressBookAuthActivity entry = addressBookEntry(more);
		assertEquals("未认证", ((TextView) entry.findViewById(R.id.tv_auth_status)).getText().toString());
		AddressErifPhoneActivity check = phoneCheck(entry);
		assertFalse(check.findViewById(R.id.voice_validate).isShown());
		((EditText) check.findViewById(R.id.et_password)).setText(server.lastSmsCode(PHONE));
		tap(check.findViewById(R.id.btn_commit));
		AddressBookCommitActivity commit = follow(check, AddressBookCommitActivity.class);
		contacts("李四", "139-0000-0002", "王五", "021 6888 0000", "无号码", "");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		tap(commit.findViewById(R.id.btn_commit));
		waitFor(commit::isFinishing);
		assertEquals("通讯录认证成功，共提交2位联系人", toastText());
		assertEquals("共读取联系人2个", ((TextView) commit.findViewById(R.id.tv_contacts_count)).getText().toString());

		OtherMoreActivity again = Robolectric.buildActivity(OtherMoreActivity.class).setup().get();
		assertEquals("已认证", ((TextView) addressBookEntry(again).findViewById(R.id.tv_auth_status)).getText().toString());
	}

	@Test
	public void theAddressBookNeedsTheSentCodeAndAContact() {
		AddressErifPhoneActivity check = phoneCheck(addressBookEntry(moreTab()));
		String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
		((EditText) check.findViewById(R.id.et_password)).setText(wrong);
		tap(check.findViewById(R.id.btn_commit));
		waitFor(() -> "验证码错误或已过期".equals(toastText()));
		assertEquals(null, shadowOf(check).peekNextStartedActivity());

		((EditText) check.findViewById(R.id.et_password)).setText(server.lastSmsCode(PHONE));
		tap(check.findViewById(R.id.btn_commit));
		AddressBookCommitActivity commit = follow(check, AddressBookCommitActivity.class);
		contacts();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		tap(commit.findViewById(R.id.btn_commit));
		waitFor(() -> "未读取到联系人".equals(toastText()));
		assertEquals(false, commit.isFinishing());
	}
}
