/*
 * Shows a full-screen guide image until the player moves on to the menu screen, either by holding
 * Enter or DPAD center or, on Android, when a remote client connects. The key check runs in render
 * each frame. The connect callback is posted to the render thread, and the two paths share
 * mHasTapped. hide frees the guide texture and the stage.
 */
package com.bravoro.princessadventure.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.princessadventure.android.MainGame;

import bravoro.sbrc.Client;
import bravoro.sbrc.ClientFactories;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.SbrcManager;

public class GameRcGuideScreen implements Screen {
	MainGame mgame;
	SbrcManager sbrcManager;
	/**
	 * Both paths set it; only the connect path reads it before creating a menu screen.
	 */
	boolean mHasTapped;
	Texture guideScreen;
	Stage stage;
	Image image;

	public GameRcGuideScreen(MainGame game) {
		mgame=game;
		mHasTapped = false;
		// Owned by this screen and freed in hide.
		guideScreen = new Texture(Gdx.files.internal("guidescreen.png"));
		image = new Image(guideScreen);
		stage = new Stage(new StretchViewport(1920, 1080));
		image.setPosition(0, 0);
		stage.addActor(image);
		
		// Outside Android there is no remote manager, and only the keys can leave this screen.
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			sbrcManager = SbrcManager.instance;
			sbrcManager.runWhenReady(new Runnable(){
				@Override
				public void run() {
					sbrcManager.subscribe(362);
					sbrcManager.setLongPressDuration(3);
					sbrcManager.enableMultipleTapDelay(true);
					}
			});
		}
		else
			sbrcManager = null;
		
		if(sbrcManager != null) {
			// Connect callbacks are posted to the render thread. mHasTapped makes sure only one
			// menu screen is created if several connects arrive, or OK was pressed first.
			sbrcManager.setClientFactory(ClientFactories.singleton(new Client() {
				@Override
				public void onConnect(Identity identity) {
					super.onConnect(identity);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (!mHasTapped) {
								mHasTapped = true;
								mgame.setScreen(new GameMenuScreen(mgame));
							}
						}
					});						
				}

				@Override
				public void onDisconnect(Identity identity, DisconnectReason reason) {
					super.onDisconnect(identity, reason);
				}

			}));
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(); 
		stage.draw();
		
		if((Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)||
				Gdx.input.isKeyPressed(Input.Keys.ENTER))){
			// The key path doesn't check the flag, but setting it stops a later connect callback
			// from creating a second menu screen.
			mHasTapped = true;
			mgame.setScreen(new GameMenuScreen(mgame));
		}
	}
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
		guideScreen.dispose();
		stage.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
