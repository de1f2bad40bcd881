/*
 * Checks what launching the Android activity brings up. The activity carries the GdxTheme style
 * and is itself Gdx.app, of Android type. It is also the context the game holds. Three drawn
 * frames after start, the first screen is the remote guide screen.
 */
package com.bravoro.princessadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bravoro.princessadventure.android.R;
import com.bravoro.princessadventure.screen.GameRcGuideScreen;

public class AndroidStartTest extends GameHarness {
	@Test
	public void launcherStartsTheGameOnTheRemoteGuideScreen() throws Exception {
		start();
		assertEquals(R.style.GdxTheme, activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).getThemeResource());
		assertSame(activity, Gdx.app);
		assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
		assertSame(activity, game().getContext());
		frames(3);
		assertTrue(screen() instanceof GameRcGuideScreen);
	}
}
