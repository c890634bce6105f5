/*
 * Plays an uploaded level through the online screens with the controller against a local
 * LevelServer: the list, the level page and its car choice, steering and throttle, pause, finish,
 * replay, and the way back. Each test gets its own server and proxy settings, which stopServer
 * removes afterwards.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;

import levelserver.LevelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The online screens driven by the controller against the stand-in server: list, level page, play, pause, finish. */
@RunWith(RobolectricTestRunner.class)
public class ControllerOnlineTest extends ControllerAppTest {
	LevelServer server;

	@Before
	public void startServer() throws Exception {
		server = serveLevels();
	}

	@After
	public void stopServer() {
		stopServing(server);
	}

	@Test
	public void yOpensTheListAndThePadPlaysALevelThrough() throws Exception {
		server.addLevel("First", "amy", OnlineTest.LVL.getBytes());

		MainMenu menu = start(false);
		// The id from online.prk is registered before Y is pressed, so Y can open the list.
		OnlineLevel.fetchUrl("action=register&google_id=" + readLines("online.prk").get(0) + "&username=me");
		tap(RIGHT, () -> menu.menuSelection == 1);
		tap(A, () -> menu.menuSelection == 10);
		OnlineLevel list = tapTo(Y, OnlineLevel.class);
		tap(DOWN, () -> list.selectedIndex == 0);
		assertEquals(0.7f, list.rowLayouts[0].getAlpha(), 0);
		tapTo(A, OnlineSelect.class);
		tapTo(B, OnlineLevel.class);
		OnlineSelect select = tapTo(A, OnlineSelect.class);
		// Moving the car choice changes playerCar.model at once: index 2 gives 201, and index 1
		// gives 208 and puts the tick on slot 1.
		tap(RIGHT, () -> select.carIndex == 2);
		assertEquals(201, GameActivity.playerCar.model);
		tap(LEFT, () -> select.carIndex == 1);
		assertEquals(R.drawable.tick_car1, Shadows.shadowOf(select.carSlotImage1.getDrawable()).getCreatedFromResId());
		assertEquals(208, GameActivity.playerCar.model);
		tapTo(A, OnlinePlay.class);

		// A full left stick gives steering -100, and centring it gives 0.
		assertEquals(-100, steer(-1f));
		assertEquals(0, steer(0f));
		// Pressing key 104 moves rightStickY to 1, which the next frame turns into throttle -100.
		pad().setKeyCode(104, 0);
		until(() -> GameActivity.rightStickY == 1f);
		frame();
		assertEquals(-100, GameActivity.playerCar.throttle);
		pad().setKeyCode(104, 1);
		OnlinePause pause = tapTo(START, OnlinePause.class);
		tap(DOWN, () -> pause.selectedOption == 1);
		tapTo(A, OnlinePlay.class);
		// Driving past x 1250 and coasting finishes the level, and OnlineFinish is then on top.
		drive(1250);
		OnlineFinish finish = top();

		tap(DOWN, () -> finish.selectedIndex == 1);
		tap(DOWN, () -> finish.selectedIndex == 2);
		tap(UP, () -> finish.selectedIndex == 1);
		// With row 1 highlighted, replayView shows alpha 0.5.
		assertEquals(0.5f, finish.replayView.getAlpha(), 0);
		tapTo(A, OnlinePlay.class);
		tapTo(START, OnlinePause.class);
		// B from the pause screen goes back to the same list instance.
		assertEquals(list, tapTo(B, OnlineLevel.class));
		tapTo(B, MainMenu.class);
	}
}
