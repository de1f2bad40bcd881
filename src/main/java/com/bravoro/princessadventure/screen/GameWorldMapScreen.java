/*
 * Shows a map of seven places joined by roads of four dots each. The character walks between
 * reachable places with the D-pad keys or with swipes from a remote client, and Enter, D-pad
 * center or a tap enters the selected place. The constructor loads all frames and positions, opens
 * the clouds and registers the client; render then advances timers, draws the map, runs the walk
 * actions on playerNull, polls keys and drives the exit. Keys and client callbacks share
 * nowPlaceNums, movePosNumNow, the isStop/isRun flags and one reused SequenceAction. When a place
 * was just opened, an unlock sequence plays first and input is ignored. Choosing a place closes
 * the clouds, and once the sixth cloud action ends and the assets finish loading, the screen
 * switches to the guide screen for place 1 or the start screen for any other place.
 */
package com.bravoro.princessadventure.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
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
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;

public class GameWorldMapScreen implements Screen {
	private final MainGame game;
	/**
	 * Passed unchanged to the next screen.
	 */
	private final String uuid;
	/**
	 * Count of reachable places: forward walks stop at this place number, and places up to it are
	 * drawn open (one fewer while the unlock sequence plays).
	 */
	private final int unlockPlaceNums;
	/**
	 * 1-based selected place. A walk changes it as soon as it starts, so mid-walk it names the
	 * destination, not where the character stands.
	 */
	private int nowPlaceNums;
	/**
	 * True while the unlock sequence plays. It blocks keys, swipes and taps, and render clears it
	 * when the unlock animation has finished.
	 */
	private boolean playUnLocks;
	/**
	 * Chooses the first looping animation: 1 the win frames, 2 the lose frames, anything else the
	 * idle frames.
	 */
	private final int result;
	private final Stage stage;
	private final TextureRegion chooseIcon, worldmap, lockPlace, unlockPlace,
			jzplace, jzz, jzpoint;
	private int pointsT = 0;
	private final TextureRegion roadPoint, hexlink;
	private final Image playerNull;
	private final TextureRegion[] unlockAniTextRe = new TextureRegion[10];
	/**
	 * placeCenterPos holds the seven place centers. roadPointPos holds four dots per road, so road
	 * k (0-based, from place k+1 to place k+2) uses indices 4k to 4k+3. moveRoadPos interleaves
	 * both into one 31-point walking path with place n at index (n-1)*5.
	 */
	private final Vector2[] placeCenterPos = new Vector2[7],
			roadPointPos = new Vector2[24], moveRoadPos;

	// 圆点运动
	private final SequenceAction sequenceActions;
	/**
	 * Six walking frames for each of eight directions, plus the idle, win, lose and loading loops.
	 */
	private final TextureRegion[] leftup = new TextureRegion[6],
			up = new TextureRegion[6], rightup = new TextureRegion[6],
			left = new TextureRegion[6], right = new TextureRegion[6],
			leftdown = new TextureRegion[6], down = new TextureRegion[6],
			rightdown = new TextureRegion[6], stop = new TextureRegion[9],
			win = new TextureRegion[18], lose = new TextureRegion[15],
			loading = new TextureRegion[8];
	/**
	 * isOutClouds keeps the cloud stage drawn until the opening cloud actions end. isInClouds
	 * starts the closing clouds. changeScreen stops map drawing and starts asset polling.
	 */
	private boolean isInClouds,isOutClouds, changeScreen;
	// 怪物
	private final TextureRegion[] monster;
	/**
	 * Negative values act as a random pause before the monster clip plays again.
	 */
	private float stateTimeMonster;
	private TextureRegion monsterFrame;
	private Animation<TextureRegion> monsterAni;
	// 上下左右面板与小人
	private float playerStateTime;
	/**
	 * 0 means the idle or result clip is showing; 1 to 8 name the walking direction set by
	 * runPlayerAnimation, so a clip is rebuilt only when the side changes.
	 */
	private int playerSide;
	private TextureRegion playerFrame;
	private Animation<TextureRegion> playerAni, unlockPlaceAni;
	private boolean isRun, playUnlockAni;
	/**
	 * angle is the heading of the last frame's step in whole degrees, -180 to 180.
	 */
	private float unlockAniStateTime, angle;
	private TextureRegion unlockAniFrame;
	private boolean isStop;
	private Vector2 lastPlayerPos;
	/**
	 * Position of playerNull before this frame's act, used to find the step direction.
	 */
	private final Vector2 playerLastPos;
	/**
	 * unLockTime paces the road-dot reveal; unLockRoadPointsNum is the exclusive end index of
	 * revealed dots in roadPointPos.
	 */
	private float unLockTime, unLockRoadPointsNum;
	/**
	 * pressT gates key walks. timeI counts finished cloud actions. touchTime counts frames since a
	 * place was chosen, and only its first value triggers loading. timeMusic makes the unlock
	 * sound play once.
	 */
	private int pressT, timeI, touchTime, timeMusic;
	// 烟
	private final TextureRegion[] smoke;
	private final TextureRegion[] zxqp;
	private Animation<TextureRegion> smokeAni;
	private final Animation<TextureRegion> loadani;
	private float loadStateTime;
	private final Animation<TextureRegion> zxqpAni;
	private final Vector2 smokePos;
	private float stateTimeZxqp, stateTimeSmoke;
	private TextureRegion smokeFrame, zxqpFrame, loadingFrame;
	/**
	 * Set by a client tap and never cleared, so after a tap render keeps treating the place as
	 * chosen.
	 */
	private boolean isOnTap;
	// 关卡分数
	private final TextureRegion star, starnone;
	/**
	 * Per-place star counts are read from keys "1" to "7" of this store.
	 */
	private final Preferences pre;
	private final Vector2[] starPos;
     /**
      * 1-based indexes into moveRoadPos: the last point the character reached, and where the
      * current walk ends.
      */
     private int movePosNumNow, movePosNumNowNext; 
	// Client
	private SbrcManager sbrcManager;

