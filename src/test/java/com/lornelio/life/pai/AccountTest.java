/*
 * Drives the account screens end to end under Robolectric against the BackendServer that
 * AppTestBase starts. It covers SMS-code registration, phone and password login, third-party login
 * through ShareSDK users, password recovery, profile editing, password change, logout and the
 * account balance. Static helpers type into views, click with the main looper idled on both sides,
 * and open each started activity with next or waitNext, so a test walks from page to page as the
 * system would. Login state lives in the static EnjoyApplication.isLogin and in saved preferences,
 * so the flag is reset before every test. The edit field holds the profile editor that modify and
 * save share within one test.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lornelio.life.pai.activitys.*;
import com.lornelio.life.pai.beans.UserInfoResponseBean;
import com.lornelio.life.pai.server.ContentRoutes;
import com.lornelio.life.pai.server.Member;
import com.lornelio.life.pai.utils.LocalData;
import com.lornelio.life.pai.utils.MD5Util;
import com.lornelio.life.pai.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** 注册、登录、第三方登录、找回密码、个人资料、退出登录、账户余额 */
public class AccountTest extends AppTestBase {
	/**
	 * Hash of the password that the seeded members get; login steps type the plain "123456", while
	 * stored values and preferences are compared against this hash.
	 */
	static final String MD5 = MD5Util.parseToMd5("123456");
	private ActivityController<UserInfoEditActivity> edit;

	/**
	 * isLogin is static and outlives a test, so without this reset a test that logs in would leave
	 * the next one already logged in.
	 */
	@Before
	public void loggedOut() {
		EnjoyApplication.isLogin = false;
	}

