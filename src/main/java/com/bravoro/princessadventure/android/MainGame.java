/*
 * libGDX entry point for the game. Each constructor resets the shared static state to GAME_MENU.
 * create() builds Assets and then opens the guide screen. The Android Context is only kept when
 * the one-argument constructor is used, and getContext() returns null otherwise.
 */
package com.bravoro.princessadventure.android;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravoro.princessadventure.screen.GameRcGuideScreen;

public class MainGame extends Game {
	/**
	 * Static, so every instance shares one state and each constructor resets it.
	 */
	public static State state;
	private final Context context;
	public static enum State {
		GAME_MENU, GAME_WORLDMAP, GAME_START, GAME_OVER, GAME_PAUSE, GAME_SCORE, GAME_TOP
	};

	public MainGame(Context context) {
		this.context = context;
		state = State.GAME_MENU;
	}

	public MainGame() {
		this.context = null;
		state = State.GAME_MENU;
	}

	

	// 云动画……………………………………………………………………………………………………
	public static Stage cloudsStage = null;
	public static Image[] clouds = new Image[6];
	// ………………………………………………………………………… 云动画结束
	private Assets assets;
	@Override
	public void create() {
		// Assets is constructed before setScreen, so its setup runs before the guide screen is
		// built.
		new Assets();
		setScreen(new GameRcGuideScreen(this));
	}
	public Context getContext() {
		return context;
	}
	
}
