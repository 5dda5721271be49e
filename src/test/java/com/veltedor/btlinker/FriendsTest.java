package com.veltedor.btlinker;

import static com.veltedor.btlinker.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.hosts.ServerStandIn;
import com.veltedor.lib.update.ServerApi;
import com.veltedor.util.AppUtils;
import com.xinruizhi.btlinker.R;


import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends, fans, the ranking and other users' profiles, signed in as "me" on the stand-in server
 * that also holds Ann (30 km) and Bob (5 km).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * Account names double as e-mail addresses on the profile screen.
	 */
	private static final String ME = "me@mail.example";
	private static final String ANN = "ann@mail.example";
	private static final String BOB = "bob@mail.example";

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final KeepUserPreferences keepUserPreferences = new KeepUserPreferences();
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test; stopping it makes later requests fail.
		server = ServerStandIn.start(ServerStandIn.FOLDER);
		// With external storage mounted, the screens can use the cache they keep there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Distances 0, 30 and 5 decide the ranking order, together with the 12 that the client
		// commits for "me".
		register(ME, "Me", "0");
		register(ANN, "Ann", "30");
		register(BOB, "Bob", "5");
		// The client side of "me" is set separately from the server, with 12 km where the server
		// holds 0.
		UserPreferences.loginName = ME;
		UserPreferences.loginPassword = "secret1";
		UserPreferences.nickname = "Me";
		UserPreferences.kilometer = "12";
		UserPreferences.saveUserInfo();
		// Both the saved login state and the static flag are set, so screens treat "me" as signed
		// in.
		AppUtils.saveLoginState(app, true);
		AppUtils.loggedIn = true;
	}

	@After
	public void tearDown() throws Exception {
		// Stops the server, which also lets a test that called setUp() twice end with a single
		// running server.
		server.stop();
		AppUtils.loggedIn = false;
		// The main screen's check timer outlives the test; with the switch off it rings no bell.
		AppUtils.putPrefString("defend_switch", "false", app);
	}

	private void register(String name, String nickname, String kilometer) {
		// Registers the account, then commits its profile, where kilometer is the distance the
		// ranking sorts by.
		ServerApi.register(app, name, "secret1");
		ServerApi.commitUserInfo(name, "secret1", nickname, "1990-02-03", "women", "160", "52", name,
				"", "Shenzhen", kilometer, "60", "300", "0");
	}

	private static void waitForToast(String text) throws InterruptedException {
		// Polls until the latest toast's text equals the given one.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The launcher's guide, the main screen it opens, its side menu's item and the screen it starts. */
	private <T extends Activity> T fromMenu(int item, Class<T> screen) {
		// The main screen is built from the guide's intent, and the side menu item is clicked on
		// it.
		Robolectric.buildActivity(MainActivity.class, mainFromGuide()).setup().get().findViewById(item).performClick();
		return open(screen);
	}

	/** The screen, built from the next intent started for it. */
	private <T extends Activity> T open(Class<T> screen) {
		Intent intent;
		// Intents for other screens are taken off the queue and lost while searching.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
				return Robolectric.buildActivity(screen, intent).setup().get();
			}
		}
		// Fails when no started intent matched the requested screen.
		throw new AssertionError(screen.getName() + " not started");
	}

	/** Waits for the list to show the rows; the text of each row's view id, joined by '|'. */
	private static void waitForRows(ListView list, int id, String rows) throws InterruptedException {
		// Polls until the joined row texts equal the expected text, e.g. "Ann|Bob".
		await(() -> rows.equals(rows(list, id)));
	}

	/**
	 * A pull up, then the screen's tasks one at a time until the load thread it starts has ended:
	 * its answer is sent and not yet handled.
	 */
	private static void pullUpAndLoad(View refreshView, Supplier<Thread> loadThread) throws InterruptedException {
		// The thread before the pull, compared by reference to spot the new one.
		Thread before = loadThread.get();
		pullUpGesture(refreshView);
		// Runs main-looper tasks one at a time until the screen has started a new load thread, so
		// no more queued work runs than needed.
		while (loadThread.get() == before) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Joining ends the load without idling the looper, so the answer the thread posted back is
		// still queued.
		loadThread.get().join();
	}

	private static String rows(ListView list, int id) {
		StringBuilder text = new StringBuilder();
		// An adapter that is not set yet counts as no rows and gives "".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convert view makes getView() build a fresh row each time.
			View row = list.getAdapter().getView(i, null, list);
			text.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	@Test
	public void friendsLoadFromTheServerAndAddingAKnownAccountShowsItAnUnknownOneIsRefused() throws Exception {
		// Ann is already a friend on the server before the screen loads.
		ServerApi.addFriend(ME, ANN);
		FriendsNoticeListView friends = fromMenu(R.id.right_layout_friends, FriendsNoticeListView.class);
		waitForRows(friends.listView, R.id.tv_friends_nickname, "Ann");
		assertEquals("30", rows(friends.listView, R.id.tv_friends_km));

		// An unknown account is refused by the server.
		friends.searchInput.setText("nobody@mail.example");
		friends.findViewById(R.id.btn_find).performClick();
		waitForToast("No such user");
		friends.searchInput.setText(ANN);
		friends.findViewById(R.id.btn_find).performClick();
		waitForToast("Already your friend");
		// A page that is no answer adds no one.
		ServerApi.serverUrl = ServerApi.baseUrl + "/version.xml";
		friends.searchInput.setText(BOB);
		friends.findViewById(R.id.btn_find).performClick();
		waitForToast("Could not add the friend");
		// Back on the API, the same search adds Bob.
		ServerApi.serverUrl = ServerApi.baseUrl + "/api";
		friends.findViewById(R.id.btn_find).performClick();
		waitForToast("Friend added");
		// The list shows Bob only after a pull reloads it.
		pullUp(friends.refreshView);
		waitForRows(friends.listView, R.id.tv_friends_nickname, "Ann|Bob");
	}

	@Test
	public void deletingAFriendAsksFirstAndClosingTheScreenCommitsAndKeepsTheRest() throws Exception {
		ServerApi.addFriend(ME, ANN);
		ServerApi.addFriend(ME, BOB);
		ActivityController<FriendsNoticeListView> screen = Robolectric.buildActivity(FriendsNoticeListView.class).setup();
		ListView list = screen.get().listView;
		waitForRows(list, R.id.tv_friends_nickname, "Ann|Bob");
		// The row's radio button starts the delete, which asks before removing.
		list.getAdapter().getView(0, null, list).findViewById(R.id.friends_radiobutton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove this friend?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming removes Ann from the list right away, before anything is committed.
		assertEquals("Bob", rows(list, R.id.tv_friends_nickname));

		// The removal reaches the server only once the screen is destroyed.
		screen.pause().stop().destroy();
		// The pattern matches an array holding one object whose username is Bob, so Ann is gone
		// and Bob kept.
		await(() -> ServerApi.getFriendList(ME).matches("\\[\\{[^}]*\"username\":\"" + BOB + "\"[^}]*\\}\\]"));
		// The rest is cached: shown again with the server away.
		server.stop();
		FriendsNoticeListView again = Robolectric.buildActivity(FriendsNoticeListView.class).setup().get();
		assertEquals("Bob", rows(again.listView, R.id.tv_friends_nickname));
	}

	@Test
	public void fansListTheUsersWhoAddedYouAndTheTabLeadsBackToFriends() throws Exception {
		// Bob and Ann follow "me", so both are fans.
		ServerApi.addFriend(BOB, ME);
		ServerApi.addFriend(ANN, ME);
		// Ann following Bob must not add anyone to "me"'s fans.
		ServerApi.addFriend(ANN, BOB);
		FriendsNoticeListView friends = Robolectric.buildActivity(FriendsNoticeListView.class).setup().get();
		friends.findViewById(R.id.linearLayout_fans).performClick();
		// The fans tab closes the friends screen and starts the fans screen.
		assertTrue(friends.isFinishing());
		FriendsFansListView fans = open(FriendsFansListView.class);
		waitForRows(fans.listView, R.id.tv_friends_nickname, "Ann|Bob");
		// Fans rows hide the radio button, so no fan can be removed.
		assertEquals(View.INVISIBLE, fans.listView.getAdapter().getView(0, null, fans.listView)
				.findViewById(R.id.friends_radiobutton).getVisibility());
		// A pull's entries reach the list on the screen's thread, not before.
		List shown = fans.items;
		pullUpAndLoad(fans.refreshView, () -> fans.loadThread);
		// The items list object is unchanged while the answer is still queued, so the list is not
		// replaced from the load thread.
		assertSame(shown, fans.items);
		waitForRows(fans.listView, R.id.tv_friends_nickname, "Ann|Bob");

		fans.findViewById(R.id.friends_tab_notices).performClick();
		assertTrue(fans.isFinishing());
		open(FriendsNoticeListView.class);
	}

	@Test
	public void rankingCommitsYourDistanceOrdersUsersByDistanceAndShowsYourRank() throws Exception {
		// Opens the ranking through the main screen's side menu, as a user does.
		RankingActivity ranking = fromMenu(R.id.right_layout_rank, RankingActivity.class);
		// "Me" shows 12 km although the server registered 0, so opening the ranking committed the
		// client's distance before it loaded, and the order 30, 12, 5 follows.
		waitForRows(ranking.rankListView, R.id.tv_ranking_nickname, "Ann|Me|Bob");
		assertEquals("1|2|3", rows(ranking.rankListView, R.id.tv_rank_ranking));
		assertEquals("30|12|5", rows(ranking.rankListView, R.id.tv_ranking_km));
		assertEquals("Me", text(ranking, R.id.tv_ranking_my_nickname));
		assertEquals("2", text(ranking, R.id.tv_ranking_my_rank));
		assertEquals("12", text(ranking, R.id.tv_ranking_my_km));
		// The user's rank is also saved in UserPreferences.
		assertEquals("2", UserPreferences.rankTop);
	}

	@Test
	public void aPullAfterAFailedLoadLoadsTheFriendsOnceTheServerIsBack() throws Exception {
		ServerApi.addFriend(ME, ANN);
		FriendsNoticeListView friends = Robolectric.buildActivity(FriendsNoticeListView.class).setup().get();
		waitForRows(friends.listView, R.id.tv_friends_nickname, "Ann");
		server.stop();
		// The pull fails with the server stopped, and a toast says so.
		pullUp(friends.refreshView);
		waitForToast("Could not load the friends");
		// Starts a new server and registers the accounts again, then adds both friends on it.
		setUp();
		ServerApi.addFriend(ME, ANN);
		ServerApi.addFriend(ME, BOB);
		List shown = friends.items;
		pullUpAndLoad(friends.refreshView, () -> friends.loadThread);
		// As with fans, the items list is not replaced before the screen's thread handles the
		// answer.
		assertSame(shown, friends.items);
		waitForRows(friends.listView, R.id.tv_friends_nickname, "Ann|Bob");
	}

	/** The ranking's row, clicked (after a pull that fails, if asked): the intent it starts the profile screen with. */
	private Intent fromRanking(int row, boolean failedPullFirst) throws Exception {
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		ListView list = ranking.rankListView;
		// The rows are in ranking order: Ann at 0, "me" at 1, Bob at 2.
		waitForRows(list, R.id.tv_ranking_nickname, "Ann|Me|Bob");
		if (failedPullFirst) {
			// Stops the server so the pull fails before the row is clicked.
			server.stop();
			pullUp(ranking.pullRefreshView);
			waitForToast("Server is not reachable");
		}
		// Clicks the row with its own view, the way a real click passes it.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// A ranking row must start the profile screen.
		assertEquals(UserInfoDetail.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aRankingRowOpensThatUsersDetailsAndFollowingAddsTheFriend() throws Exception {
		UserInfoDetail ann = Robolectric.buildActivity(UserInfoDetail.class, fromRanking(0, false)).setup().get();
		// Waits for the profile load, then checks every field the commit in register() set.
		await(() -> "Ann".equals(text(ann, R.id.et_name)));
		assertEquals("1990-02-03", text(ann, R.id.tv_birthday));
		assertEquals("160", text(ann, R.id.et_height));
		assertEquals("52", text(ann, R.id.et_weight));
		assertEquals(ANN, text(ann, R.id.et_Email));
		assertEquals("Shenzhen", text(ann, R.id.et_City));
		// The loading dialog is dismissed once the profile is shown.
		assertFalse(ann.loadingDialog.isShowing());

		ann.findViewById(R.id.btn_commit).performClick();
		// Following on the profile screen adds Ann to "me"'s friends on the server.
		waitForToast("You now follow this user");
		assertTrue(ServerApi.getFriendList(ME).contains("\"username\":\"" + ANN + "\""));
	}

	@Test
	public void aProfileBroughtBackInANewProcessSetsUpItsImageLoaderAndShowsTheUser() throws Exception {
		Intent intent = fromRanking(0, false);
		// A new process: no list has set up the image loader.
		ImageLoader.getInstance().destroy();
		UserInfoDetail ann = Robolectric.buildActivity(UserInfoDetail.class, intent).setup().get();
		await(() -> "Ann".equals(text(ann, R.id.et_name)));
	}

	@Test
	public void rankingRowsStillOpenAfterAFailedPull() throws Exception {
		// Row 1 opens a profile even after the failed pull.
		fromRanking(1, true);
	}

	@Test
	public void aProfileSaysTheServerIsAwayRatherThanShowingTheLastAnswer() throws Exception {
		// The ranking's last call was answered "success"; the profile's request then fails.
		Intent intent = fromRanking(2, false);
		// The ranking has loaded; the profile's own request then meets the stopped server.
		server.stop();
		UserInfoDetail bob = Robolectric.buildActivity(UserInfoDetail.class, intent).setup().get();
		waitForToast("Server is not reachable");
		// The name field stays empty rather than showing data from the ranking's answer.
		assertEquals("", text(bob, R.id.et_name));
	}

	@Test
	public void theAddFriendPopupFollowsAKnownAccountAndRefusesAnEmptyOne() throws Exception {
		AddFriendsWindow popup = Robolectric.buildActivity(AddFriendsWindow.class).setup().get();
		popup.findViewById(R.id.btn_ok).performClick();
		// OK with an empty account is refused before any request.
		assertEquals("Enter the friend's account", ShadowToast.getTextOfLatestToast());
		((TextView) popup.findViewById(R.id.friends_edit_account)).setText(BOB);
		// A page that is no answer adds no one, and the popup stays.
		ServerApi.serverUrl = ServerApi.baseUrl + "/version.xml";
		// The non-API page makes the add fail, and the popup stays open.
		popup.findViewById(R.id.btn_ok).performClick();
		waitForToast("Could not add the friend");
		assertFalse(popup.isFinishing());
		ServerApi.serverUrl = ServerApi.baseUrl + "/api";
		popup.findViewById(R.id.btn_ok).performClick();
		// Back on the API, the add succeeds and the popup closes itself.
		await(popup::isFinishing);
		assertEquals("Friend added", ShadowToast.getTextOfLatestToast());
		// Bob's fans now include "me", so the follow reached the server.
		assertTrue(ServerApi.getFans(BOB).contains("\"username\":\"" + ME + "\""));
	}
}
