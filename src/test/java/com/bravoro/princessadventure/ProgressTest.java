/*
 * Checks that progress outlives a relaunch. A key-8 win on place 2 keeps its earlier 1 star, since
 * wins never lower stars, and the rebuilt activity's map sees three places unlocked.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

public class ProgressTest extends GameHarness {
	@Test
	public void progressSurvivesANewStartOfTheActivity() {
		info().edit().putInt("1", 3).putInt("2", 1).commit();
		openLevel(2, 2);
		press(Keys.NUM_8);
		GameWorldMapScreen map = openMap();
		assertEquals(3, (int) field(map, "unlockPlaceNums"));
		assertEquals(1, Gdx.app.getPreferences("info").getInteger("2"));
	}
}
