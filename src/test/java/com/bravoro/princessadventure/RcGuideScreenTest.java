/*
 * Checks that OK on the first screen, the remote guide, switches to the menu within the press's
 * own two frames.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.bravoro.princessadventure.screen.GameMenuScreen;

public class RcGuideScreenTest extends GameHarness {
	@Test
	public void okOpensTheMenu() {
		start();
		frames(2);
		press(Keys.ENTER);
		assertTrue(screen() instanceof GameMenuScreen);
	}
}
