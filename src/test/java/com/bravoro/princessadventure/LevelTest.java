/*
 * Checks an ordinary level, place 2. Monster contact costs 4 HP per hit, with at least a second
 * between hits, until the level is lost. Key 8 wins the level, saves its stars and the next
 * unlock, and OK on the result board returns to the map with the unlock playing.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.android.PlayerHP;
import com.bravoro.princessadventure.screen.GameStartScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

public class LevelTest extends GameHarness {
	@Test
	public void monsterTouchesCostHpOncePerHurtPauseUntilTheLevelIsLost() {
		GameStartScreen level = openLevel(2, 2);
		walkTo(1500, 200); // where the monsters' ways are clear
		PlayerHP hp = field(level, "playerhp");
		int last = hp.getHpNumNow();
		// Starting at -100 lets the first hit, on any frame, pass the gap check.
		int lastHit = -100;
		int hits = 0;
		for (int frame = 0; frame < 3600 && MainGame.state == MainGame.State.GAME_START; frame++) {
			frames(1);
			if (hp.getHpNumNow() != last) {
				assertEquals(last - 4, hp.getHpNumNow());
				// 30 frames is 1 s of game time. A sooner drop would mean contact hurt again
				// during the hurt pause.
				assertTrue("hit during the hurt pause", frame - lastHit >= 30);
				last = hp.getHpNumNow();
				lastHit = frame;
				hits++;
			}
		}
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
		// The level is lost on the sixth hit exactly, and result 2 marks the loss where the map's
		// result after a win is 1.
		assertEquals(6, hits);
		assertEquals(2, (int) field(level, "result"));
	}

	@Test
	public void keyEightWinsSavesTheStarsUnlocksAndOkReturnsToTheMap() {
		GameStartScreen level = openLevel(2, 2);
		press(Keys.NUM_8);
		assertEquals(MainGame.State.GAME_OVER, MainGame.state);
		assertEquals(3, info().getInt("unlockNum", 0));
		// A key-8 win with no kills saves 0 stars for place 2. The -1 default, the value unplayed
		// places hold, would fail here.
		assertEquals(0, info().getInt("2", -1));
		seconds(1);
		press(Keys.ENTER);
		GameWorldMapScreen map = until(GameWorldMapScreen.class, 10);
		assertEquals(1, (int) field(map, "result"));
		assertEquals(3, (int) field(map, "unlockPlaceNums"));
		assertTrue(field(map, "playUnLocks"));
		assertEquals(2, (int) field(map, "nowPlaceNums"));
	}
}
