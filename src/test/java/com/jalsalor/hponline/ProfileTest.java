package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.entity.VipInfo;
import com.jalsalor.hponline.hq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Profile and security: the member centre, personal info, passwords, real name, VIP level, certificate. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHost.startServer();
		UskyApplication.VIPINFO = new VipInfo();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in and opens the member centre from the home tab's title icon. */
	private static MemberInfoActivity memberCentre(String account, String password) {
		MainActivity home = AppHost.loggedIn(account, password);
		home.findViewById(R.id.title_two_login).performClick();
		return follow(home, MemberInfoActivity.class);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void memberCentreShowsTheUsersStatuses() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		waitFor(() -> text(centre, R.id.digital_certificate_status).equals("已签署"));
		waitFor(() -> text(centre, R.id.vip_lev_status).equals("普通会员"));
		assertEquals("小张", text(centre, R.id.my_nick_name));
		assertEquals("demo", text(centre, R.id.tv_member_name));
		assertEquals("已实名认证", text(centre, R.id.realName_status));
		assertEquals("已认证", text(centre, R.id.card_band_status));
	}
}
