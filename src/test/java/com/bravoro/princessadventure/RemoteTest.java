/*
 * Drives the game with the phone remote's Phone helper. The tests check which screen or place
 * connects, taps, swipes and pans lead to, how they move the player and the on-screen knob, the
 * settings each screen gives SbrcManager, and the analytics lines logged under the UMGameAgent
 * tag. A phone event can act without any frame drawn, as the guide steps after a tap show, while
 * keys still need frames.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.android.Player;
import com.bravoro.princessadventure.android.PlayerHP;
import com.bravoro.princessadventure.android.PlayerUI;
import com.bravoro.princessadventure.screen.GameGuideScreen;
import com.bravoro.princessadventure.screen.GameMenuScreen;
import com.bravoro.princessadventure.screen.GameRcGuideScreen;
import com.bravoro.princessadventure.screen.GameStartScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Phone;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.events.PanState;

public class RemoteTest extends GameHarness {
	private static List<String> analytics() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
			events.add(item.msg);
		}
		return events;
	}

	/**
	 * Counts exact matches only, so a longer message that starts the same way is not counted.
	 */
	private static int count(String event) {
		int n = 0;
		for (String e : analytics()) {
			n += e.equals(event) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void phonesConnectingOnTheGuideScreenOpenTheMenuOnce() {
		start();
		frames(1);
		connectPhone();
		connectPhone();
		frames(1);
		Screen menu = screen();
		assertTrue(menu instanceof GameMenuScreen);
		// The menu's client is told of both phones; a second menu would tell it twice more.
		assertEquals(2, count("onEventBegin bravoro_link"));
		// Three more frames show that no later frame replaces this menu.
		frames(3);
		assertSame(menu, screen());
	}

	@Test
	public void aMenuTapStartsTheGameAndTheDeviceIdBecomesThePlayers() {
		start();
		UUID id = UUID.randomUUID();
		Phone phone = connectPhone(id);
		frames(1);
		phone.tap();
		GameWorldMapScreen map = until(GameWorldMapScreen.class, 10);
		seconds(1.2f);
		phone.tap();
		GameGuideScreen guide = until(GameGuideScreen.class, 10);
		// Both the map and the guide level keep the tapping phone's device id as a string.
		assertEquals(id.toString(), (String) field(map, "uuid"));
		assertEquals(id.toString(), (String) field(guide, "uuids"));
		seconds(1.2f);
		phone.tap();
		seconds(1.2f);
		float x = Player.playerCenterX;
		// With a phone connected, the left key that moves the player in GuideLevelTest leaves it
		// in place here.
		down(Keys.DPAD_LEFT);
		frames(10);
		up(Keys.DPAD_LEFT);
		assertEquals(x, Player.playerCenterX, 0);
	}

	@Test
	public void swipesWalkTheMapExceptDuringTheUnlockAndATapEnters() {
		openLevel(2, 2);
		press(Keys.NUM_8);
		seconds(1);
		press(Keys.ENTER);
		GameWorldMapScreen map = until(GameWorldMapScreen.class, 10);
		Phone phone = connectPhone();
		// Back swipe (180) while the unlock plays: the place stays 2 instead of going to 1.
		phone.swipe(180);
		assertEquals(2, (int) field(map, "nowPlaceNums"));
		seconds(6);
		assertFalse(field(map, "playUnLocks"));
		// 90 moves neither way, 10 moves forward and 180 back.
		phone.swipe(90);
		seconds(1.5f);
		assertEquals(2, (int) field(map, "nowPlaceNums"));
		phone.swipe(10);
		seconds(1.5f);
		assertEquals(3, (int) field(map, "nowPlaceNums"));
		phone.swipe(180);
		seconds(1.5f);
		assertEquals(2, (int) field(map, "nowPlaceNums"));
		phone.tap();
		frames(1);
		phone.swipe(10); // too late: the place is chosen
		GameStartScreen level = until(GameStartScreen.class, 10);
		assertEquals(2, (int) field(level, "levels"));
	}

	/**
	 * A copy, so a saved rest value stays fixed whatever getJoystick2Pos hands back.
	 */
	private static Vector2 knob(PlayerUI ui) {
		return new Vector2(ui.getJoystick2Pos());
	}

	@Test
	public void inTheGuideLevelTapsAndPansDriveTheSteps() {
		openMap();
		press(Keys.ENTER);
		GameGuideScreen guide = until(GameGuideScreen.class, 10);
		seconds(1.2f);
		Phone phone = connectPhone();
		phone.tap();
		seconds(1.2f);
		assertEquals(1, GameGuideScreen.guideNum);
		PlayerUI ui = field(guide, "playerui");
		Vector2 rest = knob(ui);
		float x = Player.playerCenterX;
		// The pan begins at (100,100) and moves to (200,100), an x offset of +100. That walks the
		// player right and moves the knob. After 99 pans guideNum is still 1; the hundredth pan
		// and its frame move it to 2.
		phone.pan(100, 100, PanState.kBegin);
		for (int i = 1; i < 99; i++) { // with the begin, 99 pans
			phone.pan(200, 100, PanState.kMove);
			frames(1);
		}
		assertEquals(1, GameGuideScreen.guideNum);
		assertTrue(Player.playerCenterX > x);
		assertNotEquals(rest, knob(ui));
		phone.pan(200, 100, PanState.kMove);
		frames(1);
		assertEquals(2, GameGuideScreen.guideNum);
		// kEnd puts the knob back exactly at rest.
		phone.pan(200, 100, PanState.kEnd);
		frames(1);
		assertEquals(rest, knob(ui));
		// The step changes during the tap, with no frame drawn.
		phone.tap();
		assertEquals(3, GameGuideScreen.guideNum);
	}

	@Test
	public void inALevelPansMoveATapUsesTheItemAndAfterTheBoardReturns() {
		GameStartScreen level = openLevel(2, 2);
		Phone phone = connectPhone();
		PlayerUI ui = field(level, "playerui");
		Vector2 rest = knob(ui);
		float y = Player.playerCenterY;
		// Dragging from y 200 to y 100 raises the player's y, so pan y runs opposite to game y.
		phone.pan(100, 200, PanState.kBegin);
		phone.pan(100, 100, PanState.kMove);
		frames(5);
		phone.pan(100, 100, PanState.kEnd);
		assertTrue(Player.playerCenterY > y);
		assertNotEquals(rest, knob(ui));
		PlayerHP hp = field(level, "playerhp");
		// With HP 5 and item 1 in the slot, a tap uses the item and HP becomes 15, 10 more.
		// RulesTest shows the cap at 20.
		hp.setHpNumNow(5);
		ui.setItemnow(1);
		phone.tap();
		frames(1);
		assertEquals(15, hp.getHpNumNow());
		press(Keys.NUM_8);
		seconds(1);
		phone.tap();
		assertTrue(until(GameWorldMapScreen.class, 10) instanceof GameWorldMapScreen);
	}

	@Test
	public void aTapWithTheSlotEmptyIsNotKeptForTheResultBoard() {
		GameStartScreen level = openLevel(2, 2);
		Phone phone = connectPhone();
		// The slot is empty, so the tap uses nothing. It must not carry over either: after key 9
		// ends the level, the screen is still the level 4 s later, and only a new tap returns to
		// the map.
		assertEquals(0, ((PlayerUI) field(level, "playerui")).getItemnow());
		phone.tap();
		frames(1);
		press(Keys.NUM_9);
		seconds(4);
		assertSame(level, screen());
		phone.tap();
		assertTrue(until(GameWorldMapScreen.class, 10) instanceof GameWorldMapScreen);
	}

	@Test
	public void eachScreenGivesTheRemoteServiceItsSettings() {
		// SbrcManager.instance outlives a test, so its settings are cleared first to show that
		// each screen sets its own. The remote guide sets 362 events, long press 3 and the tap
		// delay on. A level turns the tap delay off. The map and the guide level turn it back on,
		// even after it is cleared just before the guide level opens.
		SbrcManager service = SbrcManager.instance;
		service.subscribe(0);
		service.setLongPressDuration(0);
		service.enableMultipleTapDelay(false);
		start();
		assertTrue(screen() instanceof GameRcGuideScreen);
		assertEquals(362, service.subscribedEvents());
		assertEquals(3, service.longPressDuration());
		assertTrue(service.multipleTapDelay());
		openLevel(2, 2);
		assertFalse(service.multipleTapDelay());
		assertEquals(362, service.subscribedEvents());
		assertEquals(3, service.longPressDuration());
		press(Keys.NUM_8);
		seconds(1);
		press(Keys.ENTER);
		until(GameWorldMapScreen.class, 10);
		assertTrue(service.multipleTapDelay());
		seconds(6);
		// Once the 6 s unlock is over, left goes from place 2 to place 1, which opens the guide
		// level.
		press(Keys.DPAD_LEFT);
		seconds(1.5f);
		service.enableMultipleTapDelay(false);
		press(Keys.ENTER);
		until(GameGuideScreen.class, 10);
		assertTrue(service.multipleTapDelay());
	}

	@Test
	public void analyticsGetTheLinkAndEachLevelsStartFinishAndFail() {
		openMap();
		Phone phone = connectPhone();
		// Each connect logs one onEventBegin and each disconnect one onEventEnd of bravoro_link.
		// After the test the harness disconnects this phone again.
		assertEquals(1, count("onEventBegin bravoro_link"));
		phone.disconnect(DisconnectReason.kConnectionLost);
		assertEquals(1, count("onEventEnd bravoro_link"));
		// Only place 1 is unlocked, so right stays on place 1 and OK opens the guide level, logged
		// as level1.
		press(Keys.DPAD_RIGHT);
		seconds(1.5f);
		press(Keys.ENTER);
		until(GameGuideScreen.class, 10);
		assertTrue(analytics().contains("startLevel level1"));
		openLevel(2, 2);
		assertTrue(analytics().contains("startLevel level2"));
		// Key 9 loses the level and logs failLevel; key 8 wins it and logs finishLevel.
		press(Keys.NUM_9);
		assertTrue(analytics().contains("failLevel level2"));
		openLevel(2, 2);
		press(Keys.NUM_8);
		assertTrue(analytics().contains("finishLevel level2"));
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
	}
}
