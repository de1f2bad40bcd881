/*
 * Android entry point. Once the activity is created, it hands libGDX's Android backend a MainGame
 * built with the activity itself, which the game keeps as its context.
 */
package com.bravoro.princessadventure.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new MainGame(this));
	}
}
