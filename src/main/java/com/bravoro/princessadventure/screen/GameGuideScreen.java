/*
 * Runs the tutorial level: the static guideNum moves through the intro cartoon, a movement step, a
 * monster step and a star step, then normal timed spawning once the star is picked up. Pan and tap
 * callbacks from SbrcManager, plus the Enter and DPAD_CENTER keys, change guideNum and onTapOver,
 * and render reads them on the next frame. While the state is GAME_START, each render call spawns
 * actors, re-sorts draw order, checks win or loss, draws the scene and hint overlays, and resolves
 * collisions. After GAME_OVER, a tap or key closes the clouds, loads map assets and, once loading
 * ends, switches to GameWorldMapScreen with the result.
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
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.princessadventure.android.Assets;
import com.bravoro.princessadventure.android.Entity;
import com.bravoro.princessadventure.android.GameOverUI;
import com.bravoro.princessadventure.android.Items;
import com.bravoro.princessadventure.android.KeysAnimation;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.android.Map;
import com.bravoro.princessadventure.android.Monster;
import com.bravoro.princessadventure.android.Player;
import com.bravoro.princessadventure.android.PlayerHP;
import com.bravoro.princessadventure.android.PlayerUI;
import com.bravoro.princessadventure.android.SceneBlock;
import com.umeng.analytics.game.UMGameAgent;

import game.utils.UtilsPosition;

import bravoro.sbrc.Client;
import bravoro.sbrc.ClientFactories;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Identity;
import bravoro.sbrc.SbrcManager;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.TapEvent;

/**
 * Every actor added to the stage is cast to Entity in changeRenderIndex and collision, so only
 * Entity subclasses may be added.
 */
public class GameGuideScreen implements Screen {
	
	private final Stage stage;
	private final MainGame mgame;
	private final Player player;
	private final Monster monster;
	private final PlayerHP playerhp;
	private final PlayerUI playerui;
	private final Map map;
	private final String uuids;
	
	private final TextureRegion zhezhao;
	private final TextureRegion guidepic1;
	private final TextureRegion guidepic2;
	private final TextureRegion guidepic3;
	private final TextureRegion shadow1;
	private final TextureRegion shadow2;
	private final TextureRegion shadow3;
	private final TextureRegion djjx;
	
	/**
	 * Positions are in the 1920x1080 virtual space of the StretchViewport, measured from the
	 * bottom-left corner.
	 */
	private final Vector2 guidepic1Pos;
	private final Vector2 guidepic2Pos;
	private final Vector2 guidepic3Pos;
	private final Vector2 shadow1Pos;
	private final Vector2 shadow2Pos;
	private final Vector2 shadow3Pos;
	
	/**
	 * Counts pan events during step 1; render moves the guide to step 2 once it reaches 100.
	 */
	private int lastT;
	/**
	 * True while a star item is on the stage and not yet collected; it stops the timed star spawn
	 * and gates the pickup check in collision.
	 */
	private boolean starshow;
	/**
	 * Seconds since the last star was collected; it only grows after the guide ends.
	 */
	private float timeStar;
	/**
	 * Seconds toward the next random monster; a monster spawns once it passes 5.
	 */
	private float timeMonster;
	// Current guide step: -1 intro cartoon, 1 move, 2 monster, 3 star, 0 finished
	public static int guideNum;
	/**
	 * Keeps the tutorial monster from being added more than once during step 2.
	 */
	private boolean guideMonsterShow;
	/**
	 * Static, so other classes can read it; it stays true until the guide star is picked up, and
	 * while true the overlay is drawn and random spawns are off.
	 */
	public static boolean isGuide;
	/**
	 * Set on each frame of exit input in GAME_OVER; the cloud-closing actions start on the first
	 * such frame, and the flag is then cleared.
	 */
	private boolean isInClouds;
	/**
	 * True while the opening cloud actions run; cleared by the sixth completion callback.
	 */
	private boolean isOutClouds;
	/**
	 * Once true, gameplay stops updating and the loading animation is drawn until the asset
	 * manager finishes.
	 */
	private boolean changeScreen;
	/**
	 * Counts finished cloud actions; it goes back to 0 after the opening six so the closing
	 * sequence can count to 6 again.
	 */
	private int timeI=0;
	/**
	 * Grows by one each frame the exit input is seen in GAME_OVER; only the value 1 starts the
	 * closing clouds, so held input does not queue them again.
	 */
	private int touchTime=0;
	private int unlockPlaceNum;
	/**
	 * Passed to the map screen: 0 while playing, 1 after a win, 2 after a loss.
	 */
	private int result=0;
	/**
	 * Set by saveDatas when a new place is unlocked and passed to the map screen.
	 */
	private boolean isPlayUnlockAni=false;
	/**
	 * Set when a star is collected so genItems adds one key animation.
	 */
	private boolean isAddKeyAni=false;
	
