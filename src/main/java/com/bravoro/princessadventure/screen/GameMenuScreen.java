/*
 * Runs the title menu: the constructor fills missing save values, builds the menu stage and parks
 * each shared cloud at its start point, and on Android hooks up a remote client whose tap works
 * like Enter. In render, Enter, DPAD center or a remote tap plays a one-time button press, which
 * then starts queued map asset loading and sends the clouds to their end points. Each finished
 * cloud bumps a counter, and at six the menu stage stops drawing while a loading animation plays
 * over the clouds. The screen switches to the world map once the asset manager reports loading
 * done and the clouds have finished.
 */
package com.bravoro.princessadventure.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.princessadventure.android.Assets;
import com.bravoro.princessadventure.android.MainGame;
import com.umeng.analytics.game.UMGameAgent;

import game.utils.UtilsPosition;

import bravoro.sbrc.Client;
import bravoro.sbrc.ClientFactories;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.events.TapEvent;

import java.util.HashMap;
import java.util.Map;

public class GameMenuScreen implements Screen{
	
	private Stage stage;
	private Image menuBg;
	private Image startbt;
	private final MainGame mGame;
	/**
	 * Set on the first press and never cleared, so the press sequence runs at most once per screen
	 * instance.
	 */
	private boolean isPressed;
	private int timeI;
	/**
	 * One-frame trigger: set by the end of the button sequence, consumed and cleared by render
	 * after it queues the cloud actions.
	 */
	private boolean isClouds;
	/**
	 * True from the sixth finished cloud until the screen switch; while true the menu stage is
	 * skipped and the loading animation is drawn.
	 */
	private boolean changeScreen;
	private final int unlockPlaceNum;
	private final int nowPlaceNum;
	private final TextureRegion[] loading = new TextureRegion[8];
	private TextureRegion loadingFrame;
	private final Animation<TextureRegion> loadani;
	private float loadStateTime;
	private Preferences pre;
	/**
	 * Set by the remote client's tap callback; render treats it like an Enter press.
	 */
	private boolean onTap;
	
	private SbrcManager sbrcManager;
	/**
	 * Stays null unless a remote tap arrives; it is handed to the world map screen as is.
	 */
	private String uuid;
	
	public GameMenuScreen(final MainGame game){
		mGame=game;	

		// Must run before the two getInteger reads below, since it assigns pre and writes the
		// default of 1 that a fresh install would otherwise lack.
		checkSaveDatas();
		
		init();
		
		timeI=0;
		isClouds=false;
		changeScreen=false;
		onTap = false;
		
		unlockPlaceNum=pre.getInteger("unlockNum");
		nowPlaceNum=pre.getInteger("nowPlaceNum");
		
		// Centers each cloud on its inPos point by taking off half its size; a cloud 200 wide at
		// inPos[0].x of -250 ends up at x = -350.
		for(int i=0;i<MainGame.clouds.length;i++)
			MainGame.clouds[i].setPosition(UtilsPosition.inPos[i].x-MainGame.clouds[i].getWidth()/2.0f,
					UtilsPosition.inPos[i].y-MainGame.clouds[i].getHeight()/2.0f);
		
		for(int i=0;i<loading.length;i++){
			// findRegion is given indexes 1 to 8, so the eight frames fill slots 0 to 7.
			loading[i]=Assets.loading.findRegion("loading", i+1);
		}
		// At 0.1 s per frame, the eight frames loop every 0.8 s.
		loadani=new Animation(0.1f,loading);
		loadStateTime=0;
	}
	
	private void checkSaveDatas(){
		pre = Gdx.app.getPreferences("info");
		// Each key is checked on its own, so an existing value is never overwritten.
		if(!pre.contains("unlockNum")){
			pre.putInteger("unlockNum", 1);
			pre.flush();
		}
		if(!pre.contains("nowPlaceNum")){
			pre.putInteger("nowPlaceNum", 1);
			pre.flush();
		}
		// Key "1" stands for the whole set: when it is missing, keys "1" to "7" are all written as
		// -1 in one put.
		if(!pre.contains("1")){
			Map<String, Integer> star=new HashMap<String,Integer>();
			for(int i=1;i<8;i++)
				star.put(String.valueOf(i), -1);
			pre.put(star);
			pre.flush();
		}
	}
	
