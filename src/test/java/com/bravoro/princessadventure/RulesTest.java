/*
 * Checks single game rules, some on objects built directly and some inside a level opened with
 * openLevel: collision with the map and with rectangles, the potion and bomb items, the star
 * rating, what a win saves, key walking speed, and splitting a number into digit pictures.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.bravoro.princessadventure.android.Assets;
import com.bravoro.princessadventure.android.Entity;
import com.bravoro.princessadventure.android.Map;
import com.bravoro.princessadventure.android.Monster;
import com.bravoro.princessadventure.android.Player;
import com.bravoro.princessadventure.android.PlayerHP;
import com.bravoro.princessadventure.android.PlayerUI;
import com.bravoro.princessadventure.screen.GameStartScreen;

public class RulesTest extends GameHarness {
	@Test
	public void mapClampsOuterEdgesOneAxisPerCall() {
		// The guide map clamps one axis per call. (100,50) coming from (140,120) is pulled only to
		// x 131 and keeps y 50. With x already at 131, the next call lifts y to 100. At the far
		// edge, y 1000 comes back as 968.
		Map guide = new Map(1);
		assertArrayEquals(new float[] {131, 50}, guide.collision(100, 50, 140, 120), 0);
		assertArrayEquals(new float[] {131, 100}, guide.collision(131, 50, 140, 120), 0);
		assertArrayEquals(new float[] {1795, 968}, guide.collision(1795, 1000, 1700, 900), 0);
	}

	@Test
	public void mapInnerWallsStopOnlyACrossing() {
		// Level 2's inner walls stop only a move that crosses a wall line, keeping the point on
		// the side it came from. From 1800 to 1850 at y 200 stops at 1840, while 1850 to 1860 is
		// left as is; y from 300 to 260 at x 2000 stops at 280.
		Map level2 = field(openLevel(2, 2), "map");
		assertArrayEquals(new float[] {130, 500}, level2.collision(100, 500, 140, 500), 0);
		assertArrayEquals(new float[] {2745, 800}, level2.collision(2800, 800, 2700, 800), 0);
		assertArrayEquals(new float[] {1840, 200}, level2.collision(1850, 200, 1800, 200), 0);
		assertArrayEquals(new float[] {1860, 200}, level2.collision(1860, 200, 1850, 200), 0);
		assertArrayEquals(new float[] {2000, 280}, level2.collision(2000, 260, 2000, 300), 0);
		assertArrayEquals(new float[] {1172, 1400}, level2.collision(1150, 1400, 1200, 1400), 0);
	}

	@Test
	public void collisionRectPushesBackOutOfTheCrossedEdgeOnly() {
		// The block spans 100 to 150 on both axes. A point crossing an edge is put 0.1 outside
		// that edge: x from 90 to 110 ends at 99.9, from 160 to 140 at 150.1, and y the same way.
		// A move from (125,125) to (120,120) crosses no edge and is kept.
		Entity block = new Entity();
		block.rect.set(100, 100, 50, 50);
		assertArrayEquals(new float[] {99.9f, 120}, block.collisionRect(110, 120, 90, 120), 0.001f);
		assertArrayEquals(new float[] {150.1f, 120}, block.collisionRect(140, 120, 160, 120), 0.001f);
		assertArrayEquals(new float[] {120, 99.9f}, block.collisionRect(120, 110, 120, 90), 0.001f);
		assertArrayEquals(new float[] {120, 150.1f}, block.collisionRect(120, 140, 120, 160), 0.001f);
		assertArrayEquals(new float[] {120, 120}, block.collisionRect(120, 120, 125, 125), 0);
	}

	@Test
	public void potionHealsUpToTheCapAndEmptiesTheSlot() {
		GameStartScreen level = openLevel(2, 2);
		PlayerHP hp = field(level, "playerhp");
		PlayerUI ui = field(level, "playerui");
		// 18 plus the potion's 10 would pass the cap, so HP stops at 20 and the slot empties.
		hp.setHpNumNow(18);
		ui.setItemnow(1);
		press(Keys.ENTER);
		assertEquals(20, hp.getHpNumNow());
		assertEquals(0, ui.getItemnow());
	}

	@Test
	public void bombKillsCountTowardTheRating() {
		GameStartScreen level = openLevel(2, 2);
		Stage stage = field(level, "stage");
		walkTo(1500, 200);
		// Waits up to 3600 frames (2 min) for a monster within 120 of the player on both axes, so
		// the bomb has something to hit.
		for (int i = 0; i < 3600 && !monsterNearPlayer(stage); i++) {
			frames(1);
		}
		PlayerUI ui = field(level, "playerui");
		ui.setItemnow(2);
		press(Keys.ENTER);
		seconds(1.5f);
		int kills = field(level, "killMonsterNum");
		assertTrue(kills >= 1);
		press(Keys.NUM_8);
		// monsterRate is kills over 9; 3 kills would give 0.333.
		assertEquals(kills / 9f, (float) field(level, "monsterRate"), 0.0001f);
	}

	private static boolean monsterNearPlayer(Stage stage) {
		for (Actor actor : stage.getActors()) {
			if (actor instanceof Monster && Math.abs(((Monster) actor).getMonsterX() - Player.playerCenterX) < 120
					&& Math.abs(((Monster) actor).getMonsterY() - Player.playerCenterY) < 120) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void ratingThresholdsAtAThirdTwoThirdsAndAll() throws Exception {
		GameStartScreen level = openLevel(2, 2);
		Field kills = GameStartScreen.class.getDeclaredField("killMonsterNum");
		kills.setAccessible(true);
		Method rate = GameStartScreen.class.getDeclaredMethod("getStarAndMonsterRate");
		rate.setAccessible(true);
		// Stars by kills out of 9: 2 gives 0, 3 and 5 give 1, 6 and 8 give 2, 9 gives 3. 12 still
		// gives 3, and monsterRate stops at 1.
		int[] killed = {2, 3, 5, 6, 8, 9, 12};
		int[] stars = {0, 1, 1, 2, 2, 3, 3};
		for (int i = 0; i < killed.length; i++) {
			kills.setInt(level, killed[i]);
			rate.invoke(level);
			assertEquals("kills " + killed[i], stars[i], (int) field(level, "getStarNum"));
		}
		assertEquals(1f, (float) field(level, "monsterRate"), 0);
	}

	@Test
	public void winsOnlyRaiseTheStarsAndNeverUnlockPastSeven() {
		// Place 2 already holds 3 stars and unlockNum is 5. A win with no kills, worth 0 stars,
		// keeps the 3 and does not lower unlockNum to 3.
		info().edit().putInt("1", 3).putInt("2", 3).commit();
		openLevel(2, 5);
		press(Keys.NUM_8);
		assertEquals(3, info().getInt("2", 0));
		assertEquals(5, info().getInt("unlockNum", 0));
		// Winning place 7 with all seven places unlocked leaves unlockNum at 7, not 8.
		openLevel(7, 7);
		press(Keys.NUM_8);
		assertEquals(7, info().getInt("unlockNum", 0));
	}

	@Test
	public void upKeyWalksUpAndDownKeyDown() {
		openLevel(2, 2);
		// 10 frames up move +50, 5 a frame or 150 a second. Then 4 frames down move back 20, to
		// y+30.
		float y = Player.playerCenterY;
		down(Keys.DPAD_UP);
		frames(10);
		up(Keys.DPAD_UP);
		assertEquals(y + 50, Player.playerCenterY, 0.01f);
		down(Keys.DPAD_DOWN);
		frames(4);
		up(Keys.DPAD_DOWN);
		assertEquals(y + 30, Player.playerCenterY, 0.01f);
	}

	@Test
	public void numberPictureHasOneRegionPerDigit() {
		TextureRegion[] digits = new TextureRegion[10];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = new TextureRegion();
		}
		// Separate new TextureRegion objects compare by identity, so this proves which array slot
		// each digit came from, most significant first: 305 gives 3, 0, 5.
		assertArrayEquals(new TextureRegion[] {digits[3], digits[0], digits[5]}, Assets.getNumPic(305, digits));
		assertArrayEquals(new TextureRegion[] {digits[7]}, Assets.getNumPic(7, digits));
	}
}