	/**
	 * Both users stay set until here, which lets a later step in the same test log in again as a
	 * known user; clearing them keeps another test's third-party click on the no-user path.
	 */
	@After
	public void noUser() {
		ShareSDK.setUser(Wechat.NAME, null, null);
		ShareSDK.setUser(QQ.NAME, null, null);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idling before the click runs whatever the page still has queued, and idling after runs the
	 * messages the click posted, so assertions see their effect.
	 */
	static void click(Activity a, int id) {
		idleFor(0);
		a.findViewById(id).performClick();
		idleFor(0);
	}

	/**
	 * Advances the paused main looper clock by ms and runs every message that falls due, such as
	 * countdown ticks; zero only runs what is already due.
	 */
	static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Unlike waitFor alone, each poll also moves looper time on by 200 ms, for conditions that
	 * depend on delayed messages as well as on backend replies.
	 */
	static void waitTicking(final Callable<Boolean> c) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				idleFor(200);
				return c.call();
			}
		});
	}

	static void waitFinish(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Opens the tab with id tabOrder and taps the user area; while logged out the test expects
	 * that tap to start LoginActivity.
	 */
	static LoginActivity loginFromMine() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tabOrder);
		click(main, R.id.userinfo_layout);
		return next(main, LoginActivity.class);
	}

	/**
	 * Opened with the smartprice extra; the tests expect a successful login here to finish the
	 * page without starting MainActivity.
	 */
	static LoginActivity loginFromPrice() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LoginActivity.class).putExtra("smartprice", 1)).setup().get();
	}

	static MainActivity login(LoginActivity login, String phone, String pwd) {
		type(login, R.id.telephone_et, phone);
		type(login, R.id.pwd_et, pwd);
		click(login, R.id.login_btn);
		return waitNext(login, MainActivity.class);
	}

	/**
	 * Gives the platform a user with a unionid and a nickname derived from name, then fills the
	 * complete-profile form. The platform nickname, not the typed name, ends up as the member's
	 * nickName, and the typed name becomes memberName. Polls with waitTicking until the form
	 * starts its next page, then asserts it is UserInfoActivity.
	 */
	static UserInfoActivity complete(String platform, String id, Activity from, int button, String name, String phone) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("unionid", "u-" + id);
		info.put("nickname", "昵" + name);
		ShareSDK.setUser(platform, id, info);
		click(from, button);
		final CompleteProfileActivity cp = waitNext(from, CompleteProfileActivity.class);
		type(cp, R.id.nick_name_et, name);
		type(cp, R.id.phone_et, phone);
		type(cp, R.id.address_et, "中山路1号");
		click(cp, R.id.submit_btn);
		waitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(cp).peekNextStartedActivity() != null;
			}
		});
		return next(cp, UserInfoActivity.class);
	}

	/** 注册：验证码按钮倒计时 60 秒，注册后自动登录并打开个人资料 */
	@Test
	public void registerLogsInAndOpensProfile() {
		String phone = "13700080001", send = "获取验证码";
		LoginActivity login = loginFromMine();
		click(login, R.id.reg_tv);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.tel_et, phone);
		click(reg, R.id.verification_btn);
		waitForToast("验证码已发送");
		// One second after sending, the button shows the remaining seconds; 61 more seconds pass
		// the full 60-second countdown, so the plain label must be back.
		idleFor(1000);
		assertEquals(send + "(59)", text(reg, R.id.verification_btn));
		idleFor(61000);
		assertEquals(send, text(reg, R.id.verification_btn));
		// lastCode is read as the code the server sent to this phone, so the test can type the
		// right code.
		type(reg, R.id.verification_code_et, server.lastCode(phone));
		type(reg, R.id.password_et, "abc12345");
		click(reg, R.id.reg_btn);
		assertEquals(phone, text(waitNext(reg, UserInfoActivity.class), R.id.tel_tv));
		// The server stores the MD5 hash of the password, not the password itself.
		assertEquals(MD5Util.parseToMd5("abc12345"), server.memberByPhone(phone).memberPwd);
	}

	/** 注册被拒：手机号已注册、密码太短、验证码错 */
	@Test
	public void registerRefusals() {
		server.register("13700080002", MD5, "老会员");
		// Opened directly rather than through the login page, since only the refusals are under
		// test.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.tel_et, "13700080002");
		click(reg, R.id.verification_btn);
		waitForToast("该手机号已注册");
		type(reg, R.id.tel_et, "13700080003");
		type(reg, R.id.verification_code_et, "123456");
		// Five characters are refused at once, before any reply is awaited, so the latest toast
		// can be checked without waiting.
		type(reg, R.id.password_et, "12345");
		click(reg, R.id.reg_btn);
		assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
		// No code was ever requested for this phone, so with a valid password the refusal must
		// come from the code, and no member may be created.
		type(reg, R.id.password_et, "123456");
		click(reg, R.id.reg_btn);
		waitForToast("验证码错误");
		assertNull(server.memberByPhone("13700080003"));
	}

	/** 手机号密码登录，“我的”显示姓名，保存手机号和密码 */
	@Test
	public void loginShowsNameOnMine() {
		server.register("13700080004", MD5, "李登录");
		MainActivity main = login(loginFromMine(), "13700080004", "123456");
		assertEquals("李登录", text(main, R.id.mine_username_tv));
		// Both preferences are checked in one assertion; the saved password is the hash, not what
		// was typed.
		assertEquals("13700080004" + MD5, PreferencesUtils.getString(main, "tel") + PreferencesUtils.getString(main, "pwd"));
	}

	/** 密码错提示 login_error；从报价页来的登录成功后回到报价页 */
	@Test
	public void wrongPasswordThenReturnToPrice() {
		server.register("13700080005", MD5, "报价");
		LoginActivity login = loginFromPrice();
		type(login, R.id.telephone_et, "13700080005");
		type(login, R.id.pwd_et, "654321");
		click(login, R.id.login_btn);
		// The wrong-password message comes from a string resource, so it is compared through
		// getString.
		waitForToast(login.getString(R.string.login_error));
		assertFalse(EnjoyApplication.isLogin);
		type(login, R.id.pwd_et, "123456");
		click(login, R.id.login_btn);
		waitFinish(login);
		assertTrue(EnjoyApplication.isLogin);
		// Nothing is started: the page returns to the price screen by finishing, unlike a login
		// from the mine tab.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** 忘记密码：验证码换来短信新密码，用它能登录 */
	@Test
	public void forgottenPasswordThenLogin() {
		String phone = "13700080006";
		server.register(phone, MD5, "王忘记");
		LoginActivity login = loginFromMine();
		click(login, R.id.forget_tv);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		type(forget, R.id.telephone_et, phone);
		click(forget, R.id.verification_btn);
		waitForToast("验证码已发送");
		type(forget, R.id.verification_code_et, server.lastCode(phone));
		click(forget, R.id.check_order_btn);
		waitForToast("新密码已发送到您的手机");
		// After recovery, lastCode holds the new password sent by SMS, and the server must store
		// its hash.
		String pwd = server.lastCode(phone);
		assertEquals(MD5Util.parseToMd5(pwd), server.memberByPhone(phone).memberPwd);
		assertEquals("王忘记", text(login(login, phone, pwd), R.id.mine_username_tv));
	}

	/** 微信新用户完善资料后注册登录，再次微信登录直接进入“我的” */
	@Test
	public void wechatNewUserThenKnownUser() {
		UserInfoActivity info = complete(Wechat.NAME, "wx8", loginFromMine(), R.id.mm_tv, "小明", "13700080011");
		assertEquals("小明13700080011中山路1号", text(info, R.id.name_tv) + text(info, R.id.tel_tv)
				+ text(info, R.id.address_tv));
		Member m = server.memberByPhone("13700080011");
		assertEquals("昵小明 中山路1号", m.nickName + " " + m.address);
		// Only the flag is reset; the platform user from complete is still set, so the second
		// click finds a member that already exists and goes straight to MainActivity.
		EnjoyApplication.isLogin = false;
		LoginActivity again = loginFromMine();
		click(again, R.id.mm_tv);
		assertEquals("小明", text(waitNext(again, MainActivity.class), R.id.mine_username_tv));
	}

	/** 取消授权什么也不变；注册页的 QQ 新用户去完善资料；从报价页来的老用户登录后回报价页 */
	@Test
	public void thirdPartyCancelledRegisterPageAndPriceScreen() throws Exception {
		LoginActivity login = loginFromMine();
		click(login, R.id.qq_tv);
		// Real time passes before the looper is idled, so a reply arriving from outside the main
		// looper would already be queued; with no platform user set, nothing may start and nothing
		// may log in.
		Thread.sleep(300);
		idleFor(100);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing() || EnjoyApplication.isLogin);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		complete(QQ.NAME, "qq8", reg, R.id.qq_tv, "小企", "13700080012");
		assertEquals("小企", server.memberByPhone("13700080012").memberName);
		EnjoyApplication.isLogin = false;
		LoginActivity fromPrice = loginFromPrice();
		// The QQ user set by complete is still there, so this is a known user, and coming from the
		// price screen the page just finishes.
		click(fromPrice, R.id.qq_tv);
		waitFinish(fromPrice);
		assertTrue(EnjoyApplication.isLogin);
		assertNull(shadowOf(fromPrice).getNextStartedActivity());
	}

	/**
	 * Pauses and stops the editor the way the system does when another page covers it; et of 0
	 * means the row has no text field, as with the spinner rows.
	 */
	ModifyActivity modify(int row, int et, String value) {
		edit.get().findViewById(row).performClick();
		edit.pause().stop();
		ModifyActivity m = next(edit.get(), ModifyActivity.class);
		if (et != 0)
			type(m, et, value);
		return m;
	}

	/**
	 * Must follow modify: the editor stopped there is restarted and resumed here, and that return
	 * is where it shows the saved value.
	 */
	void save(ModifyActivity m) {
		click(m, R.id.title_right_btn);
		waitFinish(m);
		edit.restart().resume();
	}

	/**
	 * The spinner's entries arrive from the backend, so the test waits for more than one entry
	 * before choosing index 1 without animation. The short idle lets work posted by the selection
	 * run, such as filling the city spinner for the chosen province.
	 */
	static void choose(final Spinner sp) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sp.getAdapter() != null && sp.getAdapter().getCount() > 1;
			}
		});
		sp.setSelection(1, false);
		idleFor(100);
	}

	/**
	 * Joins the name and five fields with single spaces, so empty fields leave runs of spaces. For
	 * a fresh member, name, phone as nickname, empty sex, phone, empty area and empty address give
	 * "name phone  phone  ", as the first assertion in editProfileItemsAndAvatar expects.
	 */
	static String shown(Activity a) {
		String s = text(a, R.id.name_tv);
		for (int id : new int[] { R.id.nickname_tv, R.id.sex_tv, R.id.tel_tv, R.id.area_tv, R.id.address_tv })
			s += " " + text(a, id);
		return s;
	}

	/**
	 * With the preference "first" set to false and the flag cleared, the test expects
	 * SplashActivity to start MainActivity within two seconds. The flag extra on that intent tells
	 * whether the saved login was used.
	 */
	static Intent nextStart() {
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "first", false);
		EnjoyApplication.isLogin = false;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2000);
		return waitNext(splash, MainActivity.class).getIntent();
	}

	/**
	 * Both preferences must read as empty, and the next start must neither carry the flag extra
	 * nor log in.
	 */
	static void staysLoggedOut(Activity a) {
		assertEquals("", PreferencesUtils.getString(a, "tel") + PreferencesUtils.getString(a, "pwd"));
		assertNull(nextStart().getStringExtra("flag"));
		assertFalse(EnjoyApplication.isLogin);
	}

	/** 个人资料：各项经修改页保存并显示回来，相册选的头像上传后显示 */
	@Test
	public void editProfileItemsAndAvatar() throws Exception {
		String phone = "13700080021", tel = "13700080022";
		// The activity is only created here; loggedIn stores the user before start and resume,
		// which is when the page shows the stored data.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).create();
		loggedIn(c.get(), phone);
		UserInfoActivity info = c.start().resume().get();
		assertEquals("测试0021 " + phone + "  " + phone + "  ", shown(info));
		click(info, R.id.title_right_btn);
		c.pause().stop();
		// The editor is built from the intent the profile page started, and the profile page is
		// stopped as if covered.
		edit = Robolectric.buildActivity(UserInfoEditActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		save(modify(R.id.name_layout, R.id.name_et, "新姓名"));
		save(modify(R.id.address_layout, R.id.detail_area_et, "解放路3号"));
		ModifyActivity m = modify(R.id.nickname_layout, R.id.my_name_et, "小新");
		assertTrue(m.findViewById(R.id.my_name_et).isShown());
		save(m);
		m = modify(R.id.sex_layout, 0, null);
		((Spinner) m.findViewById(R.id.sex_sp)).setSelection(2);
		save(m);
		m = modify(R.id.area_layout, 0, null);
		choose((Spinner) m.findViewById(R.id.province_sp));
		choose((Spinner) m.findViewById(R.id.city_sp));
		save(m);
		// The phone is changed last because the member is then looked up by the new phone, and the
		// saved tel preference must follow the change.
		save(modify(R.id.tel_layout, R.id.tel_et, tel));
		// Sex index 2 shows one label, and index 1 of both the province and the city spinners
		// gives the area text.
		assertEquals("新姓名 小新 女 " + tel + " 北京北京 解放路3号", shown(edit.get()));
		Member mb = server.memberByPhone(tel);
		assertEquals(shown(edit.get()), mb.memberName + " " + mb.nickName + " " + mb.sex + " " + mb.memberPhone + " "
				+ mb.area + " " + mb.address);
		assertEquals(tel, PreferencesUtils.getString(info, "tel"));

		// Storage must read as mounted for the camera option; its intent carries an output file
		// uri whose name may not contain a colon.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(edit.get(), R.id.avatar_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Uri shot = shadowOf(edit.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertFalse(shot.getPath(), shot.getLastPathSegment().contains(":"));// 存储卡上的文件名不能含冒号
		File img = new File(info.getCacheDir(), "pick.png");
		// A few bytes are written to the cache file that stands as the picked image; the picker
		// result below returns its uri.
		Files.write(img.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		click(edit.get(), R.id.avatar_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
		// Delivers the picker's result as the system would; the editor uploads the image and then
		// finishes.
		shadowOf(edit.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		waitFinish(edit.get());
		UserInfoResponseBean.Data u = LocalData.getUserInfo(info);
		// The stored avatar is the server root string from resources followed by the path the
		// server holds, and the name saved earlier must still be there.
		assertEquals(info.getString(R.string.server) + mb.avatar + " 新姓名", u.getAvatar() + " " + u.getMemberName());
		// Restarting the profile page makes it show the stored user again, and the test waits
		// until the avatar image has a drawable.
		c.restart().resume();
		final ImageView avatar = (ImageView) info.findViewById(R.id.avatar_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return avatar.getDrawable() != null;
			}
		});
	}

	/** 改密码：原密码错在页面上提示；改后下次启动用新密码自动登录 */
	@Test
	public void changePasswordThenNextStart() {
		String phone = "13700080023";
		server.register(phone, MD5, "改密码");
		MainActivity main = login(loginFromMine(), phone, "123456");
		click(main, R.id.modify_pwd_tv);
		final ModifyActivity m = next(main, ModifyActivity.class);
		// A wrong old password is reported inline through wrong_tv, not by a toast, so the test
		// waits for that view to show.
		type(m, R.id.old_pass_et, "000000");
		type(m, R.id.new_pass_et, "654321");
		type(m, R.id.again_pass_et, "654321");
		click(m, R.id.compute_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return m.findViewById(R.id.wrong_tv).isShown();
			}
		});
		type(m, R.id.old_pass_et, "123456");
		click(m, R.id.compute_btn);
		waitFinish(m);
		assertEquals(MD5Util.parseToMd5("654321"), server.memberByPhone(phone).memberPwd);
		// A start with saved credentials carries the flag "mine", showing the automatic login used
		// the new password.
		assertEquals("mine", nextStart().getStringExtra("flag"));
	}

	/** 在“我的”和编辑资料页退出登录：清掉手机号和密码，下次启动不再登录 */
	@Test
	public void logoutFromMineAndFromEdit() {
		String phone = "13700080024";
		server.register(phone, MD5, "退出");
		MainActivity main = login(loginFromMine(), phone, "123456");
		// The logout entry shows only while logged in and hides again after logout.
		assertTrue(main.findViewById(R.id.logout_tv).isShown());
		click(main, R.id.logout_tv);
		assertEquals("请登录", text(main, R.id.mine_username_tv));
		assertFalse(main.findViewById(R.id.logout_tv).isShown());
		staysLoggedOut(main);
		main = login(loginFromMine(), phone, "123456");
		click(main, R.id.userinfo_layout);
		UserInfoEditActivity e = next(main, UserInfoEditActivity.class);
		click(e, R.id.logout_btn);
		// Logging out from the editor must start MainActivity; next takes that intent and asserts
		// its class.
		next(e, MainActivity.class);
		staysLoggedOut(main);
	}

	/** 账户余额与转入明细（含新转入的一笔） */
	@Test
	@SuppressWarnings("unchecked")
	public void balanceAndTransfers() {
		String phone = "13800138000";
		// Adds a transfer of 1 for this phone. The expected balance sums every transfer amount
		// across the member's campaigns, seeded or new: amounts "100" and "1" would give "101.00".
		assertTrue(ContentRoutes.get().contribute(phone, 1, "小林"));
		double sum = 0;
		int n = 0;
		for (Map<String, Object> cam : ContentRoutes.get().campaigns)
			if (phone.equals(cam.get("memberPhone")))
				for (Map<String, Object> t : (List<Map<String, Object>>) cam.get("transfers")) {
					sum += Double.parseDouble((String) t.get("amount"));
					n++;
				}
		final int count = n;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Logs in by storing the server's user data directly, without going through the login
		// page.
		LocalData.setUserInfo(main, server.userData(phone, UserInfoResponseBean.Data.class));
		EnjoyApplication.isLogin = true;
		click(main, R.id.tabOrder);
		click(main, R.id.my_account_tv);
		final MyAccountActivity acc = next(main, MyAccountActivity.class);
		final String balance = String.format("%.2f", sum);
		waitTicking(new Callable<Boolean>() {
			public Boolean call() {
				return balance.equals(text(acc, R.id.account_balance_tv));
			}
		});
		click(acc, R.id.account_detail_tv);
		// Once the list has one row per transfer counted above, the first row must show the
		// transfer just added with its campaign title.
		final ListView lv = next(acc, AccountDetailListActivity.class).mListview;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == count;
			}
		});
		String first = shownTexts(lv.getAdapter().getView(0, null, lv));
		assertTrue(first, first.contains("小林转入") && first.contains("来自新居祝福：整屋空气检测"));
	}
}