	private void init(){
		Assets.loadMenuScreenAssets();
		
		stage = new Stage(new StretchViewport(1920, 1080));
		
		startbt=new Image(Assets.menu.findRegion("starticon"));
		startbt.setPosition(812, 246);
		startbt.setSize(startbt.getWidth(), startbt.getHeight());
		// Centers the origin so the scaleTo actions in render shrink the button around its middle
		// instead of its bottom-left corner.
		startbt.setOrigin(startbt.getWidth()/2, startbt.getHeight()/2);
		
		menuBg=new Image(Assets.menu.findRegion("menubg"));
		menuBg.setPosition(0,0);
		
		stage.addActor(menuBg);
		stage.addActor(startbt);
		
		isPressed=false;
		uuid=null;
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			sbrcManager = SbrcManager.instance;
			// Subscription settings are applied only once the manager reports ready.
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
			sbrcManager.setClientFactory(ClientFactories.singleton(new Client() {
				@Override
				public void onConnect(Identity identity) {
					super.onConnect(identity);
					// Connect and disconnect begin and end the same analytics event, so the linked
					// time is measured between them.
					UMGameAgent.onEventBegin(mGame.getContext(), "bravoro_link");
				}

				@Override
				public void onTap(TapEvent event) {
					super.onTap(event);
					uuid = event.deviceId.toString();
					sbrcManager = null;
					onTap = true;
					
				}

				@Override
				public void onDisconnect(Identity identity, DisconnectReason reason) {
					super.onDisconnect(identity, reason);
					UMGameAgent.onEventEnd(mGame.getContext(), "bravoro_link");
				}
				
			}));
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor( 1, 1, 1, 1 );
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
		// Because of the isPressed flag, a held key or a repeated tap starts the press sequence only
		// once.
		if((Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)||
			Gdx.input.isKeyPressed(Input.Keys.ENTER) || onTap) && !isPressed){
			isPressed=true;
			// Shrinks to 0.8 over 0.2 s and grows back over 0.2 s; only after those 0.4 s do the
			// clouds start and map loading get queued.
			startbt.addAction(Actions.sequence(
								Actions.scaleTo(0.8f,0.8f, 0.2f),
								Actions.scaleTo(1.0f, 1.0f, 0.2f),
								Actions.run(new Runnable(){
									@Override
									public void run(){
										isClouds=true;
										Assets.loadMapScreenAssets();
									}
								})
			));
		}
		
		if(!changeScreen){
			stage.act();
			stage.draw();
		}
		
		// The cloud stage is drawn after the menu stage so the clouds cover it.
		MainGame.cloudsStage.act();
		MainGame.cloudsStage.draw();
		if(changeScreen){
			loadStateTime+=Gdx.graphics.getDeltaTime();
			loadingFrame=loadani.getKeyFrame(loadStateTime, true);
			MainGame.cloudsStage.getBatch().begin();
			// Centers the frame at (960, 540), the middle of the 1920x1080 view; a 100-wide frame
			// is drawn at x = 910.
			MainGame.cloudsStage.getBatch().draw(loadingFrame, 960-loadingFrame.getRegionWidth()/2,540-loadingFrame.getRegionHeight()/2);
			MainGame.cloudsStage.getBatch().end();
		}
		
		if(isClouds){
			for(int i=0;i<MainGame.clouds.length;i++){
				// Each parallel ends when its longest part does: the move lasts at most 1.0 s by
				// cloudsAniT, so the 1 s fade decides, and each run fires about 1 s after the
				// start.
				MainGame.clouds[i].addAction(Actions.sequence(
						Actions.parallel(
								Actions.moveTo(UtilsPosition.outPos[i].x-MainGame.clouds[i].getWidth()/2,UtilsPosition.outPos[i].y-MainGame.clouds[i].getHeight()/2, UtilsPosition.cloudsAniT[i]),
								Actions.alpha(0f),
								Actions.alpha(1f, 1.0f)
							),
						Actions.run(new Runnable(){
							@Override
							public void run(){
								timeI++;
								if(timeI==6){
									changeScreen=true;
								}
							}
						})
				));
			}
			isClouds=false;
		}
		
		// update() comes first, so it is called every frame and advances loading even before the
		// clouds have finished.
		if(Assets.assetmanager.update()&&changeScreen){
			Assets.updateMapAssets();
			mGame.setScreen(new GameWorldMapScreen(mGame,uuid, unlockPlaceNum, nowPlaceNum,false, 0));
			MainGame.state=MainGame.State.GAME_WORLDMAP;
			// Cleared so the switch happens only once.
			changeScreen=false;
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Assets.gameWorldmapMusic.play();
		Assets.gameWorldmapMusic.setLooping(true);
	}

	@Override
	public void hide() {
		// dispose() releases nothing, so the menu stage is freed here when another screen replaces
		// this one.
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
