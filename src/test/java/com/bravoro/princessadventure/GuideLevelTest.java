/*
 * Plays the guide level, place 1, from start to finish. It walks the guide's steps as counted in
 * GameGuideScreen.guideNum, then free play until the level is won, and checks the saved progress
 * and the map's unlock animation afterwards.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.screen.GameGuideScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

public class GuideLevelTest extends GameHarness {
	@Test
	public void guideStepsThenFreePlayWinUnlocksPlaceTwo() {
		openMap();
		press(Keys.ENTER);
		until(GameGuideScreen.class, 10);
		seconds(1.2f);
		// guideNum is -1 before the first OK. OK makes it 1, about 2.3 s of holding left makes it
		// 2, and OK makes it 3.
		assertEquals(-1, GameGuideScreen.guideNum);
		press(Keys.ENTER);
		seconds(1.2f);
		assertEquals(1, GameGuideScreen.guideNum);
		down(Keys.DPAD_LEFT);
		frames(70);
		up(Keys.DPAD_LEFT);
		assertEquals(2, GameGuideScreen.guideNum);
		press(Keys.ENTER);
		assertEquals(3, GameGuideScreen.guideNum);
		walkTo(465, 260); // onto the key at (457, 252)
		frames(1);
		assertFalse(GameGuideScreen.isGuide);
		walkTo(1562, 601); // where free play's key appears, 10 s after the first
		// The loop ends once the state leaves GAME_START, or after 450 frames (15 s).
		for (int i = 0; i < 450 && MainGame.state == MainGame.State.GAME_START; i++) {
			frames(1);
		}
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
		assertEquals(2, info().getInt("unlockNum", 0));
		// Key "1" holds place 1's stars: this win saved 3 and unlocked place 2.
		assertEquals(3, info().getInt("1", 0));
		seconds(1);
		press(Keys.ENTER);
		GameWorldMapScreen map = until(GameWorldMapScreen.class, 10);
		// After a win the map plays the unlock; 5 s later it is over.
		assertTrue(field(map, "playUnLocks"));
		assertEquals(1, (int) field(map, "result"));
		seconds(5);
		assertFalse(field(map, "playUnLocks"));
	}
}
