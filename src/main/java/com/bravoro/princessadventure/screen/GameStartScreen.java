/*
 * Runs one playable level as a libGDX Screen. The constructor builds a stage with the map,
 * obstacles, player, HP bar and UI, and starts the clouds flying out. On Android it also attaches
 * a remote input client whose pan and tap events feed the player and UI. While the state is
 * GAME_START, each render frame moves the camera, spawns monsters, obstacles, keys and pickups on
 * per-level timers, and checks for a win or loss. It then acts the stage, resolves collisions in
 * code and re-sorts draw order before drawing. After game over a tap or Enter closes the clouds;
 * once they cover the view and map assets are loaded, the screen switches to the world map with
 * the result and unlock progress. Static state in MainGame (state, clouds, cloudsStage) and Player
 * (playerCenterX/Y) links this screen with its actors.
 */
package com.bravoro.princessadventure.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bravoro.princessadventure.android.Assets;
import com.bravoro.princessadventure.android.Bomb;
import com.bravoro.princessadventure.android.Entity;
import com.bravoro.princessadventure.android.GameOverUI;
import com.bravoro.princessadventure.android.Items;
import com.bravoro.princessadventure.android.KeysAnimation;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.android.Map;
import com.bravoro.princessadventure.android.Monster;
import com.bravoro.princessadventure.android.Organ;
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

public class GameStartScreen implements Screen{
	private final Stage stage;
	private final Player player;
	private final PlayerHP playerhp;
	private final PlayerUI playerui;
	private final Map map;
	/**
	 * Eight-frame loading animation at 0.1 s per frame, drawn looping in the middle of the view
	 * while the map assets finish loading.
	 */
	private final Animation<TextureRegion> loadani; 
	private TextureRegion loadingFrame;
	private final TextureRegion[] loading = new TextureRegion[8]; 
    /**
     * Advanced only while changeScreen is true, so the loading animation starts from its first
     * frame.
     */
    private float loadStateTime;
    
    //敌人
	private float time; //计算敌人的时间
	/**
	 * Shared by all the spawners; each one sets it before building its monster, and addMonster
	 * resets it for the level on every frame.
	 */
	private String monstername; //敌人的名字
	/**
	 * Seconds since the last type 2/3 spawn (addMonster2); time3 does the same for addMonster3.
	 * time4 only serves as a first-frame test in addMonster4.
	 */
	private float time2; 
	private float time3;
	private float time4;
	
	//监听
	private SbrcManager sbrcManager;
	
	//障碍
	private SceneBlock block;
	/**
	 * Fixed obstacles built once by addSceneBlock; each one is also added to the stage, where
	 * collision() finds it.
	 */
	private final Array<SceneBlock> sceneblock = new Array<SceneBlock>();
	/**
	 * Counts seconds only while no pickup is on the field; it is reset when a pickup spawns.
	 */
	private float timeArmor; //护盾刷新时间
	private final float timeIcon; //血量条出现时间
	/**
	 * Seconds since the last extra obstacle was dropped on level 3.
	 */
	private float sceneT;
	
	private final String uuids;
	private final int levels;
	/**
	 * 0 while playing, 2 after a loss, 1 after a win; passed to GameWorldMapScreen.
	 */
	private int result; //游戏结果
	private final MainGame mgame;
	
	//用于星星的显示和出现
	private float timeStar; //星星出现的时间
	/**
	 * True while a key item (type 1) exists; it holds back the next key until a chest is added.
	 */
	private boolean starshow; //是否在显示星星图标
	/**
	 * True while a pickup (type 2) lies on the field; cleared when the player touches it, which
	 * restarts timeArmor.
	 */
	private boolean itemShow; //护盾和药水的出现
	
	//用于游戏胜利或者失败的过渡动画
	private int unlockPlaceNums;
	/**
	 * Set by the remote tap callback and read in render: it uses the held item while playing, or
	 * counts as the game-over press.
	 */
	private boolean onTapOver;
	/**
	 * Set by saveDatas only when the unlock counter actually advanced; handed to the map screen.
	 */
	private boolean isPlayUnlockAni;
	
	//用于切换界面的云朵变量
	private boolean isInClouds;
	private boolean isOutClouds;
	/**
	 * Frames with a game-over press; only the value 1 starts the closing clouds, and any value
	 * above zero keeps the cloud stage drawing.
	 */
	private int touchTime;
	/**
	 * Counts finished cloud actions; each animation is complete when it reaches 6.
	 */
	private int timeI;
	/**
	 * Set when the clouds have closed; from then on the level stage is no longer acted or drawn,
	 * and the screen switches once assets are loaded.
	 */
	private boolean changeScreen;
	
	//用于gamestar和gameworldmap之间的音乐切换
	private boolean ready;
	
	/**
	 * Starts true so a key marker is placed on the first playing frame; set true again after each
	 * chest while fewer than three stars are held.
	 */
	private boolean isAddKeyAni; //道具的显示动画
	/**
	 * Seconds from placing a key marker until the key item spawns; set per level by
	 * genKeysInLevels.
	 */
	private float genKeysTime; //计算钥匙的出现时间
	/**
	 * Shared by the marker and the key item, so the key spawns where its marker was shown. On
	 * level 3 with two stars it follows the organ.
	 */
	private final Vector2 keyPos;
	/**
	 * Created only on level 3; every use sits behind a levels == 3 test.
	 */
	private Organ organ; //y3机关
	
	//用于评星
	private int killMonsterNum;
	private float monsterRate;
	private int getStarNum;
	
	
	/**
	 * unlockPlaceNum is the unlock count carried in from the map; it is handed back, possibly
	 * raised, when the screen leaves.
	 */
	public GameStartScreen(MainGame mgame, String uuid, int level, int unlockPlaceNum) {
		this.mgame = mgame;
		uuids = uuid;
		levels = level;
		unlockPlaceNums = unlockPlaceNum;
		time = 0;
		time2 = 0;
		time3 = 0;
		time4 = 0;
		timeArmor = 0;
		timeIcon = 0;
		sceneT = 0;
		result = 0;
		
		timeStar = 0;
		starshow = false;
		itemShow = false;
		onTapOver = false;
		
		isPlayUnlockAni = false;
		isInClouds = false;
		isOutClouds = true;
		touchTime = 0;
		timeI = 0;
		changeScreen = false;
				
		isAddKeyAni = true;
		keyPos = new Vector2();
		
		killMonsterNum = 0;
		// Needs levels already assigned, because genKeysTime is chosen from it.
		genKeysInLevels();
		monsterRate = 0;
		getStarNum = 0;
		
		// Virtual size 1920×1080; the 960 and 540 offsets used across this screen are half of
		// these, turning the camera centre into the view's lower-left corner.
		stage = new Stage(new StretchViewport(1920, 1080));
		player = new Player(uuids);
		player.setUuid(uuids);
		playerui  = new PlayerUI(0, 3);
		map = new Map(level);
		playerhp = new PlayerHP(20, 20);
		
		// Adding order only sets the first frame's draw order; changeRenderIndex re-sorts all
		// actors on every playing frame.
		stage.addActor(map);
		addSceneBlock();
		addOrgan();
		stage.addActor(player);
		stage.addActor(playerhp);
		stage.addActor(playerui);
		
		// Opening transition: each cloud moves to its inPos over 1 s while fading from opaque to
		// clear. Each finished action bumps timeI; at 6 the counter is reset for the closing
		// animation and isOutClouds is cleared, so render stops drawing the cloud stage.
		for (int i = 0; i < MainGame.clouds.length; i++) {
			MainGame.clouds[i].addAction(Actions.sequence(
					Actions.parallel(
					Actions.moveTo(UtilsPosition.inPos[i].x - MainGame.clouds[i].getWidth()/2, 
					UtilsPosition.inPos[i].y - MainGame.clouds[i].getHeight()/2, 1f),
					Actions.alpha(1f),
					Actions.alpha(0f, 1f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							timeI++;
							if (timeI == 6) {
								timeI = 0;
								isOutClouds = false;
							}
						}
					})
			));
		}
		
        // Region indices run 1–8 for the array's slots 0–7.
        for (int i = 0; i < loading.length; i++) {  
            loading[i] = Assets.loading.findRegion("loading", i + 1);  
        }  
        loadani = new Animation(0.1f, loading);
        loadStateTime = 0f; 
		
		// Gives the stage the local input; the remote client below feeds the same player and UI.
		Gdx.input.setInputProcessor(stage);
		
