/*
 * Drives the login, other-platform sign-in, registration and password-recovery screens under
 * Robolectric against a ServerStandIn started fresh before each test and stopped after it. Tests
 * move between screens by taking the next started intent off the application's shadow and building
 * that activity from it, so a click must start the screen before open is called. Server and mail
 * answers come back off the main thread, so most results are polled with await on the latest toast
 * or on a screen finishing, not checked at once. Static fields of UserPreferences, AppUtils,
 * LoginActivity and ServerApi are set directly and act as state shared between each test and the
 * screens it drives.
 */
package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.hosts.ServerStandIn;
import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;
import com.xinruizhi.btlinker.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/**
 * Login, sign-in with another account, registration and password recovery, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The single Robolectric application. Started intents, toasts and preferences written by the
	 * screens under test are all read back through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final KeepUserPreferences keepUserPreferences = new KeepUserPreferences();
	/**
	 * Replaced in every setUp. Some tests stop it midway to make the screens meet a server that
	 * does not answer.
	 */
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a newly started server over ServerStandIn.FOLDER before any screen is
		// built, so every request a screen makes has somewhere to go.
		server = ServerStandIn.start(ServerStandIn.FOLDER);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// The main screen's check timer outlives the test; with the switch off it rings no bell.
		AppUtils.putPrefString("defend_switch", "false", app);
	}

	/**
	 * Screens show their toasts from answer callbacks that run later, so this polls with await
	 * until the latest toast has exactly this text.
	 */
	private static void waitForToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen, built from the next intent started for it. */
	private <T extends Activity> T open(Class<T> screen) {
		Intent intent;
		// Drains the started-intent queue in order and drops intents for other screens along the
		// way, so those intents cannot be opened afterwards. An empty queue ends in the
		// AssertionError below.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
				// setup() runs create, start and resume with the found intent, so the screen reads
				// that intent's extras just as it would on a device.
				return Robolectric.buildActivity(screen, intent).setup().get();
			}
		}
		throw new AssertionError(screen.getName() + " not started");
	}

	private static LoginActivity openLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void typeLogin(LoginActivity login, String account, String password) {
		login.accountInput.setText(account);
		login.passwordInput.setText(password);
		// Both fields are filled before the click because the login button reads them at click
		// time.
		login.findViewById(R.id.login_btn_login).performClick();
	}

	private static void typeRegister(RegisterActivity register, String name, String password,
			String confirm) {
		((TextView) register.findViewById(R.id.name)).setText(name);
		((TextView) register.findViewById(R.id.password)).setText(password);
		((TextView) register.findViewById(R.id.confirmpwd)).setText(confirm);
		register.findViewById(R.id.register_btn).performClick();
	}

	/** Ann, registered with her profile, as another phone of hers would have left her. */
	private void registerAnn() {
		// Goes to ServerApi directly and skips the screens. The profile committed next is what
		// fills the user card later, for example "160" becoming "Height: 160cm".
		ServerApi.register(app, "ann@mail.example", "secret1");
		ServerApi.commitUserInfo("ann@mail.example", "secret1", "Ann", "1990-02-03", "women", "160",
				"52", "ann@mail.example", "", "Shenzhen", "0", "60", "300", "0");
	}

	/** The launcher's guide, its start button on the last page, then the main screen it opens. */
	private static ActivityController<MainActivity> openMain() {
		// mainFromGuide, from Screens, gives the intent the guide's start button would send.
		return Robolectric.buildActivity(MainActivity.class, mainFromGuide()).setup();
	}

	@Test
	public void loginFromTheMenuFillsTheUserCardAndAWrongPasswordIsRefused() throws Exception {
		registerAnn();
		ActivityController<MainActivity> main = openMain();
		// While logged out, this menu entry starts LoginActivity, which open picks up next.
		main.get().findViewById(R.id.right_layout_exit).performClick();
		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, "ann@mail.example", "secret2");
		waitForToast("Wrong password");
		// A refused password leaves the login screen open, so the second attempt below can reuse
		// it.
		assertFalse(login.isFinishing());
		typeLogin(login, "ann@mail.example", "secret1");
		await(login::isFinishing);
		assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
		assertTrue(AppUtils.isLoggedIn(app));
		// Pausing and resuming makes the main screen redraw its card with the login now in place;
		// the assertions only hold after this.
		main.pause().resume();
		assertEquals("Ann", text(main.get(), R.id.textView_login_name));
		assertEquals("Height: 160cm", text(main.get(), R.id.textView_login_stature));
		assertEquals("Weight: 52kg", text(main.get(), R.id.textView_login_weight));
		assertEquals("Exit", text(main.get(), R.id.textView_exit));
	}

	@Test
	public void anAccountWithoutAProfileLogsInAfterAnotherUserAndTheCardDropsTheirProfile() throws Exception {
		registerAnn();
		ServerApi.register(app, "bob@mail.example", "secret1");
		typeLogin(openLogin(), "ann@mail.example", "secret1");
		waitForToast("Login successful");
		// Clears the login flag so the main screen shows its login entry again while the first
		// account's data stays behind.
		AppUtils.saveLoginState(app, false);
		ActivityController<MainActivity> main = openMain();
		main.get().findViewById(R.id.right_layout_exit).performClick();
		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, "bob@mail.example", "secret1");
		await(login::isFinishing);
		main.pause().resume();
		// The second account has no profile, so the card holds no name of the first account. The
		// labels keep their units with nothing between, as in "Height: cm".
		assertEquals("", text(main.get(), R.id.textView_login_name));
		assertEquals("Height: cm", text(main.get(), R.id.textView_login_stature));
		assertEquals("Weight: kg", text(main.get(), R.id.textView_login_weight));
	}

	@Test
	public void loginRefusesAnEmptyFieldOrAHashAndSaysWhenTheServerIsAway() throws Exception {
		LoginActivity login = openLogin();
		// The empty-field check answers synchronously, so no await is needed.
		typeLogin(login, "", "secret1");
		assertEquals("Account or password cannot be empty", ShadowToast.getTextOfLatestToast());
		// Both checks produce the same text. Resetting means the next assertion sees a toast from
		// the second click, not the one left over from the first.
		ShadowToast.reset();
		typeLogin(login, "ann@mail.example", "sec#ret1");
		assertEquals("Account or password cannot be empty", ShadowToast.getTextOfLatestToast());
		// The last answer ("success") is not taken for the one that never came.
		ServerApi.register(app, "bob@mail.example", "secret1");
		server.stop();
		// With the server stopped, this request gets no answer at all and must not count as a
		// login.
		typeLogin(login, "bob@mail.example", "secret1");
		waitForToast("URL validation failed");
		assertFalse(AppUtils.isLoggedIn(app));
	}

	@Test
	public void aPhoneWithoutAMobileRadioLogsInOverWifi() throws Exception {
		registerAnn();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network info and a connected Wi-Fi one. Login must go ahead on Wi-Fi alone.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		typeLogin(openLogin(), "ann@mail.example", "secret1");
		waitForToast("Login successful");
	}

	@Test
	public void rememberPasswordFillsAndClearsTheFields() {
		// Set before the screen is built because the screen fills its fields from these values
		// when it is created.
		UserPreferences.loginName = "ann@mail.example";
		UserPreferences.loginPassword = "secret1";
		UserPreferences.rememberPassword = true;
		LoginActivity login = openLogin();
		assertEquals("secret1", login.passwordInput.getText().toString());
		CheckBox remember = (CheckBox) login.findViewById(R.id.login_cb_savepwd);
		// Unchecking clears both fields and the flag in preferences. Checking again restores the
		// saved account name.
		remember.performClick();
		assertEquals("", login.accountInput.getText().toString());
		assertEquals("", login.passwordInput.getText().toString());
		assertFalse(UserPreferences.rememberPassword);
		remember.performClick();
		assertEquals("ann@mail.example", login.accountInput.getText().toString());
		assertTrue(UserPreferences.rememberPassword);
	}

	@Test
	public void anotherAccountsSignInEndsLoggedInAsItsUserNowAndLater() throws Exception {
		// Runs twice: the first round's sign-in registers the platform user on the server, and the
		// second round finds that user already there.
		for (int time = 0; time < 2; time++) {
			AppUtils.saveLoginState(app, false);
			LoginActivity login = openLogin();
			login.findViewById(R.id.lay_otherlogin).performClick();
			assertTrue(login.loginPopup.isShowing());
			GridView platforms = (GridView) login.loginPopup.getContentView()
					.findViewById(R.id.login_gridView);
			// The popup offers four platforms; index 0 is the one clicked.
			assertEquals(4, platforms.getAdapter().getCount());
			// The first sign-in registers the user on the server, a later one finds it there.
			platforms.performItemClick(null, 0, 0);
			await(login::isFinishing);
			assertTrue(AppUtils.isLoggedIn(app));
			// Login name, nickname and sex come from the first platform's account, whether it was
			// just registered or found.
			assertEquals("SinaWeibo10001", UserPreferences.loginName);
			assertEquals("Band user", UserPreferences.nickname);
			assertEquals("men", UserPreferences.sex);
		}
	}

	@Test
	public void aWrongPasswordAfterAnotherAccountsSignInIsRefused() throws Exception {
		registerAnn();
		LoginActivity login = openLogin();
		login.findViewById(R.id.lay_otherlogin).performClick();
		((GridView) login.loginPopup.getContentView().findViewById(R.id.login_gridView)).performItemClick(null, 0, 0);
		await(login::isFinishing);
		AppUtils.saveLoginState(app, false);
		// An earlier platform sign-in must not let a wrong password through for a registered
		// account.
		typeLogin(openLogin(), "ann@mail.example", "secret2");
		waitForToast("Wrong password");
		assertFalse(AppUtils.isLoggedIn(app));
	}

	@Test
	public void anotherAccountsSignInHeldByTheServerUnderAnotherPasswordIsRefused() throws Exception {
		// The server already holds the first platform's account name under a different password,
		// so the sign-in's password does not match.
		ServerApi.register(app, "SinaWeibo10001", "another");
		// Set directly so the check below shows the failed sign-in set nothing.
		AppUtils.loggedIn = false;
		LoginActivity login = openLogin();
		login.findViewById(R.id.lay_otherlogin).performClick();
		((GridView) login.loginPopup.getContentView().findViewById(R.id.login_gridView)).performItemClick(null, 0, 0);
		waitForToast("Wrong password");
		assertFalse(login.isFinishing());
		assertFalse(AppUtils.loggedIn);
	}

	@Test
	public void registerRefusesABadAddressRegistersAGoodOneThenSaysItExists() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_btn_zhuce).performClick();
		RegisterActivity register = open(RegisterActivity.class);
		// A name without an e-mail form is refused before anything is sent to the server.
		typeRegister(register, "runner", "secret1", "secret1");
		assertEquals("Tip: register with an e-mail address", ShadowToast.getTextOfLatestToast());
		typeRegister(register, "bob@mail.example", "secret1", "secret1");
		assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// The first screen is finishing after the successful registration, so a new one is built
		// to register the same name again.
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		typeRegister(register, "bob@mail.example", "secret1", "secret1");
		assertEquals("User name already exists", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerRefusesAHashUnequalPasswordsAndEmptyFieldsAndSaysWhenTheServerIsAway() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The '#' check comes before the password comparison, so the first click stops there.
		typeRegister(register, "bob#@mail.example", "secret1", "secret1");
		assertEquals("Tip: the user info must not contain #", ShadowToast.getTextOfLatestToast());
		typeRegister(register, "bob@mail.example", "secret1", "secret2");
		assertEquals("The repeated password is not the same as the first one",
				ShadowToast.getTextOfLatestToast());
		// Two empty passwords are equal, so they pass the comparison and reach the empty-field
		// check instead.
		typeRegister(register, "bob@mail.example", "", "");
		assertEquals("User and password cannot be empty", ShadowToast.getTextOfLatestToast());
		server.stop();
		typeRegister(register, "bob@mail.example", "secret1", "secret1");
		// Registration answers within the click itself; the toast is asserted with no await, even
		// with the server stopped.
		assertEquals("Registration failed", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgotPasswordMailsTheStoredPasswordToTheAccountsAddress() throws Exception {
		List<String> mails = new ArrayList<String>();
		CountDownLatch held = new CountDownLatch(1);
		// Port 0 lets the system pick a free loopback port, read back below through
		// getPortAllocated.
		SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
				.simpleMessageListener(new SimpleMessageListener() {
					@Override
					public boolean accept(String from, String recipient) {
						return true;
					}

					@Override
					public void deliver(String from, String recipient, InputStream data)
							throws IOException {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// The whole message is read before waiting, so the client has finished
						// sending while delivery is held open.
						data.transferTo(out);
						// The server takes its time; the screen does not wait for it.
						try {
							// Holds delivery for up to five seconds until the test releases the
							// latch. This shows the screen returns from the click before the mail
							// is stored.
							held.await(5, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							throw new IOException(e);
						}
						mails.add(recipient + "\n" + out.toString("UTF-8"));
					}
				}).build();
		smtp.start();
		try {
			// Points the screen's mail sending at the local SMTP server on its allocated port.
			LoginActivity.mailServerHost = "127.0.0.1";
			LoginActivity.mailServerPort = String.valueOf(smtp.getPortAllocated());
			UserPreferences.loginName = "runner";
			LoginActivity login = openLogin();
			login.findViewById(R.id.login_forgot_password).performClick();
			// "runner" is not an e-mail address, so nothing is sent and no mail reaches the list.
			assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
			UserPreferences.loginName = "ann@mail.example";
			UserPreferences.loginPassword = "secret1";
			login.findViewById(R.id.login_forgot_password).performClick();
			// The click has returned while delivery is still held, so the list is still empty.
			assertTrue(mails.isEmpty());
			// Releases the held delivery, after which the screen reports the send.
			held.countDown();
			waitForToast("Password sent");
			// A mail server that takes no mail: the screen says so.
			smtp.stop();
			login.findViewById(R.id.login_forgot_password).performClick();
			waitForToast("Send error");
		} finally {
			// Runs even when an assertion fails, so the SMTP server's port is never left open.
			smtp.stop();
		}
		// Only the second click delivered. The first was refused, and the third met a stopped
		// server.
		assertEquals(1, mails.size());
		assertTrue(mails.get(0), mails.get(0).startsWith("ann@mail.example\n"));
		assertTrue(mails.get(0), mails.get(0).contains("Your password is secret1"));
	}

	@Test
	public void forgotPasswordScreenShowsTheServersAnswer() throws Exception {
		ServerApi.register(app, "ann@mail.example", "secret1");
		UserPreferences.loginName = "ann@mail.example";
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup()
				.get();
		// With the input empty, the screen refuses before making any request.
		forgot.okButton.performClick();
		assertEquals("E-mail cannot be empty", ShadowToast.getTextOfLatestToast());
		// No '@', so the address is refused as malformed.
		forgot.forgotInput.setText("ann.mail.example");
		forgot.okButton.performClick();
		assertEquals("Please enter a correct e-mail address", ShadowToast.getTextOfLatestToast());
		forgot.forgotInput.setText("ann@mail.example");
		forgot.okButton.performClick();
		await(forgot::isFinishing);
		assertEquals("User info saved", ShadowToast.getTextOfLatestToast());
		assertFalse(forgot.progressDialog.isShowing());
		// The server keeps the text it received as account and address joined by '|'.
		assertEquals(Arrays.asList("ann@mail.example|ann@mail.example"), server.texts());
		server.stop();
		// The main screen's check timer outlives the test; with the switch off it rings no bell.
		AppUtils.putPrefString("defend_switch", "false", app);
		forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		forgot.forgotInput.setText("ann@mail.example");
		forgot.okButton.performClick();
		// With the server stopped, the screen reports the failure and stays open.
		waitForToast("User info could not be saved");
		assertFalse(forgot.isFinishing());
	}

	@Test
	public void forgotPasswordScreenShowsTheFailureForTheServersFail() throws Exception {
		// An account the server never registered, so the server's answer is a failure.
		UserPreferences.loginName = "nobody@mail.example";
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		forgot.forgotInput.setText("nobody@mail.example");
		forgot.okButton.performClick();
		waitForToast("User info could not be saved");
		assertFalse(forgot.isFinishing());
		// The dialog goes, so the address can be sent again; a page that is no answer fails too.
		assertFalse(forgot.progressDialog.isShowing());
		ShadowToast.reset();
		// Points requests at the version.xml page. What comes back is a page, not an answer, and
		// must fail the same way.
		ServerApi.serverUrl = ServerApi.baseUrl + "/version.xml";
		forgot.okButton.performClick();
		waitForToast("User info could not be saved");
		assertFalse(forgot.isFinishing());
	}

	@Test
	public void okLoginScreenClosesByEitherButton() {
		// Each button gets its own new screen, since one click already finishes the screen it is
		// on.
		for (int button : new int[] {R.id.btn_exit_ok, R.id.btn_exit_cancel}) {
			OkLoginActivity ok = Robolectric.buildActivity(OkLoginActivity.class).setup().get();
			ok.findViewById(button).performClick();
			assertTrue(ok.isFinishing());
		}
	}
}
