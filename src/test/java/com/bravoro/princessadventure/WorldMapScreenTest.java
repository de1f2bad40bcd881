/*
 * Checks walking on the map with three places unlocked. Left from place 1 and right from place 3
 * stay put, each step gets 1.5 s, and once OK chooses place 2, a right key pressed after it does
 * not change the level that opens.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.screen.GameStartScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

public class WorldMapScreenTest extends GameHarness {
	private int step(GameWorldMapScreen map, int key) {
		press(key);
		seconds(1.5f);
		return field(map, "nowPlaceNums");
	}

	@Test
	public void keysWalkOnlyBetweenUnlockedPlacesAndOkEntersTheLevel() {
		info().edit().putInt("unlockNum", 3).commit();
		GameWorldMapScreen map = openMap();
		assertEquals(1, step(map, Keys.DPAD_LEFT));
		assertEquals(2, step(map, Keys.DPAD_RIGHT));
		assertEquals(3, step(map, Keys.DPAD_RIGHT));
		assertEquals(3, step(map, Keys.DPAD_RIGHT));
		assertEquals(2, step(map, Keys.DPAD_LEFT));
		press(Keys.ENTER);
		press(Keys.DPAD_RIGHT); // too late: the place is chosen
		GameStartScreen level = until(GameStartScreen.class, 10);
		assertEquals(2, (int) field(level, "levels"));
	}
}
