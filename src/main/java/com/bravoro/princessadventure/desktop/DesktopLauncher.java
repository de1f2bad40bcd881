/*
 * Desktop entry point. It opens a 1280×720 window titled "Princess" through the LWJGL3 backend and
 * runs a MainGame built with the no-argument constructor, where the Android launcher passes its
 * activity.
 */
package com.bravoro.princessadventure.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bravoro.princessadventure.android.MainGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Princess");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new MainGame(), config);
	}
}
