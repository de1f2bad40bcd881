/*
 * Checks a first launch. Passing the remote guide writes the default progress: unlockNum 1,
 * nowPlaceNum 1, and -1 for each of places 1 to 7. OK on the menu then opens the map with its
 * music playing.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.android.Assets;
import com.bravoro.princessadventure.screen.GameMenuScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

public class MenuScreenTest extends GameHarness {
	@Test
	public void firstLaunchWritesDefaultsAndOkOpensTheMap() {
		start();
		press(Keys.ENTER);
		until(GameMenuScreen.class, 1);
		assertEquals(1, info().getInt("unlockNum", 0));
		assertEquals(1, info().getInt("nowPlaceNum", 0));
		for (int place = 1; place <= 7; place++) {
			assertEquals(-1, info().getInt(String.valueOf(place), 0));
		}
		press(Keys.ENTER);
		until(GameWorldMapScreen.class, 10);
		assertTrue(screen() instanceof GameWorldMapScreen);
		assertTrue(Assets.gameWorldmapMusic.isPlaying());
	}
}