	/**
	 * unlockPlaceNum is the count of reachable places. nowPlaceNum is the 1-based place shown and
	 * must be 1 to 7.
	 */
	public GameWorldMapScreen(final MainGame mGame, final String uuid,
			final int unlockPlaceNum, final int nowPlaceNum,
			final boolean playUnLock, final int result) {
		this.game = mGame;
		this.uuid = uuid;
		this.unlockPlaceNums = unlockPlaceNum;
		this.nowPlaceNums = nowPlaceNum;
		this.playUnLocks = playUnLock;
		this.result = result;

		// All drawing uses the stage's batch in a fixed 1920x1080 world stretched to the window;
		// the stage itself is never acted or drawn.
		stage = new Stage(new StretchViewport(1920, 1080));
		chooseIcon = Assets.worldmap.findRegion("chooseicon");
		worldmap = new TextureRegion(Assets.world);
		lockPlace = Assets.worldmap.findRegion("lockplace");
		unlockPlace = Assets.worldmap.findRegion("unlockplace");
		jzplace = Assets.worldmap.findRegion("jzplace");
		jzz = Assets.worldmap.findRegion("jzz");
		jzpoint = Assets.worldmap.findRegion("jzpoint");
		roadPoint = Assets.worldmap.findRegion("roadpoint");
		hexlink = Assets.worldmap.findRegion("hexlink");
		playerNull = new Image();
		// All eight directions have six frames, so one loop fills every array with frames numbered
		// 1 to 6.
		for (int i = 0; i < leftup.length; i++) {
			leftup[i] = Assets.player.findRegion("Player_leftup", i + 1);
			up[i] = Assets.player.findRegion("Player_up", i + 1);
			rightup[i] = Assets.player.findRegion("Player_rightup", i + 1);
			left[i] = Assets.player.findRegion("Player_left", i + 1);
			right[i] = Assets.player.findRegion("Player_right", i + 1);
			leftdown[i] = Assets.player.findRegion("Player_leftdown", i + 1);
			down[i] = Assets.player.findRegion("Player_down", i + 1);
			rightdown[i] = Assets.player.findRegion("Player_rightdown", i + 1);

		}
		for (int i = 0; i < stop.length; i++) {
			stop[i] = Assets.worldmap.findRegion("Player_stop", i + 1);
		}
		for (int i = 0; i < win.length; i++) {
			win[i] = Assets.worldmap.findRegion("qzsl", i + 1);
		}
		for (int i = 0; i < lose.length; i++) {
			lose[i] = Assets.worldmap.findRegion("sgsb", i + 1);
		}
		monster = new TextureRegion[43];
		for (int i = 0; i < monster.length; i++) {
			monster[i] = Assets.worldmap.findRegion("xj", i + 1);
		}
		stateTimeMonster = 0;
		// The monster clip plays once per cycle; render rebuilds it after each finish.
		monsterAni = new Animation(0.06f, monster);
		playerStateTime = 0;
		isRun = false;

		switch (result) {
		case 0:
			playerAni = new Animation(0.09f, stop);
			playerAni.setPlayMode(PlayMode.LOOP);
			break;
		case 1:
			playerAni = new Animation(0.12f, win);
			playerAni.setPlayMode(PlayMode.LOOP);
			break;
		case 2:
			playerAni = new Animation(0.1f, lose);
			playerAni.setPlayMode(PlayMode.LOOP);
			break;
		default:
			playerAni = new Animation(0.09f, stop);
			playerAni.setPlayMode(PlayMode.LOOP);
			break;
		}

		// Only the unlock path loads the ten unlock frames and resets its timers. unlockPlaceAni
		// stays null otherwise, and render reads it only while playUnLocks is true.
		if (playUnLock) {
			for (int i = 0; i < unlockAniTextRe.length; i++) {
				unlockAniTextRe[i] = Assets.worldmap.findRegion("tg", i + 1);
			}
			unlockPlaceAni = new Animation(0.1f, unlockAniTextRe);
			playUnlockAni = false;
			unlockAniStateTime = 0;
			isStop = false;
			unLockTime = 0;
		} else {
			isStop = true;
			playerSide = 0;
		}
		
		// The first dot to reveal starts the road leaving the current place. For place 3 this is
		// 8, so dots 8 to 11 appear one by one.
		unLockRoadPointsNum = (nowPlaceNum - 1) * 4; 
		pressT = 0;
		timeI = 0;
		touchTime = 0;
		timeMusic = 0;
		smoke = new TextureRegion[18];
		zxqp = new TextureRegion[17];
		for (int i = 0; i < smoke.length; i++) {
			smoke[i] = Assets.worldmap.findRegion("smoke", i + 1);
		}
		smokeAni = new Animation(0.06f, smoke);
		for (int i = 0; i < zxqp.length; i++) {
			zxqp[i] = Assets.worldmap.findRegion("zxqp", i + 1);
		}
		for (int i = 0; i < loading.length; i++) {
			loading[i] = Assets.loading.findRegion("loading", i + 1);
		}
		loadani = new Animation(0.1f, loading);
		loadStateTime = 0;
		zxqpAni = new Animation(0.06f, zxqp);
		zxqpAni.setPlayMode(PlayMode.LOOP);
		placeCenterPos[0] = new Vector2(273, 475);
		placeCenterPos[1] = new Vector2(617, 584);
		placeCenterPos[2] = new Vector2(837, 776);
		placeCenterPos[3] = new Vector2(1094, 687);
		placeCenterPos[4] = new Vector2(976, 428);
		placeCenterPos[5] = new Vector2(1249, 336);
		placeCenterPos[6] = new Vector2(1540, 513);

		roadPointPos[0] = new Vector2(390, 484);
		roadPointPos[1] = new Vector2(438, 493);
		roadPointPos[2] = new Vector2(484, 505);
		roadPointPos[3] = new Vector2(528, 521);
		roadPointPos[4] = new Vector2(673, 647);
		roadPointPos[5] = new Vector2(699, 678);
		roadPointPos[6] = new Vector2(730, 707);
		roadPointPos[7] = new Vector2(762, 732);
		roadPointPos[8] = new Vector2(936, 790);
		roadPointPos[9] = new Vector2(975, 787);
		roadPointPos[10] = new Vector2(1017, 777);
		roadPointPos[11] = new Vector2(1051, 755);
		roadPointPos[12] = new Vector2(1062, 604);
		roadPointPos[13] = new Vector2(1041, 573);
		roadPointPos[14] = new Vector2(1017, 542);
		roadPointPos[15] = new Vector2(995, 508);
		roadPointPos[16] = new Vector2(1016, 335);
		roadPointPos[17] = new Vector2(1053, 333);
		roadPointPos[18] = new Vector2(1096, 321);
		roadPointPos[19] = new Vector2(1144, 319);
		roadPointPos[20] = new Vector2(1340, 368);
		roadPointPos[21] = new Vector2(1382, 398);
		roadPointPos[22] = new Vector2(1419, 420);
		roadPointPos[23] = new Vector2(1455, 447);

		smokePos = new Vector2(663, 570);
		stateTimeZxqp = 0f;
		// A negative state time delays the first smoke by 3 to 6 seconds; render takes a frame
		// only once it reaches 0.
		stateTimeSmoke = -MathUtils.random(3, 6);
		moveRoadPos = new Vector2[]{
				new Vector2(273, 475),
				new Vector2(390, 484),
				new Vector2(438, 493),
				new Vector2(484, 505),
				new Vector2(528, 521),
				new Vector2(617, 584),
				new Vector2(673, 647),
				new Vector2(699, 678),
				new Vector2(730, 707),
				new Vector2(762, 732),
				new Vector2(837, 776),
				new Vector2(936, 790),
				new Vector2(975, 787),
				new Vector2(1017, 777),
				new Vector2(1051, 755),
				new Vector2(1094, 687),
				new Vector2(1062, 604),
				new Vector2(1041, 573),
				new Vector2(1017, 542),
				new Vector2(995, 508),
				new Vector2(976, 428),
				new Vector2(1016, 335),
				new Vector2(1053, 333),
				new Vector2(1096, 321),
				new Vector2(1144, 319),
				new Vector2(1249, 336),
				new Vector2(1340, 368),
				new Vector2(1382, 398),
				new Vector2(1419, 420),
				new Vector2(1455, 447),
				new Vector2(1540, 513)
		};

		// 设置小人位置
		playerNull.setPosition(placeCenterPos[nowPlaceNum - 1].x,
				placeCenterPos[nowPlaceNum - 1].y);
		// Place n sits at moveRoadPos[(n-1)*5], stored here 1-based. Place 3 gives 11, which is
		// index 10, (837, 776), the same point as placeCenterPos[2].
		movePosNumNow = (nowPlaceNum-1)*5+1;
		movePosNumNowNext = (nowPlaceNum-1)*5+1;
		
		// One action list serves every walk: each walk removes it from playerNull, clears it and
		// refills it.
		sequenceActions = new SequenceAction();

		playerLastPos = new Vector2(placeCenterPos[nowPlaceNum - 1].x,
				placeCenterPos[nowPlaceNum - 1].y);
		stage.getCamera().update();
		stage.getBatch().setProjectionMatrix(stage.getCamera().combined);
		isOnTap = false;

		star = Assets.worldmap.findRegion("star");
		starnone = Assets.worldmap.findRegion("starno");
		pre = Gdx.app.getPreferences("info");
		// Left edge of each place's row of three stars, indexed by place number minus one.
		starPos = new Vector2[] { 
				new Vector2(193, 356),
				new Vector2(537, 456),
				new Vector2(758, 657),
				new Vector2(1014, 557),
				new Vector2(895, 310),
				new Vector2(1168, 208),
				new Vector2(1461, 381) };
		
		isInClouds = false;
		isOutClouds = true;
		changeScreen = false;
		// Each cloud moves to its inPos slot while fading out over one second. After the sixth
		// completion, timeI returns to 0 for the closing clouds and isOutClouds stops cloud
		// drawing.
		for (int i = 0; i < MainGame.clouds.length; i++) {
			MainGame.clouds[i].addAction(Actions.sequence(Actions.parallel(
					Actions.moveTo(UtilsPosition.inPos[i].x - MainGame.clouds[i].getWidth()
							/ 2f, UtilsPosition.inPos[i].y - MainGame.clouds[i].getHeight()
							/ 2f, 1f), Actions.alpha(1f), Actions.alpha(0f,
							1f)), Actions.run(new Runnable() {
				@Override
				public void run() {
					timeI++;
					if (timeI == 6) {
						timeI = 0;
						isOutClouds = false;
					}
				}
			})));
		}
		// The remote client is set up only on Android; elsewhere sbrcManager stays null and only
		// keys drive the map.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			sbrcManager = SbrcManager.instance;
			// Subscription and press settings wait until the manager reports ready.
			sbrcManager.runWhenReady(new Runnable() {
				
				@Override
				public void run() {
					sbrcManager.subscribe(362);
					sbrcManager.setLongPressDuration(3);
					sbrcManager.enableMultipleTapDelay(true);
				}
			});
		} else {
			sbrcManager = null;
		}
		if (sbrcManager != null) {
			// A single Client instance handles every connection, and its callbacks read and write
			// the same fields as render.
			sbrcManager.setClientFactory(ClientFactories
					.singleton(new Client() {

						@Override
						public void onConnect(Identity identity) {
							super.onConnect(identity);
							// Connect and disconnect begin and end one "bravoro_link" analytics
							// event.
							UMGameAgent.onEventBegin(game.getContext(), "bravoro_link");
						}

						@Override
						public void onSwipe(SwipeEvent event) {
							super.onSwipe(event);
							float swipeAngle = 360 - event.angle;
							// swipeAngle runs opposite to event.angle. Within 60 degrees of 0 steps
							// forward and 120 to 240 steps back. Other angles do nothing, and so
							// does any swipe while the unlock sequence plays or once a place is
							// chosen.
							if (touchTime > 0) return;
							if (!(swipeAngle >= 120 && swipeAngle <= 240 && !playUnLocks)) {
								// Forward needs a next place within unlockPlaceNums. The new walk
								// starts after movePosNumNow, the last point reached, so a swipe
								// during a walk continues from there.
								if ((swipeAngle <=60 || swipeAngle>=300) && !playUnLocks && nowPlaceNums+1 <= unlockPlaceNums) {
								    ++nowPlaceNums;			
								    isStop = false;
								    isRun = true;
								    movePosNumNowNext = (nowPlaceNums-1)*5+1;
									playerNull.removeAction(sequenceActions);
									sequenceActions.reset();
									System.out.println(movePosNumNow+"-"+movePosNumNowNext);
									// Example: from place 1 (1) to place 2 (6), i runs 0 to 4 and
									// the character visits indices 1 to 5 in five 0.2-second
									// steps. Each finished step adds one to movePosNumNow, and
									// reaching the target stops the walk.
									for (int i = movePosNumNow-1; i < movePosNumNowNext-1; i++) {
										sequenceActions.addAction(Actions.sequence(Actions.moveTo(moveRoadPos[i+1].x, moveRoadPos[i+1].y, 0.2f),Actions.run(new Runnable() {
											@Override
											public void run() {
												movePosNumNow++;
												if (movePosNumNow==movePosNumNowNext) {
													isStop = true;
													isRun = false;
												}
											}
										})));
									}
									playerNull.addAction(sequenceActions);							
								}
								return;
							} else if (nowPlaceNums-1 != 0){
								--nowPlaceNums;
								isStop = false;
								isRun = true;
								movePosNumNowNext = (nowPlaceNums-1)*5+1;
								playerNull.removeAction(sequenceActions);
								sequenceActions.reset();
								System.out.println(movePosNumNow+"-"+movePosNumNowNext);
								// Example: from place 2 (6) to place 1 (1), i runs 4 down to 0, so
								// the steps go to indices 4 to 0 and each finished step subtracts
								// one from movePosNumNow.
								for (int i = movePosNumNow-2; i > movePosNumNowNext-2; i--) {
									sequenceActions.addAction(Actions.sequence(Actions.moveTo(moveRoadPos[i].x, moveRoadPos[i].y, 0.2f),Actions.run(new Runnable() {
										@Override
										public void run() {
											movePosNumNow--;
											if (movePosNumNow==movePosNumNowNext) {
												isStop = true;
												isRun = false;
											}
										}
									})));
								}
								playerNull.addAction(sequenceActions);
								return;
							}
						}

						@Override
						public void onTap(TapEvent event) {
							super.onTap(event);
							if (!playUnLocks) {
								isOnTap = true;
							}

						}

						@Override
						public void onDisconnect(Identity identity,
								DisconnectReason reason) {
							super.onDisconnect(identity, reason);
							UMGameAgent.onEventEnd(game.getContext(), "bravoro_link");
						}

					}));
		}

	}

	@Override
	public void render(float delta) {
		// Once changeScreen stops map drawing, this white clear is all that shows behind the
		// clouds and loading frame.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!changeScreen) {
			// Each clip advances by the frame delta. The map layer is drawn in a fixed order: map,
			// monster, top banner, selection marker, roads and places, stars, character, place
			// effect, smoke.
			stateTimeMonster += Gdx.graphics.getDeltaTime();
			stateTimeZxqp += Gdx.graphics.getDeltaTime();
			stateTimeSmoke += Gdx.graphics.getDeltaTime();
			playerStateTime += Gdx.graphics.getDeltaTime();

			zxqpFrame = zxqpAni.getKeyFrame(stateTimeZxqp);
			playerFrame = playerAni.getKeyFrame(playerStateTime);
			pointsT++;
			if (pointsT >= 80) {
				pointsT = 0;
			}
			// Smoke and monster use negative state time as a pause: no new frame is taken below 0,
			// and after a full play the clip is rebuilt with a fresh 2 to 4 second pause. The
			// monster keeps drawing its last frame during the pause, while the smoke is hidden.
			if (stateTimeSmoke >= 0) {
				smokeFrame = smokeAni.getKeyFrame(stateTimeSmoke);
			}
			if (smokeAni.isAnimationFinished(stateTimeSmoke)) {
				smokeAni = new Animation(0.06f, smoke);
				stateTimeSmoke = -MathUtils.random(2, 4);
			}
			if (stateTimeMonster >= 0) {
				monsterFrame = monsterAni.getKeyFrame(stateTimeMonster);
			}
			if (monsterAni.isAnimationFinished(stateTimeMonster)) {
				monsterAni = new Animation(0.06f, monster);
				stateTimeMonster = -MathUtils.random(2, 4);
			}
			// The position before act is saved so changePlayerAnimation can tell which way this
			// frame's step went. playerNull is not on the stage, so this act call is what runs the
			// walk actions.
			this.playerLastPos.x = this.playerNull.getX();
			this.playerLastPos.y = this.playerNull.getY();		
			playerNull.act(delta);
			changePlayerAnimation();
			stage.getBatch().begin();
			stage.getBatch().draw(worldmap, 0, 0);
			stage.getBatch().draw(monsterFrame, 647, 813);
			stage.getBatch().draw(hexlink, 0,
					1080 - hexlink.getRegionHeight());
			// Selection marker, centered over the selected place and raised 25 units.
			stage.getBatch()
					.draw(chooseIcon,
							placeCenterPos[nowPlaceNums - 1].x
									- chooseIcon.getRegionWidth() / 2,
							placeCenterPos[nowPlaceNums - 1].y
									- chooseIcon.getRegionHeight() / 2 + 25);
			// Unlock sequence: older roads are drawn at once. After 1.3 seconds one new dot
			// appears every 0.3 seconds, because unLockTime drops back to 1.3 each time. Then the
			// new place's animation plays.
			if (playUnLocks) {
				unLockTime += Gdx.graphics.getDeltaTime();
				if (playUnlockAni) {
					unlockAniStateTime += Gdx.graphics.getDeltaTime();
				}
				// Roads before the one being opened; with unlockPlaceNums 3 these are dots 0 to 3.
				for (int i = 0; i < ((unlockPlaceNums - 2) * 4); i++) {
					stage.getBatch().draw(
							roadPoint,
							roadPointPos[i].x - roadPoint.getRegionWidth() / 2,
							roadPointPos[i].y - roadPoint.getRegionHeight()
									/ 2);
				}
				// timeMusic grows on every frame after 1.3 s, so the sound starts only on the
				// first of them.
				if (unLockTime >= 1.3) {
					timeMusic++;
					if (timeMusic == 1) {
						Assets.unlock.play();
					}
					if (unLockTime >= 1.6f) {
						unLockRoadPointsNum += 1;
						unLockTime = 1.3f;	
						// Example with nowPlaceNums 2: the count starts at 4 and reaches 9 on the
						// fifth step, which exceeds 8. It is clamped to 8, so dots 4 to 7 are
						// drawn, and the place animation starts.
						if (unLockRoadPointsNum>nowPlaceNums*4) {
							unLockRoadPointsNum = nowPlaceNums*4;
							playUnlockAni = true;
						}
					}
				}
				for (int i = (nowPlaceNums-1)*4 ; i < unLockRoadPointsNum; i++) {
					stage.getBatch().draw(
							roadPoint,
							roadPointPos[i].x - roadPoint.getRegionWidth() / 2,
							roadPointPos[i].y - roadPoint.getRegionHeight()
									/ 2);
				}
				for (int i = 0; i < placeCenterPos.length; i++) {
					// Places up to index unlockPlaceNums-2 show as open; the rest show locked.
					if (i <= unlockPlaceNums - 2) {
						stage.getBatch()	
								.draw(unlockPlace,
										placeCenterPos[i].x
												- unlockPlace.getRegionWidth()
												/ 2,
										placeCenterPos[i].y
												- unlockPlace
														.getRegionHeight() / 2);
					} else {
						// The locked icon of the place being opened, at index nowPlaceNums, is
						// hidden while its animation plays over it.
						if (!(playUnlockAni && i == nowPlaceNums)) {
							stage.getBatch().draw(
									lockPlace,
									placeCenterPos[i].x
											- lockPlace.getRegionWidth() / 2,
									placeCenterPos[i].y
											- lockPlace.getRegionHeight() / 2);

						}
					}
				}
				if (playUnlockAni) {
					unlockAniFrame = unlockPlaceAni
							.getKeyFrame(unlockAniStateTime);
					// Drawn over the next place, positioned from the locked icon's size with a
					// fixed shift of 22 left and 12 down.
					stage.getBatch()
							.draw(unlockAniFrame,
									placeCenterPos[nowPlaceNums].x
											- lockPlace.getRegionWidth() / 2
											- 22,
									placeCenterPos[nowPlaceNums].y
											- lockPlace.getRegionHeight() / 2
											-12);
				}				
				// Once the 10 frames at 0.1 s have played, input is accepted again and the
				// character idles at the selected place.
				if (unlockPlaceAni.isAnimationFinished(unlockAniStateTime)) {
					playUnLocks = false;
					isStop = true;
				}
			} else {
				// Normal view shows all roads among reachable places. With unlockPlaceNums 4, that
				// is dots 0 to 11, with places 1 to 4 open.
				for (int i = 0; i < ((unlockPlaceNums - 1) * 4); i++) {
					stage.getBatch().draw(
							roadPoint,
							roadPointPos[i].x - roadPoint.getRegionWidth() / 2,
							roadPointPos[i].y - roadPoint.getRegionHeight()
									/ 2);
				}
				for (int i = 0; i < placeCenterPos.length; i++) {
					if (i <= unlockPlaceNums - 1) {
						stage.getBatch()
								.draw(unlockPlace,
										placeCenterPos[i].x
												- unlockPlace.getRegionWidth()
												/ 2,
										placeCenterPos[i].y
												- unlockPlace
														.getRegionHeight() / 2);
					} else {
						stage.getBatch().draw(
								lockPlace,
								placeCenterPos[i].x
										- lockPlace.getRegionWidth() / 2,
								placeCenterPos[i].y
										- lockPlace.getRegionHeight() / 2);
					}
				}
			}
			// Star rows for places 1 to 7. A stored -1 hides the row; otherwise that many of the
			// three stars are filled. A missing key reads as 0 and draws three empty stars.
			for (int i = 1; i < 8; i++) {
				if (pre.getInteger(i + "") != -1) {
					for (int j = 0; j < 3; j++) {
						if (j + 1 <= pre.getInteger(i + "")) {
							stage.getBatch().draw(star,
									starPos[i - 1].x + star.getRegionWidth()
											* j, starPos[i - 1].y);
						} else {
							stage.getBatch().draw(starnone,
									starPos[i-1].x + star.getRegionWidth()
											* j, starPos[i-1].y);
						}
					}
				}
			}
			// Idle draws at the place center; walking and the unlock sequence draw at playerNull.
			// All three anchor the frame at its bottom center and scale it by 1.1 about that
			// point.
			if (isStop) {
				stage.getBatch()
						.draw(playerFrame,
								placeCenterPos[nowPlaceNums - 1].x
										- playerFrame.getRegionWidth() / 2,
								placeCenterPos[nowPlaceNums - 1].y,
								playerFrame.getRegionWidth() / 2, 0,
								playerFrame.getRegionWidth(),
								playerFrame.getRegionHeight(), 1.1f, 1.1f, 0);
			} else if (isRun) {
				stage.getBatch().draw(playerFrame,
						playerNull.getX() - playerFrame.getRegionWidth() / 2,
						playerNull.getY(), playerFrame.getRegionWidth() / 2, 0,
						playerFrame.getRegionWidth(),
						playerFrame.getRegionHeight(), 1.1f, 1.1f, 0);
			} else if (playUnLocks) {
				stage.getBatch().draw(playerFrame,
						playerNull.getX() - playerFrame.getRegionWidth() / 2,
						playerNull.getY(), playerFrame.getRegionWidth() / 2, 0,
						playerFrame.getRegionWidth(),
						playerFrame.getRegionHeight(), 1.1f, 1.1f, 0);
			}

			stage.getBatch().draw(
					zxqpFrame,
					placeCenterPos[nowPlaceNums - 1].x
							- zxqpFrame.getRegionWidth() / 2,
					placeCenterPos[nowPlaceNums - 1].y
							- zxqpFrame.getRegionHeight() / 2 + 20);
			if (stateTimeSmoke >= 0) {
				stage.getBatch().draw(smokeFrame, smokePos.x, smokePos.y);
			}
			stage.getBatch().end();
		}
		// The cloud stage is drawn while clouds open, while they close, and on every frame after a
		// place is chosen.
		if (isOutClouds || isInClouds || touchTime > 0) {
			MainGame.cloudsStage.act();
			MainGame.cloudsStage.draw();	
		}		
		// The loading loop is drawn centered on top of the clouds.
		if (changeScreen) {
			loadStateTime += Gdx.graphics.getDeltaTime();
			loadingFrame = loadani.getKeyFrame(loadStateTime,true);
			MainGame.cloudsStage.getBatch().begin();
			MainGame.cloudsStage.getBatch().draw(loadingFrame, 960-loadingFrame.getRegionWidth()/2,540-loadingFrame.getRegionHeight()/2);
			MainGame.cloudsStage.getBatch().end();
		}
		// pressT is counted only while the key is held, no unlock plays and no place is chosen
		// (touchTime 0), as the next screen loads the chosen place. Because of ++pressT ==
		// 1, a walk starts only on the first such frame. pressT returns to 0 on arrival or when no
		// move is possible, so holding a key walks one place at a time.
		if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT) && !playUnLocks && touchTime == 0 && ++pressT == 1) {
			// Same walk as a backward swipe, except that arrival also clears pressT so a held key
			// can start the next walk.
			if (nowPlaceNums-1 != 0) {
				--nowPlaceNums;
				isStop = false;
				isRun = true;
				movePosNumNowNext = (nowPlaceNums-1)*5+1;
				playerNull.removeAction(sequenceActions);
				sequenceActions.reset();
				System.out.println(movePosNumNow+"-"+movePosNumNowNext);
				for (int i = movePosNumNow-2; i > movePosNumNowNext-2; i--) {
					sequenceActions.addAction(Actions.sequence(Actions.moveTo(moveRoadPos[i].x, moveRoadPos[i].y, 0.2f),Actions.run(new Runnable() {
						@Override
						public void run() {
							movePosNumNow--;
							if (movePosNumNow==movePosNumNowNext) {
								isStop = true;
								isRun = false;
								pressT = 0;
							}
						}
					})));
				}
				playerNull.addAction(sequenceActions);
			} else{
				// No place before place 1; clearing pressT lets the key be read again next frame.
				pressT = 0;
			}
		} else if (Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT) && !playUnLocks && touchTime == 0 && ++pressT == 1){
			if (nowPlaceNums+1<=unlockPlaceNums) {	
				++nowPlaceNums;
				isStop = false;
				isRun = true;
				movePosNumNowNext = (nowPlaceNums-1)*5+1;
				playerNull.removeAction(sequenceActions);
				sequenceActions.reset();
				System.out.println(movePosNumNow+"-"+movePosNumNowNext);
				for (int i = movePosNumNow-1; i < movePosNumNowNext-1; i++) {
					sequenceActions.addAction(Actions.sequence(Actions.moveTo(moveRoadPos[i+1].x, moveRoadPos[i+1].y, 0.2f),Actions.run(new Runnable() {
						@Override
						public void run() {
							movePosNumNow++;
							if (movePosNumNow==movePosNumNowNext) {
								isStop = true;
								isRun = false;
								pressT = 0;
							}
						}
					})));
				}
				playerNull.addAction(sequenceActions);
			} else {
				pressT = 0;
			}
		} else if ((Gdx.input.isKeyPressed(Input.Keys.ENTER) || Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER) || isOnTap) && !playUnLocks) {
			// Choosing also works mid-walk, since nowPlaceNums already names the walk's
			// destination. From here touchTime blocks keys and swipes and keeps the clouds drawn.
			isInClouds = true;
			touchTime++;	
		}
		// Runs once, on the first chosen frame. It queues the next screen's assets and sends the
		// clouds in; each fades in over one second while moving over cloudsAniT[i].
		if (isInClouds && touchTime==1) {
			if (nowPlaceNums == 1) {
				Assets.loadGuideScreenAssets();			
			} else {
				Assets.loadStartScreenAssets(nowPlaceNums);
			}
			for (int i = 0; i < MainGame.clouds.length; i++) {
				MainGame.clouds[i]
						.addAction(Actions
								.sequence(
										Actions.parallel(
												Actions.moveTo(
														UtilsPosition.outPos[i].x
																- MainGame.clouds[i]
																		.getWidth()
																/ 2f,
														UtilsPosition.outPos[i].y
																- MainGame.clouds[i]
																		.getHeight()
																/ 2f,
														UtilsPosition.cloudsAniT[i]),
												Actions.alpha(0f),
												Actions.alpha(1f, 1f)),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												timeI++;
												// timeI is not reset here; the sixth completion
												// starts the loading phase.
												if (timeI == 6) {
													changeScreen = true;
												}
											}
										})));
			}
			isInClouds = false;
		}
		if (changeScreen) {
			// The asset manager loads a bit per call and returns true only when all queued assets
			// are ready, so the switch waits for that frame.
			if (Assets.assetmanager.update()) {
				if (nowPlaceNums == 1) {
					if (Gdx.app.getType() == Application.ApplicationType.Android) {
						UMGameAgent.startLevel("level1");
					}
					Assets.updateGuideScreenAssets();
					game.setScreen(new GameGuideScreen(game, uuid,
							unlockPlaceNums));
				} else {
					if (Gdx.app.getType() == Application.ApplicationType.Android) {
						UMGameAgent.startLevel("level"+nowPlaceNums);
					}
					Assets.updateStartScreenAssets(nowPlaceNums);
					game.setScreen(new GameStartScreen(game, uuid,
							nowPlaceNums, unlockPlaceNums));
				}
				MainGame.state = MainGame.State.GAME_START;
			}
		}
	}

	private void updateCameraAndPos() {
		/*
		 * 更新摄像头坐标
		 */
		if (placeCenterPos[nowPlaceNums - 1].x - 960 >= 0
				&& placeCenterPos[nowPlaceNums - 1].x + 960 <= worldmap
						.getRegionWidth()) {
			stage.getCamera().position.x = placeCenterPos[nowPlaceNums - 1].x;
		} else if (placeCenterPos[nowPlaceNums - 1].x - 960 < 0) {
			stage.getCamera().position.x = 960f;
		} else if (placeCenterPos[nowPlaceNums - 1].x + 960 > worldmap
				.getRegionWidth()) {
			stage.getCamera().position.x = worldmap.getRegionWidth() - 960;
		}
		if (placeCenterPos[nowPlaceNums - 1].y - 540 >= 0
				&& placeCenterPos[nowPlaceNums - 1].y + 540 <= worldmap
						.getRegionHeight()) {
			stage.getCamera().position.y = placeCenterPos[nowPlaceNums - 1].y;
		} else if (placeCenterPos[nowPlaceNums - 1].y - 540 < 0) {
			stage.getCamera().position.y = 540f;
		} else if (placeCenterPos[nowPlaceNums - 1].y + 540 > worldmap
				.getRegionHeight()) {
			stage.getCamera().position.y = worldmap.getRegionHeight() - 540;
		}
		stage.getCamera().update();
		stage.getBatch().setProjectionMatrix(stage.getCamera().combined);
	}

	/**
	 * Picks the character clip each frame. On stopping, it switches to the idle loop once, because
	 * playerSide 0 prevents a rebuild. While walking, it turns the last step into a heading. Since
	 * playerSide starts at 0, the win or lose loop chosen from result stays until the first walk
	 * starts.
	 */
	private void changePlayerAnimation() {
		if (isStop && playerSide != 0) {
			playerAni = new Animation(0.06f, stop);
			playerAni.setPlayMode(PlayMode.LOOP);
			playerSide = 0;
		} else if (isRun) {
			double tempRad = getRad(playerLastPos.x, playerLastPos.y,
					playerNull.getX(), playerNull.getY());
			// A frame with no movement gives 0/0, which is NaN, and keeps the previous heading.
			if (!Double.isNaN(tempRad)) {
				angle = (int) Math.toDegrees(tempRad);
			}	
			runPlayerAnimation();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Checking first avoids restarting music that is already playing.
		if (!Assets.gameWorldmapMusic.isPlaying()) {
			Assets.gameWorldmapMusic.play();
		}
	}

	@Override
	public void hide() {
		// Called when another screen takes over; the stage is disposed here, since dispose is
		// empty.
		Assets.gameWorldmapMusic.stop();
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

	/**
	 * Returns the heading from point 1 to point 2 in radians, -π to π, positive when y grows.
	 * Example: (273, 475) to (390, 484) gives x 117 and length about 117.35, so the cosine is
	 * about 0.9970 and the heading 0.077 rad, about 4 degrees, which runPlayerAnimation maps to
	 * the right-facing walk.
	 */
	private double getRad(float px1, float py1, float px2, float py2) {
		// 得到两点X,Y的距离
		float x = px2 - px1;
		// y feeds only the length; the sign comes from the py2 < py1 test below.
		float y = py1 - py2;
		// 算出斜边长度
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// 得到这个夹角的余弦值
		float cosAngle = x / xie;
		// 由反三角函数生成
		float rad = (float) Math.acos(cosAngle);
		// 注意当点2的Y轴小于点1的Y轴时, 夹角为负值
		if (py2 < py1) {
			rad = -rad;
		}
		return rad;
	}

	private void runPlayerAnimation() {
		// Eight 45-degree bands are centered on multiples of 45, counterclockwise from right (0)
		// through up (90). angle is a whole number, so the .5 bounds never tie. A clip is rebuilt
		// and restarted only when the band changes.
		if (angle >= 112.5 && angle <= 157.5) {
			if (playerSide != 1) {
				playerAni = new Animation(0.06f, leftup);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 1;
			}
		} else if (angle >= 67.5 && angle <= 112.5) {
			if (playerSide != 2) {
				playerAni = new Animation(0.06f, up);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 2;
			}
		} else if (angle >= 22.5 && angle <= 67.5) {
			if (playerSide != 3) {
				playerAni = new Animation(0.06f, rightup);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 3;
			}
		} else if (angle >= -22.5 && angle <= 22.5) {
			if (playerSide != 4) {
				playerAni = new Animation(0.06f, right);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 4;
			}
		} else if (angle >= -67.5 && angle <= -22.5) {
			if (playerSide != 5) {
				playerAni = new Animation(0.06f, rightdown);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 5;
			}
		} else if (angle >= -112.5 && angle <= -67.5) {
			if (playerSide != 6) {
				playerAni = new Animation(0.06f, down);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 6;
			}
		} else if (angle >= -157.5 && angle <= -112.5) {
			if (playerSide != 7) {
				playerAni = new Animation(0.06f, leftdown);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 7;
			}
		} else if (angle >= 157.5 || (angle <= -157.5)) {
			if (playerSide != 8) {
				playerAni = new Animation(0.06f, left);
				playerAni.setPlayMode(PlayMode.LOOP);
				playerStateTime = 0f;
				playerSide = 8;
			}
		} else {
			Gdx.app.error("PlayerAnimationError", angle + "");
		}
	}
}