        //监听事件
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
        	sbrcManager = SbrcManager.instance;
        	sbrcManager.runWhenReady(new Runnable() {
				@Override
				public void run() {
					sbrcManager.subscribe(362);
					sbrcManager.setLongPressDuration(3L);
					sbrcManager.enableMultipleTapDelay(false);
				}
			});
        } else {
			sbrcManager = null;
        }
		
		// The connect and disconnect callbacks start and end an analytics event named
		// "bravoro_link" over the session. Pan events move the player and joystick UI only while
		// playing.
		if (sbrcManager != null) {
			sbrcManager.setClientFactory(ClientFactories.singleton(new Client() {
				@Override
				public void onConnect(Identity clientId) {
					super.onConnect(clientId);
					UMGameAgent.onEventBegin(mgame.getContext(), "bravoro_link");
				}
				@Override
				public void onDisconnect(Identity clientId,
						DisconnectReason reason) {
					super.onDisconnect(clientId, reason);
					UMGameAgent.onEventEnd(mgame.getContext(), "bravoro_link");
				}
				@Override
				public void onPan(PanEvent event) {
					if (MainGame.state == MainGame.State.GAME_START) {
						player.onPan(event);
						playerui.onPan(event);
					}
				}
				@Override
				public void onTap(TapEvent event) {
					// A tap is stored as a flag and handled in render: it uses the held item while
					// playing (with the slot empty it does nothing), or starts the transition after game over.
					if (MainGame.state == MainGame.State.GAME_OVER || (MainGame.state == MainGame.State.GAME_START && playerui.getItemnow() != 0)) {
						onTapOver = true;
					}
				}
			}));
		}
		
	}

	/**
	 * Order matters: spawning and the win/loss check come before act, and collision and re-sorting
	 * come after it, so corrections apply to the positions actors just moved to before anything is
	 * drawn.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Once changeScreen is set, the level stage is frozen and hidden; only the clouds and the
		// loading animation are drawn.
		if (!changeScreen) {
			if (MainGame.state == MainGame.State.GAME_START) {
				// The camera is set first so that a GameOverUI created by checkOver is placed at
				// the current view corner.
				updateCameraAndPos(); //摄像头的更新
				
				addMonster();
				addMonster2();
				addMonster3();
				addMonster4();
				addScenes();
				
				genItems();
				
				// This may switch the state to GAME_OVER, which skips collision and re-sorting
				// later in the same frame.
				checkOver();
			}
			
			// Acts in both states, so the GameOverUI and the remaining actors keep animating after
			// game over.
			stage.act();
			
			if (MainGame.state == MainGame.State.GAME_START) {
				//碰撞
				collision();
				// 改变渲染的优先级。
				changeRenderIndex();
			}
			
			stage.draw();
			for (int i = 0; i < stage.getActors().size; i++) {
				if (stage.getActors().get(i) instanceof GameOverUI) 
					System.out.println(stage.getActors().get(i).getX());
			}
		}
		
		// The cloud stage is drawn during the opening, during the closing, and after the first
		// game-over press until the screen changes.
		if (isOutClouds || isInClouds || touchTime > 0) {
			MainGame.cloudsStage.act();
			MainGame.cloudsStage.draw();
		}
		
		// Drawn on the cloud stage's batch at 960,540, the centre of the 1920×1080 view, so it
		// sits on top of the closed clouds.
		if (changeScreen) {
			loadStateTime += Gdx.graphics.getDeltaTime();  
            loadingFrame = loadani.getKeyFrame(loadStateTime, true);  
            MainGame.cloudsStage.getBatch().begin();  
            MainGame.cloudsStage.getBatch().draw(loadingFrame, 960 - loadingFrame.getRegionWidth()/2, 
            	540 - loadingFrame.getRegionHeight()/2);  
            MainGame.cloudsStage.getBatch().end();
		}
		
		// 游戏结束后点击，云朵合拢，合拢完成后切换到地图界面
		if (isInClouds && touchTime == 1) {
			// Queues the map assets now, so assetmanager.update below can load them while the
			// clouds close.
			Assets.loadMapScreenAssets(); 
			// Closing transition: each cloud moves to its outPos in its own time from cloudsAniT,
			// starting clear and fading to opaque over 1 s. When the sixth action ends,
			// changeScreen is set.
			for (int i = 0; i < MainGame.clouds.length; i++) {
				MainGame.clouds[i].addAction(Actions.sequence(
						Actions.parallel(
						Actions.moveTo(UtilsPosition.outPos[i].x - MainGame.clouds[i].getWidth()/2, 
						UtilsPosition.outPos[i].y - MainGame.clouds[i].getHeight()/2,
						UtilsPosition.cloudsAniT[i]),
						Actions.alpha(0f),
						Actions.alpha(1f, 1f)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								timeI++;
								if (timeI == 6) {
										changeScreen = true;
								}
							}
						})
				));
			}
			// Cleared so this block does not run again on the next frame. From the first press on,
			// touchTime keeps the cloud stage drawing until the screen changes.
			isInClouds = false;
		}
		
		// update() returns true when nothing is left to load. The switch waits for both that and
		// the closed clouds; if the clouds close first, the loading animation plays until loading
		// ends.
		if (Assets.assetmanager.update()) {
			if (changeScreen) {
				Assets.updateMapAssets();
				// Passes the values saveDatas may have raised, so the map can play the unlock
				// animation.
				mgame.setScreen(new GameWorldMapScreen(mgame, uuids, unlockPlaceNums, levels, isPlayUnlockAni, result));
				MainGame.state = MainGame.State.GAME_WORLDMAP;
				// Cleared so a later frame does not call setScreen again.
				changeScreen = false;
			}
		}
		
		// isKeyPressed is true on every frame a key is held, but useItem empties the slot, so
		// holding Enter uses only one item.
		if (MainGame.state == MainGame.State.GAME_START && playerui.getItemnow() != 0
				&& (onTapOver || Gdx.input.isKeyPressed(Keys.ENTER) || Gdx.input.isKeyPressed(Keys.CENTER))) {
			useItem();
			onTapOver = false;
		} else if (MainGame.state == MainGame.State.GAME_OVER && (onTapOver || Gdx.input.isKeyPressed(Keys.ENTER) || Gdx.input.isKeyPressed(Keys.CENTER))) {
			touchTime++;
			isInClouds = true;
		}
		
	}

	/**
	 * Level 3 only: one organ at a fixed point, given the player so it can react to it.
	 */
	private void addOrgan() {
		if (levels == 3) {
			organ = new Organ(1, new Vector2(853, 752), player);
			stage.addActor(organ);
		}
	}
	
	/**
	 * 添加怪物
	 */
	private void addMonster() {
		// Runs on every level, so the timer keeps growing even where no monster is named.
		time += Gdx.graphics.getDeltaTime();
		
		if (levels == 2 || levels == 3 || levels == 4) 
			monstername = "Slm"; //第一个怪物
		else if (levels == 5 || levels == 6) {
			monstername = "carota";
		} else if (levels == 7) {
			monstername = "snowbird";
		}
		
		
		// Every 5 s one type 1 monster spawns at a random point on one of the level's spawn
		// strips. Each strip fixes one coordinate and picks the other within an inclusive range;
		// for example, level 2 case 3 gives X 2603 and Y between 675 and 1355. Levels without a
		// branch keep (0,0).
		if (time > 5f) {
			time = 0;
			
			float monsterX = 0;
			float monsterY = 0;
			if (levels == 2) {
				switch (MathUtils.random(0, 4)) {
				case 0:
					monsterX = MathUtils.random(136, 998);
					monsterY = 1155;
					break;
				case 1:
					monsterX = MathUtils.random(142, 1674);
					monsterY = 155;
					break;
				case 2:
					monsterX = MathUtils.random(1194, 2590);
					monsterY = 1355;
					break;
				case 3:
					monsterX = 2603;
					monsterY = MathUtils.random(675, 1355);
					break;
				case 4:
					monsterX = MathUtils.random(1879, 2518);
					monsterY = 283;
					break;

				default:
					break;
				}
			} else if (levels == 3) {
				switch (MathUtils.random(0, 3)) {
				case 0:
					monsterX = MathUtils.random(132, 568);
					monsterY = 1389;
					break;
				case 1:
					monsterX = MathUtils.random(1932, 2592);
					monsterY = 1389;
					break;
				case 2:
					monsterX = MathUtils.random(142, 852);
					monsterY = 128;
					break;
				case 3:
					monsterX = MathUtils.random(2222, 2590);
					monsterY = 128;
					break;
				default:
					break;
				}
			} else if (levels == 4) {
				switch (MathUtils.random(0, 2)) {
				case 0:
					monsterX = 260;
					monsterY = MathUtils.random(235, 1389);
					break;
				case 1:
					monsterX = 2714;
					monsterY = MathUtils.random(450, 1200);
					break;
				case 2:
					monsterX = MathUtils.random(260, 2570);
					monsterY = 1433;
					break;

				default:
					break;
				}
				
			} else if (levels == 5) {
				switch (MathUtils.random(0, 3)) {
				case 0:
					monsterX = MathUtils.random(30, 1963);
					monsterY = 1455;
					break;
				case 1:
					monsterX = 30;
					monsterY = MathUtils.random(894, 1450);
					break;
				case 2:
					monsterX = MathUtils.random(1022, 1675);
					monsterY = 6;
					break;
				case 3:
					monsterX = 2854;
					monsterY = MathUtils.random(385, 750);
					break;

				default:
					break;
				}
			} else if (levels == 6) {
				switch (MathUtils.random(0, 3)) {
				case 0:
					monsterX = MathUtils.random(20, 2218);
					monsterY = 1556;
					break;
				case 1:
					monsterX = 2827;
					monsterY = MathUtils.random(419, 1557);
					break;
				case 2:
					monsterX = 20;
					monsterY = MathUtils.random(20, 1556);
					break;
				case 3:
					monsterX = MathUtils.random(20, 1851);
					monsterY = 20;
					break;
				default:
					break;
				}
			} else if (levels == 7) {
				switch(MathUtils.random(0, 1)) {
				case 0:
					monsterX = 5;   
					monsterY = MathUtils.random(756, 1707);
					break;
				case 1:
					monsterX = 2720;
					monsterY = MathUtils.random(159, 1287);
					break;
				default:
					break;
				}
			}
			
			
			// The collision circle sits at the spawn point plus the shared relative offsets;
			// collision() subtracts the same offsets to turn a corrected circle back into the
			// monster position.
			Monster monster = new Monster(1, monstername, monsterX, monsterY, new Circle(UtilsPosition.monsterCircleXRelative + monsterX,
					UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative));
			stage.addActor(monster);	
		}
			
	}
	
	/**
	 * 添加怪物2
	 */
	private void addMonster2() {
		// Levels 3 and 6: every 5 s a coin flip chooses type 2 or type 3, both drawn as "Slm2". On
		// level 6 both types share the same three areas.
		if (levels == 3 || levels == 6) {
			time2 += Gdx.graphics.getDeltaTime();
			if (time2 > 5f) {
				time2 = 0;
				float monsterX = 0;
				float monsterY = 0;
				monstername = "Slm2";
				int type;
				if (MathUtils.randomBoolean()) { //水晶蛛
					type = 2;
					if (levels == 3) {
						switch (MathUtils.random(0, 4)) {
						case 0:
							monsterX = 129;
							monsterY = MathUtils.random(170, 550);
							break;
						case 1:
							monsterX = 1138;
							monsterY = MathUtils.random(430, 979);
							break;
						case 2:
							monsterX = MathUtils.random(1855, 2107);
							monsterY = 1383;
							break;
						case 3:
							monsterX = 2130;
							monsterY = MathUtils.random(160, 538);
							break;
						case 4:
							monsterX = 129;
							monsterY = MathUtils.random(1200, 1400);
							break;
						default:
							break;
						}
					} else if (levels == 6) {
						switch (MathUtils.random(0, 2)) {
						case 0:
							monsterX = MathUtils.random(100, 869);
							monsterY = MathUtils.random(1054, 1300);
							break;
						case 1:
							monsterX = MathUtils.random(2429, 2739);
							monsterY = MathUtils.random(727, 945);
							break;
						case 2:
							monsterX = MathUtils.random(100, 2724);
							monsterY = MathUtils.random(321, 478);
							break;
							
						default:
							break;
						}
					}
				} else { // 大蜘蛛
					type = 3;
					if (levels == 3) {
						switch (MathUtils.random(0, 2)) {
						case 0:
							monsterX = MathUtils.random(195, 355);
							monsterY = MathUtils.random(550, 1248);
							break;
						case 1:
							monsterX = MathUtils.random(1119, 1549);
							monsterY = 917;
							break;
						case 2:
							monsterX = MathUtils.random(2191, 2553);
							monsterY = 572;
							break;
						default:
							break;
						}
					} else if (levels == 6) {
						switch (MathUtils.random(0, 2)) {
						case 0:
							monsterX = MathUtils.random(100, 869);
							monsterY = MathUtils.random(1054, 1300);
							break;
						case 1:
							monsterX = MathUtils.random(2429, 2739);
							monsterY = MathUtils.random(727, 945);
							break;
						case 2:
							monsterX = MathUtils.random(100, 2724);
							monsterY = MathUtils.random(321, 478);
							break;
							
						default:
							break;
						}
					}
				}
				
				Monster monster = new Monster(type, monstername, monsterX, monsterY, new Circle(UtilsPosition.monsterCircleXRelative + monsterX,
							UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative));
				stage.addActor(monster);
				// The monster's ShadowLine is a separate actor; the last loop of collision() slows
				// the player when its centre enters the line's rectangle.
				stage.addActor(monster.new ShadowLine());
			}
		}	
	}
	
	/**
	 * 添加怪物3
	 */
	private void addMonster3() {
		// Every 8 s one type 4 "pig" spawns. On level 4 it picks one of two points at X 2778;
		// levels 5 and 6 each use a single fixed point. On contact, collision() pushes the player
		// out and takes 8 HP.
		if (levels == 4) {
			time3 += Gdx.graphics.getDeltaTime();
			if (time3 > 8f) {
				time3 = 0;
				float monsterX = 0;
				float monsterY = 0;
				int type; //自爆猪
				type = 4;
				monstername = "pig";
				if (MathUtils.randomBoolean()) {
					monsterX = 2778;
					monsterY = 1399;
				} else {
					monsterX = 2778;
					monsterY = 303;
				}
				Monster monster = new Monster(type, monstername, monsterX, monsterY, new Circle(UtilsPosition.monsterCircleXRelative + monsterX,
						UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative));
				stage.addActor(monster); //添加自爆猪
			}
		} else if (levels == 5) {
			time3 += Gdx.graphics.getDeltaTime();
			if (time3 > 8f) {
				time3 = 0;
				float monsterX = 0;
				float monsterY = 0;
				int type; //自爆猪
				monsterX = 2187;
				monsterY = 1250;
				type = 4;
				monstername = "pig";
				
				Monster monster = new Monster(type, monstername, monsterX, monsterY, new Circle(UtilsPosition.monsterCircleXRelative + monsterX,
						UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative));
				stage.addActor(monster); //添加自爆猪
			}
		} else if (levels == 6) {
			time3 += Gdx.graphics.getDeltaTime();
			if (time3 > 8f) {
				time3 = 0;
				float monsterX = 0;
				float monsterY = 0;
				int type; //自爆猪
				monsterX = 2056;
				monsterY = 25;
				type = 4;
				monstername = "pig";
				
				Monster monster = new Monster(type, monstername, monsterX, monsterY, new Circle(UtilsPosition.monsterCircleXRelative + monsterX,
						UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative));
				stage.addActor(monster); //添加自爆猪
			}
		}
		
	}
	
	/**
	 * 添加敌人4
	 */
	private void addMonster4() {
		// time4 grows only after the zero test, so both snowmen are added once, on the first
		// playing frame, as long as that frame's delta is above zero.
		if (levels == 7) {
			if (time4 == 0) {
				float monsterX = 0;
				float monsterY = 0;
				int type; 
				type = 5; //雪人
				
				monsterX = 1239;
				monsterY = 1255;
				monstername = "snowmandown";
				// Built with a default Circle; the freeze test in collision() uses the circle the
				// Monster holds.
				Monster monster = new Monster(type, monstername, monsterX, monsterY, new Circle());
				stage.addActor(monster);
				
				monsterX = 0;
				monsterY = 383;
				monstername = "snowmanright";
			
				Monster monster2 = new Monster(type, monstername, monsterX, monsterY, new Circle());
				stage.addActor(monster2);
			}
			
			time4 += Gdx.graphics.getDeltaTime();	
			
		}
		
	}
	
	/**
	 * 添加障碍物2
	 */
	private void addScenes() {
		// Level 3 only: a new SceneBlock(1) every 3 s. Like the fixed blocks, it pushes actors out
		// and kills type 2/3 monsters that it touches.
		if (levels == 3) {
			sceneT += Gdx.graphics.getDeltaTime();
			if (sceneT > 3f) {
				stage.addActor(new SceneBlock(1));
				sceneT = 0;
			}
		}
		
	}
	
	/**
	 * Clamps the camera centre so the 1920-wide view stays inside the map: X is kept between 960
	 * and mapWidth−960. For example, with a map 2900 wide and the player at X 2500, 2500+960
	 * exceeds 2900, so the centre becomes 1940. Y works the same with 540.
	 */
	private void updateCameraAndPos() {
		if (player.getX() - 960f >= 0 && player.getX() + 960f <= map.getWidth()) {
			stage.getCamera().position.set(player.getX(), stage.getCamera().position.y, 0);
		} else if (player.getX() - 960f < 0) {
			stage.getCamera().position.set(960f, stage.getCamera().position.y, 0);
		} else if (player.getX() + 960f > map.getWidth()) {
			stage.getCamera().position.set(map.getWidth() - 960f, stage.getCamera().position.y, 0);
		}
		
		if (player.getY() - 540f >= 0 && player.getY() + 540f <= map.getHeight()) {
			stage.getCamera().position.set(stage.getCamera().position.x, player.getY(), 0);
		} else if (player.getY() - 540f < 0) {
			stage.getCamera().position.set(stage.getCamera().position.x, 540f, 0);
		} else if (player.getY() + 540f > map.getHeight()) {
			stage.getCamera().position.set(stage.getCamera().position.x ,map.getHeight() - 540f, 0);
		}
		
		// The UI is pinned to the screen: camera.x−960 is the view's left edge, plus a fixed
		// screen offset. With the camera at 1940, the gold icon's X is 980+1514 = 2494.
		playerui.setGoldIconPos(new Vector2(stage.getCamera().position.x - 960f + 1514f, stage.getCamera().position.y - 540f + 940f));
		playerui.setStarIconPos(new Vector2(stage.getCamera().position.x - 960f + 737f, stage.getCamera().position.y - 540f + 933f));
		playerui.setStarLockIconPos(new Vector2(stage.getCamera().position.x - 960f + 737f, stage.getCamera().position.y - 540f + 933f));
		playerui.setJoystick1Pos(new Vector2(stage.getCamera().position.x - 960f + 153f, stage.getCamera().position.y - 540f + 118f));
		playerui.setJoystick2Pos(new Vector2(stage.getCamera().position.x - 960f + 219f, stage.getCamera().position.y - 540f + 183f));
		playerui.setJoystickCenterPos(new Vector2(stage.getCamera().position.x - 960f + 269f, stage.getCamera().position.y - 540f + 233f));

		playerui.setBoxkuangPos(new Vector2(stage.getCamera().position.x - 960f + 1920 - 350, stage.getCamera().position.y - 540f + 40));
		
		// The HP bar follows the player centre that collision() keeps up to date, not the camera.
		playerhp.setXuecaoPos(new Vector2(Player.playerCenterX + 41f, Player.playerCenterY + 256f));
		
		// Level 3 with two stars: the third key rests on the organ. The marker and the key item
		// take a draw value derived from the organ's zIndexNum, and until organ.isOver() they ride
		// the organ's height (+71 for the base, +32 for the arrow, +74 for the yellow key and +59
		// for the frame).
		if (levels == 3 && playerui.getHaveStarNum() == 2) {
			for (Actor actor : stage.getActors()) {
				if (actor instanceof KeysAnimation) {
					((KeysAnimation) actor).zIndexNum = -(organ.zIndexNum + 1);
					if (!organ.isOver()) {
						keyPos.x = 848;
						keyPos.y = organ.getOrgan3Y() + 71;
						((KeysAnimation) actor).getKeyarrowPos().y = organ.getOrgan3Y() + 71 + 32;
						((KeysAnimation) actor).getKeyarrowShadowPos().y = organ.getOrgan3Y() + 71;
						((KeysAnimation) actor).getKeyyellowPos().y = organ.getOrgan3Y() + 71 + 74;
						((KeysAnimation) actor).getKeyFramePos().y = organ.getOrgan3Y() + 71 + 74 - 15;
					}
				}
				
				if (actor instanceof Items) {
					if (((Items) actor).getType() == 1) {
						((Items) actor).zIndexNum = -(organ.zIndexNum + 1);
						if (!organ.isOver()) {
							keyPos.x = 848;
							keyPos.y = organ.getOrgan3Y() + 71;
							((Items) actor).setItemY(organ.getOrgan3Y() + 71);
							((Items) actor).setKeyY(((Items) actor).getItemY() + 52.8f);
							
							((Items) actor).circle.y = ((Items) actor).getItemY() + UtilsPosition.keyCircleYRelative;
						}
					}	
				}
			}
		}
		
	}
	
	
	/**
	 * 生成道具
	 */
	private void genItems() {
		// A key item appears genKeysTime seconds after the last one was taken, at keyPos, where
		// its marker is already shown; on level 2 this is 20 s.
		if (!starshow) {
			timeStar += Gdx.graphics.getDeltaTime();
			if (timeStar > genKeysTime) {
				Items starItem = new Items(1, keyPos.x, keyPos.y);
				stage.addActor(starItem);
				timeStar = 0;
				starshow = true; 
			}
		}
		
		// A pickup appears after 4 s with none on the field, at a random point in one of the
		// level's areas; touching it in collision() turns it into a bomb, potion or armor.
		if (!itemShow) {
			timeArmor += Gdx.graphics.getDeltaTime();
			if (timeArmor > 4) {
				float itemX = 0;
				float itemY = 0;
				if (levels == 2) {
					switch (MathUtils.random(0, 2)) {
					case 0:
						itemX = MathUtils.random(160, 1720);
						itemY = 150;
						break;
					case 1:
						itemX = 150;
						itemY = MathUtils.random(150, 1180);
						break;
					case 2:
						itemX = MathUtils.random(1233, 2620);
						itemY = 1372;
						break;
					default:
						break;
					}
				} else if (levels == 3) {
					switch (MathUtils.random(0, 3)) {
					case 0:
						itemX = MathUtils.random(152, 1020);
						itemY = 140;
						break;
					case 1:
						itemX = MathUtils.random(2096, 2638);
						itemY = 140;
						break;
					case 2:
						itemX = MathUtils.random(1794, 2620);
						itemY = 1415;
						break;
					case 3:
						itemX = MathUtils.random(138, 764);
						itemY = 1409;
						break;
					default:
						break;
					}
				} else if (levels == 4) {
					switch (MathUtils.random(0, 2)) {
					case 0:
						itemX = MathUtils.random(686, 1154);
						itemY = MathUtils.random(790, 1132);
						break;
					case 1:
						itemX = MathUtils.random(1950, 2664);
						itemY = MathUtils.random(790, 1132);
						break;
					case 2:
						itemX = MathUtils.random(1328, 1600);
						itemY = 499;
						break;
					default:
						break;
					}
					
				} else if (levels == 5) {
					switch (MathUtils.random(0, 2)) {
					case 0:
						itemX = MathUtils.random(758, 2690);
						itemY = MathUtils.random(313, 413);
						break;
					case 1:
						itemX = MathUtils.random(1025, 2056);
						itemY = MathUtils.random(662, 1100);
						break;
					case 2:
						itemX = MathUtils.random(20, 1000);
						itemY = MathUtils.random(866, 1100);
						break;
					default:
						break;
					}
				} else if (levels == 6) {
					switch (MathUtils.random(0, 2)) {
					case 0:
						itemX = MathUtils.random(100, 869);
						itemY = MathUtils.random(1054, 1300);
						break;
					case 1:
						itemX = MathUtils.random(2429, 2739);
						itemY = MathUtils.random(727, 945);
						break;
					case 2:
						itemX = MathUtils.random(100, 2724);
						itemY = MathUtils.random(321, 478);
						break;
						
					default:
						break;
					}
				} else if (levels == 7) {
					switch (MathUtils.random(0, 1)) {
					case 0:
						itemX = MathUtils.random(2114, 2632);
						itemY = MathUtils.random(250, 971);
						break;
					case 1:
						itemX = MathUtils.random(1012, 1506);
						itemY = MathUtils.random(727, 936);
						break;
					default:
						break;
					}
				}
				
				Items armorItem = new Items(2, itemX, itemY);
				stage.addActor(armorItem);
				timeArmor = 0;
				itemShow = true; 
			}
		}
		
		// Chooses the next key spot once per key and shows its marker. The KeysAnimation gets a
		// copy of keyPos, while the key item spawned later in genItems reads the same keyPos.
		if (isAddKeyAni) {
			if (levels == 2) {
				keyPos.x = MathUtils.random(800, 1900);
				keyPos.y = MathUtils.random(300, 1200);
			} else if (levels == 3) {
				if (playerui.getHaveStarNum() == 2) {
					keyPos.x = 848;
					keyPos.y = organ.getOrgan3Y() + 71;
				} else {
					switch (MathUtils.random(0, 3)) {
					case 0:
						keyPos.x = MathUtils.random(156, 684);
						keyPos.y = MathUtils.random(1130, 1390);
						break;
					case 1:
						keyPos.x = MathUtils.random(2086, 2548);
						keyPos.y = MathUtils.random(276, 600);
						break;
					case 2:
						keyPos.x = MathUtils.random(190, 974);
						keyPos.y = MathUtils.random(310, 645);
						break;
					case 3:
						keyPos.x = MathUtils.random(1098, 1550);
						keyPos.y = MathUtils.random(440, 1044);
						break;
					default:
						break;
					}
				}	
			} else if (levels == 4) {
				switch (MathUtils.random(0, 2)) {
				case 0:
					keyPos.x = MathUtils.random(289, 1000);
					keyPos.y = MathUtils.random(1029, 1463);
					break;
				case 1:
					keyPos.x = MathUtils.random(2143, 2661);
					keyPos.y = MathUtils.random(921, 1463);
					break;
				case 2:
					keyPos.x = MathUtils.random(287, 2624);
					keyPos.y = 303;
					break;
				default:
					break;
				}
				
			} else if (levels == 5) {
				switch (MathUtils.random(0, 2)) {
				case 0:
					keyPos.x = MathUtils.random(758, 2690);
					keyPos.y = MathUtils.random(313, 413);
					break;
				case 1:
					keyPos.x = MathUtils.random(1025, 2056);
					keyPos.y = MathUtils.random(662, 1500);
					break;
				case 2:
					keyPos.x = MathUtils.random(20, 1000);
					keyPos.y = MathUtils.random(866, 1500);
					break;
				default:
					break;
				}
			} else if (levels == 6) {
				switch (MathUtils.random(0, 1)) {
				case 0:
					keyPos.x = MathUtils.random(80, 2266);
					keyPos.y = 1614;
					break;
				case 1:
					keyPos.x = MathUtils.random(58, 1775);
					keyPos.y = MathUtils.random(27, 260);
					break;
				default:
					break;
				}
			} else if (levels == 7) {
				switch (MathUtils.random(0, 1)) {
				case 0:
					keyPos.x = MathUtils.random(2114, 2632);
					keyPos.y = MathUtils.random(250, 971);
					break;
				case 1:
					keyPos.x = MathUtils.random(1012, 1506);
					keyPos.y = MathUtils.random(727, 936);
					break;
				default:
					break;
				}
			}
			
			stage.addActor(new KeysAnimation(new Vector2(keyPos.x, keyPos.y), genKeysTime));
			isAddKeyAni = false;
		}
		
		
	}
	
	/**
	 * 使用道具
	 */
	private void useItem() {
		// Slot 1 heals 10 HP, capped at the maximum: 15 of 20 becomes 25, then 20. Slot 2 drops a
		// bomb at the player centre. Slot 3 turns on armor and loops its sound. The slot is
		// emptied in every case.
		switch (playerui.getItemnow()) {
		case 1:
			playerhp.setHpNumNow(playerhp.getHpNumNow() + 10);
			if (playerhp.getHpNumNow() > playerhp.getHpNumAll()) 
				playerhp.setHpNumNow(playerhp.getHpNumAll());
			playerhp.addHpAction();
			
			playerhp.setShowJx(true);
			
			break;
		case 2:
			Bomb bomb = new Bomb(new Vector2(Player.playerCenterX, Player.playerCenterY), 1);
			stage.addActor(bomb);
			break;
		case 3:
			player.setItemAni(2); //护盾动画
			player.setArmor(true);
			
			
			Assets.armor.loop();
			break;
		default:
			break;
		}
		
		playerui.setItemnow(0);
	}


	/**
	 * 改变渲染的优先级。
	 */
	private void changeRenderIndex() {
		// Every stage actor is cast to Entity, so anything added to this stage must extend Entity.
		// The draw values are sorted in ascending order, and each actor takes the index of its own
		// value, so lower values draw first, that is, behind.
		Array<Float> array = new Array<Float>(); //Index存储秩
		for (Actor actor : stage.getActors()) { //获得所有Actor。
			Entity entity = (Entity) actor;
			array.add(entity.zIndexNum); //添加秩。
		}
		// Example: the player at centre Y 300 gets about −300 and a monster at Y 800 about −800
		// (plus their offsets), so the monster sorts first and appears behind the player, who
		// stands lower on screen.
		array.sort();
	
		
		// When several actors share a zIndexNum, each one ends up at the last matching slot. Items
		// pushed to Integer.MAX_VALUE always sort last and draw above everything. The loop runs on
		// a copy, as setZIndex reorders the stage's own array.
		for (Actor actor : new Array<Actor>(stage.getActors())) {
			Entity entity = (Entity) actor;
			for (int i = 0; i < array.size; i++) {
				if (entity.zIndexNum == array.get(i).floatValue()) { //寻找该Actor的渲染index。
					actor.setZIndex(i);
				}
			}			
		}
	}	
	
	/**
	 * 模拟碰撞引擎。
	 */
	private void collision() {
		// Pairwise pass over all actors: i is the obstacle or source (block, monster, item,
		// player, organ or bomb) and j is the actor being corrected (player or monster). v2 is j's
		// circle centre, and positions are rebuilt from it with the UtilsPosition offsets.
		for (int i = 0; i < stage.getActors().size; i++) { //获得所有Actors，单个或多个碰撞
			for (int j = 0; j < stage.getActors().size; j++) { //--------------获得被碰的Actor------------------
				
				if (stage.getActors().get(i) instanceof SceneBlock || stage.getActors().get(i) instanceof Monster
						|| stage.getActors().get(i) instanceof Items || stage.getActors().get(i) instanceof Player
						|| stage.getActors().get(i) instanceof Organ || stage.getActors().get(i) instanceof Bomb) { //------得到碰撞Actor:障碍物、敌人和道具--------
					//注意碰撞的时候，j的类型
					if (stage.getActors().get(j) instanceof Player || stage.getActors().get(j) instanceof Monster) {  //--------------获得是否需要矫正Actor-------------------
						
						//人物的位置同圆心。 	圆心和碰撞点
						Vector2 v2 = new Vector2(((Entity) stage.getActors().get(j)).circle.x, 
								((Entity) stage.getActors().get(j)).circle.y);
											
						//SceneMap 边缘碰撞
						if (!map.getPolygon().contains(v2.x, v2.y)) { //如果要矫正的Actor已经越过边缘了。--------------------------边缘检查--------------------------
							// Outside the map polygon, map.collision gets the current centre and
							// the last frame's centre and returns a corrected centre. The player's
							// position and draw value are then rebuilt from it; of the monsters,
							// only type 1 is corrected this way.
							if (stage.getActors().get(j) instanceof Player) {
								float[] xy;
								xy= map.collision(v2.x, v2.y, 
										player.getLastPlayerX() + UtilsPosition.playerCircleXRelative, player.getLastPlayerY() + UtilsPosition.playerCircleYRelative); //调整圆心位置。
								player.circle.x = xy[0];
								player.circle.y = xy[1];
								
								Player.playerCenterX = player.circle.x - UtilsPosition.playerCircleXRelative;
								Player.playerCenterY = player.circle.y - UtilsPosition.playerCircleYRelative;
								player.setX(Player.playerCenterX + player.getFrameWidth()/2f);
								player.setY(Player.playerCenterY + player.getFrameHeight()/2f);
								player.zIndexNum = -(int) (Player.playerCenterY + UtilsPosition.playerZindexRelative);
								
							} else if (stage.getActors().get(j) instanceof Monster && ((Monster) stage.getActors().get(j)).getType() == 1) { //------------只有普通类型怪物需要碰撞检测---------
								float[] xy= map.collision(v2.x, v2.y, 
										((Monster) stage.getActors().get(j)).getLastMonsterX() + UtilsPosition.monsterCircleXRelative,
										((Monster) stage.getActors().get(j)).getLastMonsterY() + UtilsPosition.monsterCircleYRelative);
								((Monster) stage.getActors().get(j)).circle.x = xy[0];
								((Monster) stage.getActors().get(j)).circle.y = xy[1];
								
								((Monster) stage.getActors().get(j)).setMonsterX(((Monster) stage.getActors().get(j)).circle.x - 
										UtilsPosition.monsterCircleXRelative);
								((Monster) stage.getActors().get(j)).setMonsterY(((Monster) stage.getActors().get(j)).circle.y - 
										UtilsPosition.monsterCircleYRelative);
								((Monster) stage.getActors().get(j)).zIndexNum = 
										-(int) (((Monster) stage.getActors().get(j)).getMonsterY() + UtilsPosition.monsterZindexRelative);
							}
						}	
						
						//--------------------------------------------------------------------- Actors之间的碰撞 。------------------------------------------------------------------
						
						if (stage.getActors().get(j) != stage.getActors().get(i) && !(stage.getActors().get(j) 
								instanceof Player & stage.getActors().get(i) instanceof Monster)) { //排除怪物和主角的碰撞事件
							// Rectangle shapes are tested first; collisionRect returns a corrected
							// centre from the current and last positions.
							if (((Entity) stage.getActors().get(i)).rect.contains(v2)) { //判断v2是否在矩形内 , 使用矩形的碰撞检测
								
								if (stage.getActors().get(j) instanceof Player) { //如果是人物被碰撞。
									float[] xy;
									xy= ((Entity) stage.getActors().get(i)).collisionRect(v2.x, v2.y, player.getLastPlayerX() + UtilsPosition.
											playerCircleXRelative, player.getLastPlayerY() + UtilsPosition.playerCircleYRelative);
									player.circle.x = xy[0];
									player.circle.y = xy[1];
									
									Player.playerCenterX = player.circle.x - UtilsPosition.playerCircleXRelative;
									Player.playerCenterY = player.circle.y - UtilsPosition.playerCircleYRelative;
									player.setX(Player.playerCenterX + player.getFrameWidth()/2f);
									player.setY(Player.playerCenterY + player.getFrameHeight()/2f);
									
									player.zIndexNum = -(int) (Player.playerCenterY + UtilsPosition.playerZindexRelative);
								} else if (stage.getActors().get(j) instanceof Monster && ((Monster) stage.getActors().get(j)).getType() == 1) { //------------只有普通类型怪物需要碰撞检测---------
									float[] xy= ((Entity) stage.getActors().get(i)).collisionRect(v2.x, v2.y, 
											((Monster) stage.getActors().get(j)).getLastMonsterX() + UtilsPosition.monsterCircleXRelative,
											((Monster) stage.getActors().get(j)).getLastMonsterY() + UtilsPosition.monsterCircleYRelative);
									((Monster) stage.getActors().get(j)).circle.x = xy[0];
									((Monster) stage.getActors().get(j)).circle.y = xy[1];
									
									((Monster) stage.getActors().get(j)).setMonsterX(((Monster) stage.getActors().get(j)).circle.x - 
											UtilsPosition.monsterCircleXRelative);
									((Monster) stage.getActors().get(j)).setMonsterY(((Monster) stage.getActors().get(j)).circle.y - 
											UtilsPosition.monsterCircleYRelative);
									((Monster) stage.getActors().get(j)).zIndexNum = 
											-(int) (((Monster) stage.getActors().get(j)).getMonsterY() + UtilsPosition.monsterZindexRelative);
								}
							}
							else if (((Entity) stage.getActors().get(i)).circle.contains(v2)) { // 圆形的碰撞（如果在圆的范围内）。
								float rad = (float) getRad(((Entity) stage.getActors().get(j)).circle.x, ((Entity) stage.getActors().get(j)).circle.y, 
										((Entity) stage.getActors().get(i)).circle.x, ((Entity) stage.getActors().get(i)).circle.y); //角度求弧度
								
								//把被碰Actor的圆心矫正到碰撞圆的边缘上
								float X = ((Entity) stage.getActors().get(i)).circle.x - ((Entity) stage.getActors().get(i)).circle.radius * MathUtils.cos(rad);
								float Y = ((Entity) stage.getActors().get(i)).circle.y - ((Entity) stage.getActors().get(i)).circle.radius * MathUtils.sin(rad);
								((Entity) stage.getActors().get(j)).circle.x = X;
								((Entity) stage.getActors().get(j)).circle.y = Y;

								//			---------------修改相对应Actor的x,y------------
								if (stage.getActors().get(j) instanceof Player) {
									Player.playerCenterX = X - UtilsPosition.playerCircleXRelative;
									Player.playerCenterY = Y - UtilsPosition.playerCircleYRelative;
									((Player) stage.getActors().get(j)).setX(Player.playerCenterX + player.getFrameWidth() / 2f);
									((Player) stage.getActors().get(j)).setY(Player.playerCenterY + player.getFrameHeight() / 2f);
									((Player) stage.getActors().get(j)).zIndexNum = -(int) (Player.playerCenterY + UtilsPosition.playerZindexRelative); //更新渲染变量。
									//如果是活动挡板
									if (stage.getActors().get(i) instanceof SceneBlock 
											&& ((SceneBlock) stage.getActors().get(i)).getType() == 3
											&& !((Player) stage.getActors().get(j)).isArmor()
											&& !((Player) stage.getActors().get(j)).isHurt()) {
										((Player) stage.getActors().get(j)).setHurt(true);
										playerhp.setHpNumNow(playerhp.getHpNumNow() - 10);
										playerhp.addHpAction(); //减血动作
										
										Assets.hurt.play();
									}
								}
								if (stage.getActors().get(j) instanceof Monster) {
									if (((Monster) stage.getActors().get(j)).getType() == 1) {
										((Monster) stage.getActors().get(j)).setMonsterX(X - UtilsPosition.monsterCircleXRelative);
										((Monster) stage.getActors().get(j)).setMonsterY(Y - UtilsPosition.monsterCircleYRelative);
										((Monster) stage.getActors().get(j)).zIndexNum = 
												-(int) (((Monster) stage.getActors().get(j)).getMonsterY() + UtilsPosition.monsterZindexRelative);
									} else if (((Monster) stage.getActors().get(j)).getType() == 2 
											|| ((Monster) stage.getActors().get(j)).getType() == 3) {
										// Type 2/3 monsters are not pushed out; touching any
										// SceneBlock kills them.
										if (stage.getActors().get(i) instanceof SceneBlock) {
											((Monster) stage.getActors().get(j)).setDead(true);
										}
									}
									
									// Here the player is the obstacle and the monster is pushed
									// out of the player's circle. Type 1 takes 4 HP unless the
									// player has armor or is already hurt; type 2/3 slow the
									// player and show the net, unless the player is already slow
									// or armored.
									if (stage.getActors().get(i) instanceof Player) { //如果是人物被碰撞
										if (((Monster) stage.getActors().get(j)).getType() == 1) {
											if (!((Player) stage.getActors().get(i)).isArmor() 
													&& !((Player) stage.getActors().get(i)).isHurt()) {
												((Player) stage.getActors().get(i)).setHurt(true);
												playerhp.setHpNumNow(playerhp.getHpNumNow() - 4);
												playerhp.addHpAction(); //减血动作
												
												Assets.hurt.play();
											}
										} else if (((Monster) stage.getActors().get(j)).getType() == 2 
												|| ((Monster) stage.getActors().get(j)).getType() == 3) {
											if (!((Player) stage.getActors().get(i)).isSlow()
													&& !((Player) stage.getActors().get(i)).isArmor()) {
												((Player) stage.getActors().get(i)).setSlow(true);
												((Player) stage.getActors().get(i)).setSlowMoveSpeed();
												
												((Player) stage.getActors().get(i)).setItemAni(1); //挂网
											}
										} 
										
									} 
								}
							}
						}
						
						//========================炸弹杀伤怪物===================
						if (stage.getActors().get(i) instanceof Bomb && stage.getActors().get(j) instanceof Monster) {
							if (((Bomb) stage.getActors().get(i)).isHurt()) {
								if (((Bomb) stage.getActors().get(i)).getEllipse().contains(v2) 
										&& ((Monster) stage.getActors().get(j)).getType() == 1) {
									if (!((Monster) stage.getActors().get(j)).isDead()) {
										killMonsterNum++;
										((Monster) stage.getActors().get(j)).setDead(true);
										((Monster) stage.getActors().get(j)).setDeadAni(); //被杀死动画
									}
								}
							}
						}
						
						if (stage.getActors().get(i) instanceof Monster && stage.getActors().get(j) instanceof Player) {
							// The pig pushes the player onto its circle edge (same method as
							// above) and takes 8 HP unless the player has armor or is already
							// hurt.
							if (((Monster) stage.getActors().get(i)).getType() == 4) { //自爆猪
								if (((Monster) stage.getActors().get(i)).circle.contains(v2)) {
									float rad = (float) getRad(((Entity) stage.getActors().get(j)).circle.x, ((Entity) stage.getActors().get(j)).circle.y, 
											((Entity) stage.getActors().get(i)).circle.x, ((Entity) stage.getActors().get(i)).circle.y); //角度求弧度
					
									float X = ((Entity) stage.getActors().get(i)).circle.x - ((Entity) stage.getActors().get(i)).circle.radius * MathUtils.cos(rad);
									float Y = ((Entity) stage.getActors().get(i)).circle.y - ((Entity) stage.getActors().get(i)).circle.radius * MathUtils.sin(rad);
									((Entity) stage.getActors().get(j)).circle.x = X;
									((Entity) stage.getActors().get(j)).circle.y = Y;
									
									Player.playerCenterX = X - UtilsPosition.playerCircleXRelative;
									Player.playerCenterY = Y - UtilsPosition.playerCircleYRelative;
									((Player) stage.getActors().get(j)).setX(Player.playerCenterX + player.getFrameWidth() / 2f);
									((Player) stage.getActors().get(j)).setY(Player.playerCenterY + player.getFrameHeight() / 2f);
									((Player) stage.getActors().get(j)).zIndexNum = 
											-(int) (Player.playerCenterY + UtilsPosition.playerZindexRelative);
									
									// 自爆
									if ( !((Player) stage.getActors().get(j)).isArmor() && !((Player) stage.getActors().get(j)).isHurt()) {
										((Player) stage.getActors().get(j)).setHurt(true);
										playerhp.setHpNumNow(playerhp.getHpNumNow() - 8);
										playerhp.addHpAction(); //减血动作
											
										Assets.hurt.play();
									}
								}
							} else if (((Monster) stage.getActors().get(i)).getType() == 5) { //雪人 冰冻
								// A snowman freezes the player on any overlap of the two circles,
								// unless the player is armored or already frozen.
								if (((Monster) stage.getActors().get(i)).circle.overlaps(
										player.circle) && !player.isArmor() && !player.isFrozen()) {
									player.setFrozen(true);
									player.setFrozenMoveSpeed();
									player.setItemAni(3);
									
									Assets.hurt.play();
								}
							}
						}
					}
								
					//道具和钥匙的出现//主角和道具（钥匙、护盾、药水）碰撞
					if (starshow || itemShow) {
						if (stage.getActors().get(i) instanceof Items) {
							
							// A key that has reached the chest adds a star. Below three stars, a
							// new key cycle is requested; at three, starshow stays true, so no
							// further key spawns.
							if (((Items) stage.getActors().get(i)).isAddChest()) {
								playerui.setHaveStarNum(playerui.getHaveStarNum() + 1);
								if (playerui.getHaveStarNum() < 3) {
									isAddKeyAni = true;
									starshow = false;
								}
								
								playerui.setLockAni(true);
								((Items) stage.getActors().get(i)).setAddChest(false);
							}
							
							if (player.circle.overlaps(((Items) stage.getActors().get(i)).circle) 
									|| (((Items) stage.getActors().get(i)).rect.contains(player.circle.x, player.circle.y))) {
								
								if (((Items) stage.getActors().get(i)).getType() == 1) {
									if (starshow) {
										// On level 3 the third key can be picked up only after the
										// organ is down and finished; at other times touching it
										// does nothing.
										if (levels == 3 && playerui.getHaveStarNum() == 2) { // 如果要放钥匙在钥匙孔了。
											if (organ.isDown() && organ.isOver()) {
												if (!((Items) stage.getActors().get(i)).isCollision()) {
													((Items) stage.getActors().get(i)).setCollision(true, 0);
													//并且可以飞过。
													((Items) stage.getActors().get(i)).zIndexNum =  Integer.MAX_VALUE;
													
													Assets.keyup.play();
												}
											}
										} else {
											if (!((Items) stage.getActors().get(i)).isCollision()) {
												((Items) stage.getActors().get(i)).setCollision(true, 0);
												//并且可以飞过。
												((Items) stage.getActors().get(i)).zIndexNum =  Integer.MAX_VALUE;
												
												Assets.keyup.play();
											}
										}
									}
									
								} else if (((Items) stage.getActors().get(i)).getType() == 2) {
									if (itemShow) {
										Assets.itemup.play();
										
										itemShow = false;
										// Random 0–11 sets the odds: 7 in 12 a bomb (slot 2), 4 in
										// 12 a potion (slot 1), 1 in 12 armor (slot 3). The same
										// code goes to setCollision, so the item shows what was
										// won.
										switch (MathUtils.random(0, 11)) {
										case 0:
										case 1:
										case 2:
										case 3:
										case 4:
										case 5:
										case 6:
											playerui.setItemnow(2);
											((Items) stage.getActors().get(i)).setCollision(true, 2);
											break;
										case 7:
										case 8:
										case 9:
										case 10:
											playerui.setItemnow(1);
											((Items) stage.getActors().get(i)).setCollision(true, 1);
											break;
										case 11:
											playerui.setItemnow(3);
											((Items) stage.getActors().get(i)).setCollision(true, 3);
											break;
										default:
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		//--------Shadow Line 和主角碰撞------------直接使用player的圆心和shadow的矩形。
		for (Actor actor : stage.getActors()) {
			if (actor instanceof Monster.ShadowLine) {
				if (((Monster.ShadowLine) actor).getShadowLineRect().contains(player.circle.x, player.circle.y)) { //如果圆心处于shadowline矩形之中，叠加挂网
					if (!player.isSlow() && !player.isArmor()) {
						player.setSlow(true);
						player.setSlowMoveSpeed();
						player.setItemAni(1);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the direction from the first point to the second, measured from the positive X axis,
	 * in the range −π to π. Example: from (120,100) to (100,100) gives acos(−1) = π.
	 */
	private double getRad(float px1, float py1, float px2, float py2) {
		//得到两点X的距离
		float x = px2 - px1;

		//得到两点Y的距离
		float y = py1 - py2;

		//算出斜边长
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

		//得到这个角度的余弦值（通过三角函数中的定理 ：邻边/斜边=角度余弦值）
		float cosAngle = x / xie;

		//通过反余弦定理获取到其角度的弧度
		float rad = (float) Math.acos(cosAngle);

		//第二个点在下方时，弧度取反
		if ( py2 < py1) {
			// acos alone covers only 0 to π; negating when the second point is lower gives the
			// angles below the X axis.
			rad = -rad;
		}

		return rad;
	}

	/**
	 * Builds the fixed obstacles for levels 2–7; level 1 gets none. Textured blocks take an atlas
	 * region, a draw position, a number and a collision shape; the others are shape-only
	 * rectangles or circles.
	 */
	private void addSceneBlock() {
		switch (levels) {
		case 2:
			sceneblock.add(new SceneBlock(
					Assets.scenes.findRegion("sceneblock1"), new Vector2(504f, 505f),
								624f, new Circle(625f + 32f, 632f, 143f)));
			sceneblock.add(new SceneBlock(
					Assets.scenes.findRegion("sceneblock2"), new Vector2(2141f, 624f),
								1070f, new Circle(2296f + 36, 875, 226)));
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			break;
		case 3:
			sceneblock.add(new SceneBlock(new Rectangle(1801f, 663f, 351f, 349f)));
			sceneblock.add(new SceneBlock(new Rectangle(2044f, 777f, 495f, 565f)));
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			
			break;
		case 4:
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block4"), new Vector2(1020f, 875f),
								1080f, new Circle(1559 + 52, 965 +  122, 246)));
			sceneblock.add(new SceneBlock(new Rectangle(472f, 467f, 247f, 519f)));
			sceneblock.add(new SceneBlock(new Rectangle(472f, 467f, 675f, 240f)));
			sceneblock.add(new SceneBlock(new Rectangle(1988f, 475f, 670f, 270f)));
			sceneblock.add(new SceneBlock(new Rectangle(2415f, 475f, 240f, 420f)));
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			break;
		case 5:
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block1"), new Vector2(1812f, 0f),
								180f, new Rectangle(1812f, 0f, 1182f, 184f)));
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block2"), new Vector2(0f, 721f),
								721.5f, new Rectangle(0f, 721f, 1020f, 70f)));
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block3"), new Vector2(-118f, 201f),0f));
			sceneblock.add(new SceneBlock(new Rectangle(0f, 590f, 1020f, 187f)));
			sceneblock.add(new SceneBlock(new Rectangle(0f, 255f, 680f, 384f)));
			sceneblock.add(new SceneBlock(new Rectangle(0f, 0f, 1020f, 245f)));
			sceneblock.add(new SceneBlock(new Rectangle(0f, 1524f, 2096f, 398f)));
			sceneblock.add(new SceneBlock(new Rectangle(2248f, 1144f, 368f, 778f)));
			sceneblock.add(new SceneBlock(new Rectangle(2616f, 961f, 380f, 961f)));
			sceneblock.add(new SceneBlock(new Rectangle(2540f, 840f, 456f, 192f)));
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			break;
		case 6:
			sceneblock.add(new SceneBlock(new Rectangle(2169f, 0f, 806f, 320f)));
			sceneblock.add(new SceneBlock(new Rectangle(2314f, 1544f, 604f, 270f)));
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block2"), new Vector2(1058f, 621f),
								785.5f, new Circle(1521f, 1020f, 440f)));
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block4"), new Vector2(633f, 699f),
								1021f, new Rectangle(633f - 10, 699f + 4f, 381f, 338f)));
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block4"), new Vector2(2042f, 699f),
								1021f, new Rectangle(2042f - 10, 699f + 4f, 381f, 338f)));
			
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			break;
		case 7://拐弯障碍
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block1"), new Vector2(2454f, 654f),
								855f, new Circle(2620f, 678f + 110f, 117f)));
			// The fifth argument 3 gives this block type 3, which collision() treats as the block
			// that hurts the player.
			sceneblock.add(new SceneBlock(
					Assets.sceneTextureAtlas.findRegion("block2"), new Vector2(1777f, 1621f),
								1621f, new Circle(1778f + 117f, 1622f + 118f, 165f), 3)); //移动
			sceneblock.add(new SceneBlock(new Rectangle(249f, 1530f, 1751f, 408f)));
			sceneblock.add(new SceneBlock(new Rectangle(2000f, 1490f, 754f, 448f)));
			sceneblock.add(new SceneBlock(new Rectangle(974f, 1255f, 1026f, 275f)));
			sceneblock.add(new SceneBlock(new Rectangle(2000f, 1255f, 408f, 235f)));
			sceneblock.add(new SceneBlock(new Rectangle(273f, 709f, 664f, 504f)));
			sceneblock.add(new SceneBlock(new Circle(127f, 472f + 13, 100)));
			for (SceneBlock sceneb : sceneblock) {
				stage.addActor(sceneb);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 游戏结束或者胜利的判断条件。
	 */
	private void checkOver() {
		// Loss when HP drops below zero; exactly 0 keeps the game running. checkOver is called
		// only in GAME_START, so each branch fires once. If both conditions hold in one frame, the
		// win branch runs second and result ends as 1.
		if (playerhp.getHpNumNow() < 0 || Gdx.input.isKeyPressed(Keys.NUM_9)) {
			MainGame.state = MainGame.State.GAME_OVER;
			getStarAndMonsterRate();
			// Placed at the view's lower-left corner. A loss passes the stars held and 0 earned; a
			// win passes 3 and the rating from getStarAndMonsterRate.
			stage.addActor(new GameOverUI(playerui.getHaveStarNum(),
					monsterRate, 0, stage.getCamera().position.x - 960, stage.getCamera().position.y - 540, false));
			
			Assets.lose.play();
		
			result = 2; //失败
			
			if (Gdx.app.getType() == Application.ApplicationType.Android) {    //++++++++++友盟统计++++++++++++
				UMGameAgent.failLevel("level" + levels);
			}
		}
		
		if (playerui.isWin() || Gdx.input.isKeyPressed(Keys.NUM_8)) {  //结束游戏跳关按钮
			MainGame.state = MainGame.State.GAME_OVER;
			getStarAndMonsterRate(); //评星
			stage.addActor(new GameOverUI(3, monsterRate, getStarNum, 
					stage.getCamera().position.x - 960, stage.getCamera().position.y - 540, true));
			
			// Progress is saved only on a win, before the result is shown.
			saveDatas();
			
			Assets.win.play();
			
			result = 1; //胜利
			
			if (Gdx.app.getType() == Application.ApplicationType.Android) {    //++++++++++友盟统计++++++++++++
				UMGameAgent.finishLevel("level" + levels);
			}
			
		}
	}
	
	/**
	 * monsterRate is kills divided by the level quota, capped at 1. Example: level 4 with 11 kills
	 * gives 11/15 ≈ 0.73, which is 2 stars. Below 1/3 getStarNum keeps its starting 0; on level 1
	 * the rate stays 0.
	 */
	private void getStarAndMonsterRate() {
		switch (levels) {
		case 2:
			monsterRate = (float) killMonsterNum / 9;
			break;
		case 3:
			monsterRate = (float) killMonsterNum / 12;
			break;
		case 4:
			monsterRate = (float) killMonsterNum / 15;
			break;
		case 5:
			monsterRate = (float) killMonsterNum / 30;
			break;
		case 6:
			monsterRate = (float) killMonsterNum / 36;
			break;
		case 7:
			monsterRate = (float) killMonsterNum / 42;
			break;
		default:
			break;
		}
		
		if (monsterRate > 1f) {
			monsterRate = 1f;
		}
		
		if (monsterRate >= 1f/3 && monsterRate < 2f/3) {
			getStarNum = 1;
		} else if (monsterRate >= 2f/3 && monsterRate < 1f) {
			getStarNum = 2;
		} else if (monsterRate >= 1f) {
			getStarNum = 3;
		}
	}
	
	/**
	 * In the "info" preferences, unlockNum advances by one only when it is at most this level and
	 * below 7. Finishing level 3 with unlockNum 3 stores 4 and triggers the unlock animation;
	 * replaying level 2 with 4 changes nothing. A missing key unlocks nothing.
	 */
	private void saveDatas() {
		Preferences pre;
		int level;
		
		pre = Gdx.app.getPreferences("info");
		if (pre.contains("unlockNum")) {
			level = pre.getInteger("unlockNum");
			if (level <= levels && level < 7) {
				pre.putInteger("unlockNum", level + 1);
				pre.flush();
				unlockPlaceNums = level + 1;
				isPlayUnlockAni = true;
			}
		}
		
		// Best star score per level, keyed by the level number as text; getInteger returns 0 for a
		// missing key, so the first win with any stars is stored.
		level = pre.getInteger(levels + "");
		if (level < getStarNum) {
			pre.putInteger(levels + "", getStarNum);
			pre.flush();
		}
		
	}
	
	/**
	 * Levels outside 1–7 leave genKeysTime at 0, so their first key item appears on the first
	 * frame with time above zero.
	 */
	private void genKeysInLevels() {
		switch (levels) {
		case 1:
			genKeysTime = 10f;
			break;
		case 2:
			genKeysTime = 20f;
			break;
		case 3:
			genKeysTime = 30f;
			break;
		case 4:
			genKeysTime = 30f;
			break;
		case 5:
			genKeysTime = 40f;
			break;
		case 6:
			genKeysTime = 40f;
			break;
		case 7:
			genKeysTime = 50f;
			break;

		default:
			break;
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Music starts when the game shows the screen; hide stops it.
		Assets.gameStartMusic.play();
		Assets.gameStartMusic.setLooping(true);
	}

	@Override
	public void hide() {
		// Runs when the game moves to the map screen: disposes the stage and releases this level's
		// assets.
		stage.dispose();
		Assets.releaseStartScreenAssets(levels);
		Assets.gameStartMusic.stop();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	
}
