/*
 * Tests the online menu paths against the level server that OnlineTest starts. They cover the
 * username prompt when the server does not know the id in online.prk, renaming from Options, the
 * level list with its twenty-row pages and sort buttons, and how error answers are shown. Server
 * state is seeded through server.addLevel and through OnlineLevel.fetchUrl queries sent under
 * other ids. Each screen is reached by clicks, with next or nextController starting the activity
 * the previous one asked for.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

/** Login, registration, renaming and the online level list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLevelsTest extends OnlineTest {
	static final String NO_CONNECTION = "Error: No active internet connection found";
	static final String TAKEN = "Error: This username is already used. Please enter another username.";

	@Test
	public void unknownIdRegistersATakenNameNoThenAFreeOneAndTheListOpens() throws Exception {
		// Another id takes the name alice first, so the dialog's first attempt is refused.
		OnlineLevel.fetchUrl("action=register&google_id=other&username=alice");
		server.addLevel("First", "other", LVL.getBytes());
		MainMenu menu = startApp();
		String id = readLines("online.prk").get(0);
		chooseOnline(menu);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter Username", Shadows.shadowOf(ask).getTitle());

		enterName("alice");
		assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());
		// A refusal opens a new dialog and starts no activity.
		assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());

		enterName("bob");
		// Only the accepted name is stored, as the file's second line after the id.
		assertEquals(Arrays.asList(id, "bob"), readLines("online.prk"));
		assertEquals("bob", server.username(id));
		OnlineLevel list = next(menu);
		// A row reads level id, title and the owner's registered name: the owner id other shows as
		// alice.
		assertEquals("1.First by alice", row(list, 0));

		// With the name now known, choosing Online Levels skips the dialog and opens the list.
		MainMenu again = startApp();
		chooseOnline(again);
		assertEquals(OnlineLevel.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsRegistersThenRenamesAndShowsTheServersRefusal() throws Exception {
		OnlineLevel.fetchUrl("action=register&google_id=other&username=alice");
		MainMenu menu = startApp();
		String id = readLines("online.prk").get(0);
		menu.findViewById(R.id.options).performClick();
		Options options = next(menu);
		TextView label = options.findViewById(R.id.opt_name);

		// The id has no name yet, so this first change registers it.
		options.findViewById(R.id.opt_change).performClick();
		enterName("bob");
		assertEquals("Current Username: bob", label.getText().toString());
		assertEquals("bob", server.username(id));

		options.findViewById(R.id.opt_change).performClick();
		enterName("carl");
		assertEquals("Current Username: carl", label.getText().toString());
		assertEquals(Arrays.asList(id, "carl"), readLines("online.prk"));
		assertEquals("carl", server.username(id));

		// alice belongs to another id, so the refusal leaves the label, the file and the server on
		// carl.
		options.findViewById(R.id.opt_change).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		enterName("alice");
		assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());
		assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Current Username: carl", label.getText().toString());
		assertEquals("carl", server.username(id));
	}

	@Test
	public void listPagesByTwentyAndSortsByDateMarkAndOwnLevels() throws Exception {
		MainMenu menu = startApp();
		String id = register("me");
		// Levels get ids 1 to 25 in order; only level 3 belongs to this player.
		for (int i = 1; i <= 25; i++) server.addLevel("L" + i, i == 3 ? id : "other", LVL.getBytes());
		// The only vote, so level 7 leads the best-rated order.
		OnlineLevel.fetchUrl("action=vote&google_id=other&level_id=7&mark=5");
		chooseOnline(menu);
		OnlineLevel list = next(menu);
		// Newest first: twenty levels, 25 down to 6, plus a Next Page row.
		assertEquals(21, rowCount(list));
		assertEquals("25.L25 by other", row(list, 0));
		assertEquals("Next Page", row(list, 20));

		((ViewGroup) list.findViewById(R.id.online_list)).getChildAt(20).performClick();
		list = next(list);
		// Page two: a Previous Page row, then levels 5 down to 1.
		assertEquals(6, rowCount(list));
		assertEquals("Previous Page", row(list, 0));
		assertEquals("5.L5 by other", row(list, 1));
		assertEquals("1.L1 by other", row(list, 5));
		((ViewGroup) list.findViewById(R.id.online_list)).getChildAt(2).performClick();
		// Child 2 was level 4, so its id became currentLevel and OnlineSelect was asked for.
		assertEquals(4, GameActivity.currentLevel);
		assertEquals(OnlineSelect.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		((ViewGroup) list.findViewById(R.id.online_list)).getChildAt(0).performClick();
		list = next(list);
		assertEquals("25.L25 by other", row(list, 0));

		list.findViewById(R.id.onl_sort_best).performClick();
		list = next(list);
		assertEquals("7.L7 by other", row(list, 0));
		// This button lists only the player's own levels, here level 3.
		list.findViewById(R.id.onl_sort_alp).performClick();
		list = next(list);
		assertEquals(1, rowCount(list));
		assertEquals("3.L3 by me", row(list, 0));
		list.findViewById(R.id.onl_sort_new).performClick();
		list = next(list);
		assertEquals("25.L25 by other", row(list, 0));
	}

	@Test
	public void loginAnswersOtherThanANameOnlyShowAToast() throws Exception {
		MainMenu menu = startApp();
		register("me");
		server.setMaintenance(true);
		chooseOnline(menu);
		assertEquals("The server is under maintenance, please try again in a few minutes.", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());

		// With the server gone, the login request fails and the connection toast shows.
		server.stop();
		chooseOnline(menu);
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void aShortRowAMissingLevelFileAndAListErrorAreBorne() throws Exception {
		MainMenu menu = startApp();
		// Rows are split by ';' and fields by ','; row 7 has only id and title, row 8 has every
		// field.
		HttpServer shortRows = listAnswering("7,Broken;8,Gone,0,bob,3.50");
		chooseOnline(menu);
		ActivityController<OnlineLevel> c = nextController(menu);
		OnlineLevel list = c.get();
		// The missing owner prints as nothing, and the short row gets no background.
		assertEquals("7.Broken by ", row(list, 0));
		assertNull(list.rowLayouts[0].getBackground());
		assertEquals(R.drawable.level_style_uncomplete, Shadows.shadowOf(list.rowLayouts[1].getBackground()).getCreatedFromResId());

		// This server answers the download of level 8 with an empty body, so the select screen
		// shows the storage error and closes.
		list.rowLayouts[1].performClick();
		OnlineSelect select = next(list);
		assertTrue(ShadowToast.showedToast("Error: Please ensure that the SD card is accessible"));
		assertTrue(select.isFinishing());

		// The new server takes over http.proxyPort, so resuming the kept list reloads it from
		// ERROR, which shows the connection toast and closes the list.
		HttpServer error = listAnswering("ERROR");
		c.pause().resume();
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
		chooseOnline(menu);
		assertEquals(0, rowCount(next(menu)));
		shortRows.stop(0);
		error.stop(0);
	}

	@Test
	public void theListWithoutAnIdFileMakesOneAndSendsItsId() throws Exception {
		MainMenu menu = startApp();
		register("me");
		chooseOnline(menu);
		// The id file goes away after the menu's login and before the list starts, so the list
		// writes a new one and sends that id.
		context.deleteFile("online.prk");
		OnlineLevel list = next(menu);
		String id = readLines("online.prk").get(0);
		assertEquals(id, list.googleId);
		assertEquals(id, GameActivity.googleId);
	}

	/** Points the app at a server that logs in as "me", answers the level list with the text and nothing else. */
	private static HttpServer listAnswering(String text) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/parking/script2.php", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			// Any other action, such as a level download, gets an empty body.
			byte[] body = (query.contains("action=levels_list") ? text : query.contains("action=login") ? "me" : "").getBytes();
			// A length of -1 tells HttpServer the reply has no body.
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		// Requests leave through the JVM proxy, so pointing http.proxyPort here sends all later
		// requests to this server.
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		return http;
	}
}