	private final TextureRegion cartoonPress;
	private final TextureRegion cartoon;
	/**
	 * This actor is never added to a stage; it only holds the scale action that render steps by
	 * hand to shrink the intro cartoon.
	 */
	private final Actor cartoonActor;
	
	private boolean startCartoon;
	/**
	 * Set by a tap during the intro or after game over; it starts the cartoon shrink or the exit.
	 */
	private boolean onTapOver;
	
	private final Animation<TextureRegion> loadani;
	/**
	 * Eight frames named "loading" with indexes 1 to 8, shown at 0.1 s each, so one loop of the
	 * spinner lasts 0.8 s.
	 */
	private final TextureRegion[] loading=new TextureRegion[8];
	private TextureRegion loadingFrame;
	private float loadStateTime;
	
	private SbrcManager sbrcManager;
	
	/**
	 * unlockPlaceNum is handed on to the map screen unchanged, unless a win unlocks a new place.
	 */
	public GameGuideScreen(MainGame mgame,String uuid,int unlockPlaceNum){
		this.mgame=mgame;
		this.uuids=uuid;
		this.unlockPlaceNum=unlockPlaceNum;
		stage=new Stage(new StretchViewport(1920f,1080f));
		this.zhezhao=Assets.guide.findRegion("zhezhao");
		this.guidepic1=Assets.guide.findRegion("guidepic1");
		this.guidepic2=Assets.guide.findRegion("guidepic2");
		this.guidepic3=Assets.guide.findRegion("guidepic3");
		this.shadow1=Assets.guide.findRegion("shadow1");
		this.shadow2=Assets.guide.findRegion("shadow2");
		this.shadow3=Assets.guide.findRegion("shadow3");
		this.djjx=Assets.guide.findRegion("djjx");
		
		this.guidepic1Pos=new Vector2(303f,163f);
		this.guidepic2Pos=new Vector2(1025f,866f);
		this.guidepic3Pos=new Vector2(201f,480f);
		this.shadow1Pos=new Vector2(1197f,402f);
		this.shadow2Pos=new Vector2(224f,67f);
		this.shadow3Pos=new Vector2(740f,815f);
		// Static guide state is reset here, so each new instance restarts the tutorial at the
		// intro cartoon.
		guideNum=-1;
		this.lastT=0;
		this.starshow=false;
		this.timeStar=0;
		this.timeMonster=0;
		isGuide=true;
		this.guideMonsterShow=false;
		this.isInClouds=false;
		this.isOutClouds=true;
		this.changeScreen=false;
		
		cartoonPress=new TextureRegion(Assets.guide.findRegion("press"));
		cartoon=new TextureRegion(Assets.guidecartoon);
		cartoonActor=new Actor();
		// Scales from the default 1 down to 0 over one second; render checks whether this action
		// has finished to decide when step 1 begins.
		cartoonActor.addAction(Actions.scaleTo(0, 0, 1));
		
		for(int i=0;i<MainGame.clouds.length;i++){
			// Each cloud centres itself on its inPos point over one second while its alpha is set
			// to 1 and fades to 0, which reveals the scene; the sixth callback clears isOutClouds
			// so the cloud stage stops drawing.
			MainGame.clouds[i].addAction(Actions.sequence(Actions.parallel(Actions.moveTo(UtilsPosition.inPos[i].x-MainGame.clouds[i].getWidth()/2, UtilsPosition.inPos[i].y-MainGame.clouds[i].getHeight()/2,1),Actions.alpha(1),Actions.alpha(0,1)),Actions.run(new Runnable(){
				
				@Override
				public void run() {
					timeI++;
					if(timeI==6){
						timeI=0;
						isOutClouds=false;
					}
				}
				
			})));
		}
		
		for(int i=0;i<loading.length;i++){
			this.loading[i]=Assets.loading.findRegion("loading", i+1);
		}
		// Looped in render by loadStateTime, so the frame index wraps back to the first frame
		// after the eighth.
		loadani=new Animation(0.1f,loading);
		loadStateTime=0;
		
		player=new Player(uuids);
		playerhp=new PlayerHP(20,20);
		playerui=new PlayerUI(0,2);
		map=new Map(1);
		playerui.setStarIconPos(new Vector2(818f,900f));
		playerui.setStarLockIconPos(new Vector2(818f,900f));
		
		// The tutorial monster's hit circle is offset from its position by the same UtilsPosition
		// values that collision uses to turn a circle back into a position.
		monster=new Monster(1,"Slm",1442f,637f,new Circle(1442+UtilsPosition.monsterCircleXRelative,637+UtilsPosition.monsterCircleYRelative,UtilsPosition.monsterCircleRRelative));
		
		stage.addActor(player);
		stage.addActor(playerhp);
		stage.addActor(playerui);
		stage.addActor(map);
		
		// SbrcManager is used only on Android; elsewhere it stays null and the guide advances only
		// through the Enter and DPAD_CENTER keys.
		if(Gdx.app.getType()==Application.ApplicationType.Android){
			sbrcManager=SbrcManager.instance;
			sbrcManager.runWhenReady(new Runnable() {
				public void run() {
					sbrcManager.subscribe(362);
					sbrcManager.setLongPressDuration(3L);
					sbrcManager.enableMultipleTapDelay(true);
				}
			});
		}else{
			sbrcManager=null;
		}
		
		
		// The client's callbacks change player input, guideNum and onTapOver; render picks these
		// changes up on the next frame.
		if(sbrcManager!=null){
			sbrcManager.setClientFactory(ClientFactories.singleton(new Client() {
				
				@Override
				public void onConnect(Identity identity) {
					
					super.onConnect(identity);
					UMGameAgent.onEventBegin(GameGuideScreen.this.mgame.getContext(), "bravoro_link");
				}
				
				@Override
				public void onDisconnect(Identity identity,
						DisconnectReason disconnectReason) {
					
					super.onDisconnect(identity, disconnectReason);
					UMGameAgent.onEventEnd(GameGuideScreen.this.mgame.getContext(), "bravoro_link");
				}

				@Override
				public void onPan(PanEvent event) {
					// Pans move the player and the joystick only while playing; during step 1 each
					// pan event also counts toward the 100 that end the step.
					if(MainGame.state==MainGame.State.GAME_START){
						player.onPan(event);
						playerui.onPan(event);
						
						if(guideNum==1)
							lastT++;
					}
				}
				
				@Override
				public void onTap(TapEvent event) {
					super.onTap(event);
					if(MainGame.state==MainGame.State.GAME_START){
						// A tap during the intro starts the cartoon shrink, and a tap in step 2
						// skips straight to the star step.
						if(guideNum==-1)
							onTapOver=true;
						if(guideNum==2)
							guideNum=3;

					}else if(MainGame.state==MainGame.State.GAME_OVER){
						onTapOver=true;
					}
				}
			}));
		}
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// While the screen change is pending, gameplay and stage drawing stop and only the clouds
		// and the spinner are drawn.
		if(!changeScreen){
			if(MainGame.state==MainGame.State.GAME_START){
				// Spawning runs before the z-order sort so new actors get a draw index on the same
				// frame, and checkOver runs last so it sees this frame's stars and HP.
				addMonster();
				genItems();
				changeRenderIndex();
				checkOver();
			}
			
			// The background, darkening layer and shadow images are drawn in their own batch pass
			// before stage.draw, so every actor appears above them.
			stage.getBatch().begin();
			stage.getBatch().draw(Assets.scene, 0, 0);
			if(isGuide){
				stage.getBatch().draw(zhezhao, 0,0, 1920f,1080f);
				if(guideNum==2){
					stage.getBatch().draw(shadow1, shadow1Pos.x,shadow1Pos.y);
					stage.getBatch().draw(djjx, 830f, 145f);
				}
				else {
					if(guideNum==3){
						stage.getBatch().draw(shadow2, shadow2Pos.x,shadow2Pos.y);
						stage.getBatch().draw(shadow3, shadow3Pos.x,shadow3Pos.y);
					}
				}
			}
			stage.getBatch().end();
			// Actors move first and collision then pushes them back out of walls and obstacles
			// before they are drawn, so no frame shows an overlap.
			stage.act();
			if(MainGame.state==MainGame.State.GAME_START)
				collision();
			stage.draw();
			
			// The hint images are drawn after the stage so they sit above every actor.
			if(isGuide){
				stage.getBatch().begin();
				switch(guideNum){
				case -1:															
					stage.getBatch().draw(cartoon, 0, 0, cartoon.getRegionWidth()/2, cartoon.getRegionHeight()/2, cartoon.getRegionWidth(), cartoon.getRegionHeight(), cartoonActor.getScaleX(), cartoonActor.getScaleY(), 0);
					stage.getBatch().draw(cartoonPress, 823, 0, cartoonPress.getRegionWidth()/2, cartoonPress.getRegionHeight()/2, cartoonPress.getRegionWidth(), cartoonPress.getRegionHeight(), cartoonActor.getScaleX(), cartoonActor.getScaleY(), 0);
					break;
				case 1:
					stage.getBatch().draw(guidepic1, guidepic1Pos.x, guidepic1Pos.y);
					break;
				case 2:
					stage.getBatch().draw(guidepic2, guidepic2Pos.x, guidepic2Pos.y);
					break;
				case 3:
					stage.getBatch().draw(guidepic3, guidepic3Pos.x, guidepic3Pos.y);
					break;
				default:
					break;
				}
				stage.getBatch().end();
				if(startCartoon){
					// act returns true on the frame the scale reaches 0; the guide then moves to
					// step 1, and onTapOver is cleared so the old tap does not start the shrink
					// again.
					if(cartoonActor.getActions().get(0).act(delta)){
						startCartoon=false;
						onTapOver=false;
						guideNum=1;
					}
				}
			}
			
			// Key input is checked every frame, but the step rises only once, because guideNum is
			// 3 on the next frame.
			if(isGuide&&guideNum==2){
				if(Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)||Gdx.input.isKeyPressed(Input.Keys.ENTER))
					guideNum+=1;
			}
			
			// Either the key in the intro step or a pending tap starts the cartoon shrink, which
			// then runs until its action completes.
			if((isGuide&&guideNum==-1&&(Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)||Gdx.input.isKeyPressed(Input.Keys.ENTER)))||onTapOver){
				startCartoon=true;
			}
			
		}
		
		// The shared cloud stage is drawn while clouds open, while they close, and for every frame
		// after exit input is seen.
		if(isOutClouds||isInClouds||touchTime>0){
			MainGame.cloudsStage.act();
			MainGame.cloudsStage.draw();
		}
		
		// 960 and 540 are half the 1920x1080 virtual size, so subtracting half the frame size
		// centres the spinner.
		if(changeScreen){
			loadStateTime+=Gdx.graphics.getDeltaTime();
			loadingFrame=loadani.getKeyFrame(loadStateTime, true);
			MainGame.cloudsStage.getBatch().begin();
			MainGame.cloudsStage.getBatch().draw(loadingFrame, 960-loadingFrame.getRegionWidth()/2, 540-loadingFrame.getRegionHeight()/2);
			MainGame.cloudsStage.getBatch().end();
		}
		
		
		// On the first exit frame, map assets are queued, and each cloud moves to its outPos with
		// its own duration while fading from alpha 0 to 1, covering the screen; the sixth
		// completion sets changeScreen.
		if(isInClouds&&touchTime==1){
			Assets.loadMapScreenAssets();
			for(int i=0;i<MainGame.clouds.length;i++){
				MainGame.clouds[i].addAction(Actions.sequence(Actions.parallel(Actions.moveTo(UtilsPosition.outPos[i].x-MainGame.clouds[i].getWidth()/2, UtilsPosition.outPos[i].y-MainGame.clouds[i].getHeight()/2,UtilsPosition.cloudsAniT[i]),Actions.alpha(0),Actions.alpha(1,1)),Actions.run(new Runnable(){
					@Override
					public void run() {
						timeI++;
						if(timeI==6){
							changeScreen=true;
						}
					}
				})));
			}
			isInClouds=false;
		}
		
		// update returns true only when every queued asset has loaded, so the map screen is built
		// once loading is done and the clouds have closed.
		if(Assets.assetmanager.update()){
			
			if(changeScreen){
				Assets.updateMapAssets();
				mgame.setScreen(new GameWorldMapScreen(mgame, uuids, unlockPlaceNum,1,isPlayUnlockAni,result));
				MainGame.state=MainGame.State.GAME_WORLDMAP;
				changeScreen=false;
			}
		}
		
		// In GAME_OVER, onTapOver stays set after a tap, so touchTime keeps growing every frame
		// from then on.
		if(MainGame.state==MainGame.State.GAME_OVER&&(onTapOver||Gdx.input.isKeyPressed(Input.Keys.ENTER)||Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER))){
			touchTime++;
			isInClouds=true;
		}
		
		// Checked after input has been handled, so the monster step begins on the frame after the
		// 100th pan.
		if(guideNum==1){
			if(lastT>=100){
				guideNum=2;
			}
		}
		
	}
	
	/**
	 * Sorts all actors' zIndexNum values in ascending order and gives each actor the index of its
	 * value, so larger values draw later. For example, the values -500, -300 and -800 sort to
	 * -800, -500, -300, giving indices 1, 2 and 0. Since zIndexNum is the negated y position,
	 * actors lower on the screen draw in front.
	 */
	private void changeRenderIndex(){
		// The inner loop keeps scanning after a match, so actors with equal values both take the
		// last matching index.
		Array<Float> sumi=new Array<Float>();
		for(Actor actor:stage.getActors()){
			Entity entity=(Entity)actor;
			sumi.add(entity.zIndexNum);
		}
		sumi.sort();
		// A copy, as setZIndex reorders the stage's own array.
		for(Actor actor:new Array<Actor>(stage.getActors())){
			Entity entity=(Entity)actor;
			for(int i=0;i<sumi.size;i++){
				if(entity.zIndexNum==sumi.get(i)){
					actor.setZIndex(i);
				}
			}
		}
		
		// The camera position minus half the viewport (960, 540) is the screen's bottom-left
		// corner, so the joystick parts stay at fixed screen spots when the camera moves.
		playerui.setJoystick1Pos(new Vector2(stage.getCamera().position.x-960f+153f,stage.getCamera().position.y-540f+118f));
		playerui.setJoystick2Pos(new Vector2(stage.getCamera().position.x-960f+219f,stage.getCamera().position.y-540f+183f));
		playerui.setJoystickCenterPos(new Vector2(stage.getCamera().position.x-960f+269f,stage.getCamera().position.y-540f+233f));
		// The HP bar is kept at a fixed offset from the player's centre, so it follows the player
		// after collision moves them.
		playerhp.setXuecaoPos(new Vector2(Player.playerCenterX+41f,Player.playerCenterY+256f));
	}

	/**
	 * In step 3, the guide star is placed once at (457, 252) and the tutorial monster is removed.
	 * After the guide, a star appears at (1554, 593) once 10 seconds have passed with no star on
	 * screen.
	 */
	private void genItems(){
		if(guideNum==3&&!starshow){
			Items item=new Items(1,457,252);
			stage.addActor(item);
			stage.getRoot().removeActor(monster);
			starshow=true;
		}
		else{
			if(!starshow&&!isGuide){
				timeStar+=Gdx.graphics.getDeltaTime();
				if(timeStar>10){
					int x=1554;
					int y=593;
					Items item=new Items(1,x,y);
					stage.addActor(item);
					timeStar=0;
					starshow=true;
				}
			}
		}
		// The key animation is added only while the player still needs more stars; the final star
		// ends the level through checkOver.
		if(isAddKeyAni&&playerui.getHaveStarNum()<playerui.getStarNum()){
			stage.addActor(new KeysAnimation(new Vector2(1554f,593f),10));
			isAddKeyAni=false;
		}
	}
	
	/**
	 * In step 2, the tutorial monster is added once; after the guide, a monster spawns every 5
	 * seconds.
	 */
	private void addMonster(){
		if(guideNum==2&&!guideMonsterShow){
			stage.addActor(monster);
			guideMonsterShow=true;
		}
		else{
			if(!isGuide){
				timeMonster+=Gdx.graphics.getDeltaTime();
				if(timeMonster>5){
					timeMonster=0;
					// MathUtils.random(0, 3) includes both ends, so all four edges are chosen. For
					// example, case 1 gives x = 155 on the left edge and a random y between 126
					// and 821.
					float x=0;
					float y=0;
					// Spawn on a random edge of the play area
					switch(MathUtils.random(0, 3)){
					case 0:
						x=MathUtils.random(155, 1632);
						y=126;
						break;
					case 1:
						x=155;
						y=MathUtils.random(126, 821);
						break;
					case 2:
						x=MathUtils.random(155, 1632);
						y=821;
						break;
					case 3:
						x=1632;
						y=MathUtils.random(126, 821);
						break;
					default:
						break;
					}
					// This local monster shadows the tutorial monster field; spawned monsters are
					// reached only through the stage's actor list.
					Monster monster=new Monster(1,"Slm",x,y,new Circle(x+UtilsPosition.monsterCircleXRelative,y+UtilsPosition.monsterCircleYRelative,UtilsPosition.monsterCircleRRelative));
					stage.addActor(monster);
				}
			}
		}
	}
	
	/**
	 * Checks every ordered pair of actors: actor i is the obstacle (a Monster, an Items or the
	 * Player), and actor j is the mover (the Player or a Monster) whose circle centre v2 is
	 * tested. A mover is first kept inside the map polygon, then pushed out of an obstacle's
	 * rectangle or circle. Contact between a monster and the player also applies damage, slowing
	 * or death, and any pair also checks for a star pickup.
	 */
	private void collision(){
		for(int i=0;i<stage.getActors().size;i++){
			for(int j=0;j<stage.getActors().size;j++){
				if(stage.getActors().get(i) instanceof Monster||stage.getActors().get(i) instanceof Items||stage.getActors().get(i) instanceof Player){
					if(stage.getActors().get(j) instanceof Player||stage.getActors().get(j) instanceof Monster){
						Vector2 v2=new Vector2(((Entity)stage.getActors().get(j)).circle.x,((Entity)stage.getActors().get(j)).circle.y);
						// When the mover's centre leaves the walkable polygon, map.collision gets
						// a corrected point from the current and last centre; the position and
						// zIndexNum are then rebuilt from the circle by subtracting the relative
						// offsets.
						if(!map.getPolygon().contains(v2.x,v2.y)){
							if(stage.getActors().get(j) instanceof Player){
								float[] xy=map.collision(v2.x, v2.y, player.getLastPlayerX()+UtilsPosition.playerCircleXRelative, player.getLastPlayerY()+UtilsPosition.playerCircleYRelative);
								player.circle.x=xy[0];
								player.circle.y=xy[1];
								Player.playerCenterX=player.circle.x-UtilsPosition.playerCircleXRelative;
								Player.playerCenterY=player.circle.y-UtilsPosition.playerCircleYRelative;
								player.setX(Player.playerCenterX+player.getFrameWidth()/2);
								player.setY(Player.playerCenterY+player.getFrameHeight()/2);
								player.zIndexNum=-(int)(Player.playerCenterY+UtilsPosition.playerZindexRelative);
							}
							else if(stage.getActors().get(j) instanceof Monster&&((Monster)stage.getActors().get(j)).getType()==1){
								float[] xy=map.collision(v2.x, v2.y, ((Monster)stage.getActors().get(j)).getLastMonsterX()+UtilsPosition.monsterCircleXRelative, ((Monster)stage.getActors().get(j)).getLastMonsterY()+UtilsPosition.monsterCircleYRelative);
								((Monster)stage.getActors().get(j)).circle.x=xy[0];
								((Monster)stage.getActors().get(j)).circle.y=xy[1];
								((Monster)stage.getActors().get(j)).setMonsterX(((Monster)stage.getActors().get(j)).circle.x-UtilsPosition.monsterCircleXRelative);
								((Monster)stage.getActors().get(j)).setMonsterY(((Monster)stage.getActors().get(j)).circle.y-UtilsPosition.monsterCircleYRelative);
								((Monster)stage.getActors().get(j)).zIndexNum=-(int)(((Monster)stage.getActors().get(j)).getMonsterY()+UtilsPosition.monsterZindexRelative);
							}
						}
						
						// A monster never pushes the player aside; contact is handled in the
						// reverse order, where the player is the obstacle and the monster is
						// pushed and does the damage.
						if(stage.getActors().get(j)!=stage.getActors().get(i)&&!(stage.getActors().get(j) instanceof Player&stage.getActors().get(i) instanceof Monster)){
							// A rectangle hit is resolved by collisionRect and takes priority, so
							// the circle push below only runs when the centre is outside the
							// rectangle.
							if(((Entity)stage.getActors().get(i)).rect.contains(v2)){
								if(stage.getActors().get(j) instanceof Player){
									float[] xy=((Entity)stage.getActors().get(i)).collisionRect(v2.x, v2.y, player.getLastPlayerX()+UtilsPosition.playerCircleXRelative, player.getLastPlayerY()+UtilsPosition.playerCircleYRelative);
									player.circle.x=xy[0];
									player.circle.y=xy[1];
									Player.playerCenterX=player.circle.x-UtilsPosition.playerCircleXRelative;
									Player.playerCenterY=player.circle.y-UtilsPosition.playerCircleYRelative;
									player.setX(Player.playerCenterX+player.getFrameWidth()/2);
									player.setY(Player.playerCenterY+player.getFrameHeight()/2);
									player.zIndexNum=-(int)(Player.playerCenterY+UtilsPosition.playerZindexRelative);
								}
								else if(stage.getActors().get(j) instanceof Monster&&((Monster)stage.getActors().get(j)).getType()==1){
									float[] xy=((Entity)stage.getActors().get(i)).collisionRect(v2.x,v2.y,((Monster)stage.getActors().get(j)).getLastMonsterX()+UtilsPosition.monsterCircleXRelative, ((Monster)stage.getActors().get(j)).getLastMonsterY()+UtilsPosition.monsterCircleYRelative);
									((Monster)stage.getActors().get(j)).circle.x=xy[0];
									((Monster)stage.getActors().get(j)).circle.y=xy[1];
									((Monster)stage.getActors().get(j)).setMonsterX(((Monster)stage.getActors().get(j)).circle.x-UtilsPosition.monsterCircleXRelative);
									((Monster)stage.getActors().get(j)).setMonsterY(((Monster)stage.getActors().get(j)).circle.y-UtilsPosition.monsterCircleYRelative);
									((Monster)stage.getActors().get(j)).zIndexNum=-(int)(((Monster)stage.getActors().get(j)).getMonsterY()+UtilsPosition.monsterZindexRelative);
								}
							}
							
							else if(((Entity)stage.getActors().get(i)).circle.contains(v2)){
								// getRad gives the direction from the mover to the obstacle, and
								// stepping back from the obstacle's centre by its radius puts the
								// mover on the circle's edge. For example, a mover at (100, 100)
								// and an obstacle at (110, 100) with r = 20 gives rad = 0, so the
								// mover is placed at (90, 100).
								float rad=(float)getRad(((Entity)stage.getActors().get(j)).circle.x,((Entity)stage.getActors().get(j)).circle.y,((Entity)stage.getActors().get(i)).circle.x,((Entity)stage.getActors().get(i)).circle.y);
								float X=((Entity)stage.getActors().get(i)).circle.x-((Entity)stage.getActors().get(i)).circle.radius*MathUtils.cos(rad);
								float Y=((Entity)stage.getActors().get(i)).circle.y-((Entity)stage.getActors().get(i)).circle.radius*MathUtils.sin(rad);
								((Entity)stage.getActors().get(j)).circle.x=X;
								((Entity)stage.getActors().get(j)).circle.y=Y;
								
								if(stage.getActors().get(j) instanceof Player){
									Player.playerCenterX=X-UtilsPosition.playerCircleXRelative;
									Player.playerCenterY=Y-UtilsPosition.playerCircleYRelative;
									((Player)stage.getActors().get(j)).setX(Player.playerCenterX+player.getFrameWidth()/2);
									((Player)stage.getActors().get(j)).setY(Player.playerCenterY+player.getFrameHeight()/2);
									((Player)stage.getActors().get(j)).zIndexNum=-(int)(Player.playerCenterY+UtilsPosition.playerZindexRelative);
								}
								// Only type 1 monsters are moved out of the way; types 2 and 3 are
								// not pushed, and they die on touching a SceneBlock.
								if(stage.getActors().get(j) instanceof Monster){
									if(((Monster)stage.getActors().get(j)).getType()==1){
										((Monster)stage.getActors().get(j)).setMonsterX(X-UtilsPosition.monsterCircleXRelative);
										((Monster)stage.getActors().get(j)).setMonsterY(Y-UtilsPosition.monsterCircleYRelative);
										((Monster)stage.getActors().get(j)).zIndexNum=-(int)(((Monster)stage.getActors().get(j)).getMonsterY()+UtilsPosition.monsterZindexRelative);
									}
									else if((((Monster)stage.getActors().get(j)).getType()==2||((Monster)stage.getActors().get(j)).getType()==3)&&stage.getActors().get(i) instanceof SceneBlock){
										((Monster)stage.getActors().get(j)).setDead(true);
									}
									if(stage.getActors().get(i) instanceof Player){
										if(((Monster)stage.getActors().get(j)).getType()==2||((Monster)stage.getActors().get(j)).getType()==3){
											// Types 2 and 3 slow the player, but never while the
											// player is already slowed or armoured.
											if(!((Player)stage.getActors().get(i)).isSlow()&&!((Player)stage.getActors().get(i)).isArmor()){
												((Player)stage.getActors().get(i)).setSlow(true);
												((Player)stage.getActors().get(i)).setSlowMoveSpeed();
												((Player)stage.getActors().get(i)).setItemAni(1);
											}
										}
										else{
											if(((Player)stage.getActors().get(i)).isArmor()){
												((Monster)stage.getActors().get(j)).setDead(true);
												((Monster)stage.getActors().get(j)).setDeadAni();
											}
											else{
												// isHurt blocks further damage while it stays set.
												// Each hit takes 4 HP, so starting from 20 it takes
												// six hits (down to -4) to fall below 0.
												if(!((Player)stage.getActors().get(i)).isHurt()){
													((Player)stage.getActors().get(i)).setHurt(true);
													playerhp.setHpNumNow(playerhp.getHpNumNow()-4);
													playerhp.addHpAction();
													Assets.hurt.play();
												}
											}
										}
									}
								}
							}
						}
					}
					
					// starshow guards this check, so the star is counted only once even though the
					// check runs again for each j.
					if(starshow&&stage.getActors().get(i) instanceof Items){
						if(player.circle.overlaps(((Items)stage.getActors().get(i)).circle)){
							if(((Items)stage.getActors().get(i)).getType()==1&&starshow){
								((Items)stage.getActors().get(i)).setCollision(true,0);
								playerui.setHaveStarNum(playerui.getHaveStarNum()+1);
								((Items)stage.getActors().get(i)).zIndexNum=Integer.MAX_VALUE;
								starshow=false;
								isGuide=false;
								// A timer of 5 makes the first random monster appear on the next
								// frame, as addMonster spawns once the timer passes 5.
								timeMonster=5;
								guideNum=0;
								
								playerui.setLockAni(true);
								isAddKeyAni=true;
								Assets.keyup.play();
							}
							else if(((Items)stage.getActors().get(i)).getType()==3&&((Items)stage.getActors().get(i)).getIconNum()==0){
								((Items)stage.getActors().get(i)).setCollision(true,0);
								((Items)stage.getActors().get(i)).setIconNum(1);
								((Items)stage.getActors().get(i)).zIndexNum=Integer.MAX_VALUE;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Checks loss (HP below 0) and then win (stars reached), each setting GAME_OVER, which stops
	 * render from calling this again. The game-over panel is placed at the camera's bottom-left
	 * corner.
	 */
	private void checkOver(){
		if(playerhp.getHpNumNow()<0){
			MainGame.state=MainGame.State.GAME_OVER;
			stage.addActor(new GameOverUI(playerui.getHaveStarNum(),0,0,stage.getCamera().position.x-960f,stage.getCamera().position.y-540f,false));
			Assets.lose.play();
			result=2;
			if(Gdx.app.getType()==Application.ApplicationType.Android){
				UMGameAgent.failLevel("level1");
			}
		}
		if(playerui.getHaveStarNum()>=playerui.getStarNum()){
			MainGame.state=MainGame.State.GAME_OVER;
			stage.addActor(new GameOverUI(playerui.getHaveStarNum(),1,3,stage.getCamera().position.x-960f,stage.getCamera().position.y-540f,true));
			saveDatas();
			Assets.win.play();
			result=1;
			if(Gdx.app.getType()==Application.ApplicationType.Android){
				UMGameAgent.finishLevel("level1");
			}
			// Saves the value 3 under key "1" in the "info" preferences on every win.
			Preferences pre=Gdx.app.getPreferences("info");
			pre.putInteger("1", 3);
			pre.flush();
		}
	}
	
	/**
	 * Unlocks the next place only when "unlockNum" exists and is at most 1. For example, 1 becomes
	 * 2, unlockPlaceNum becomes 2, and the unlock animation is flagged; if the key is missing,
	 * nothing is saved.
	 */
	private void saveDatas(){
		Preferences pre=Gdx.app.getPreferences("info");
		if(pre.contains("unlockNum")){
			int level=pre.getInteger("unlockNum");
			if(level<=1){
				pre.putInteger("unlockNum", level+1);
				pre.flush();
				unlockPlaceNum=level+1;
				isPlayUnlockAni=true;
			}
		}
	}
	
	/**
	 * Returns the angle of the vector from point 1 to point 2, in radians between -π and π. acos
	 * gives the size of the angle from 0 to π, and the sign becomes negative when point 2 lies
	 * below point 1, which matches atan2(py2 - py1, px2 - px1).
	 */
	private double getRad(float px1,float py1,float px2,float py2){
		float x=px2-px1;
		float y=py1-py2;
		float xie=(float)Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));
		float cosAngle=x/xie;
		float rad=(float)Math.acos(cosAngle);
		if(py2<py1){
			rad=-rad;
		}
		return rad;
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// The music starts when the screen is shown and keeps looping until another screen stops
		// it.
		Assets.gameStartMusic.play();
		Assets.gameStartMusic.setLooping(true);
	}

	@Override
	public void hide() {
		// Disposes the stage and releases the guide assets, so this instance cannot be shown
		// again.
		stage.dispose();
		Assets.releaseGuideScreenAssets();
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
