/*
 * Loads and frees the game's images, fonts and sounds screen by screen, and exposes them as static
 * fields that other classes read. Menu assets and the cloud stage are built at once from files.
 * The other screens follow a three-step cycle: a load method queues files on the shared
 * AssetManager, an update method copies the loaded objects into the fields once loading has
 * finished, and a release method unloads part of them. For each screen, the load, update and
 * release calls must use the same paths, and for the game screen the same scene number. The
 * constructor must run first, because it creates the manager.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class Assets {
	// 菜单界面资源
	public static AssetManager assetmanager;
	public static TextureAtlas menu;
	public static TextureAtlas loading;
	public static Music gameWorldmapMusic;
	public static BitmapFont numberFont;

	// 地图界面资源

	public static TextureAtlas player;
	public static TextureAtlas worldmap;
	public static Texture world;

	public static Sound unlock;

	// 通过界面资源

	public static TextureAtlas sceneTextureAtlas;
	public static Texture shadowboard;
	/**
	 * Holds the seven gameover/xingxing1..7.png textures, where index i holds file i+1, and the
	 * loops below assume a length of 7.
	 */
	public static Texture[] xingxing = new Texture[7];
	public static TextureAtlas gameover;

	// Game资源

	public static TextureAtlas items;
	public static TextureAtlas monster;
	public static TextureAtlas scenes;
	public static Texture scene;

	// 引导界面
	public static Music gameStartMusic;
	public static TextureAtlas guide;
	public static Texture guidecartoon;

	// 声音资源
	public static Sound armor;
	public static Sound hurt;
	public static Sound keyup;
	public static Sound win;
	public static Sound lose;
	public static Sound itemup;
	public static Sound boom;

	public Assets() {
		assetmanager = new AssetManager();
	}

	public static void loadMenuScreenAssets() {
		// 开场界面云
		StretchViewport viewport = new StretchViewport(1920.0f, 1080.0f);
		MainGame.cloudsStage = new Stage(viewport);
		// MainGame.clouds must already be allocated, and element i gets clouds/(i+1).png, so a
		// length of 3 loads 1.png to 3.png.
		for (int i = 0; i < MainGame.clouds.length; i++) {
			int index = i + 1;
			FileHandle handle = Gdx.files.internal("clouds/" + index + ".png");
			MainGame.clouds[i] = new Image(new Texture(handle));
			MainGame.cloudsStage.addActor(MainGame.clouds[i]);
		}
		// These are created directly from files instead of being queued, so they are ready on
		// return and are not tracked by assetmanager.
		menu = new TextureAtlas(Gdx.files.internal("menu.atlas"));
		loading = new TextureAtlas(Gdx.files.internal("system/load.atlas"));
		numberFont = new BitmapFont(Gdx.files.internal("number.fnt"));
		// Creating the music here leaves gameWorldmapMusic non-null, which makes the map screen
		// skip queueing it.
		gameWorldmapMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/worldmap.ogg"));
	}

	public static void releaseMenuScreenAssets() {
		menu.dispose();
	}

	public static void loadMapScreenAssets() {
		assetmanager.load("player.atlas", TextureAtlas.class);
		assetmanager.load("worldmap/worldmap.atlas", TextureAtlas.class);
		assetmanager.load("worldmap/world.png", Texture.class);
		assetmanager.load("sound/unlock.wav", Sound.class);
		// The music is only queued when the menu step has not already created it.
		if(gameWorldmapMusic == null){
			assetmanager.load("sound/worldmap.ogg", Music.class);
		}
	}

	/**
	 * Call only after the manager has finished loading the queue from loadMapScreenAssets, because
	 * AssetManager.get throws for an asset that is not loaded.
	 */
	public static void updateMapAssets() {
		player = assetmanager.get("player.atlas", TextureAtlas.class);
		worldmap = assetmanager.get("worldmap/worldmap.atlas",
				TextureAtlas.class);
		world = assetmanager.get("worldmap/world.png", Texture.class);
		unlock = assetmanager.get("sound/unlock.wav", Sound.class);
		if(gameWorldmapMusic == null){
			gameWorldmapMusic = assetmanager.get("sound/worldmap.ogg", Music.class);
		}
	}

	/**
	 * player.atlas is not unloaded, so the player field stays usable after this call.
	 */
	public static void releaseMapScreenAssets() {
		assetmanager.unload("worldmap/worldmap.atlas");
		assetmanager.unload("worldmap/world.png");
		assetmanager.unload("sound/unlock.wav");
		// The music is only unloaded when it came from the manager, because the copy created in
		// loadMenuScreenAssets is never registered there.
		if(assetmanager.isLoaded("sound/worldmap.ogg")){
			assetmanager.unload("sound/worldmap.ogg");
		}
	}

	/**
	 * Queues the guide images together with most game assets (monsters, items, scene 1, gameover
	 * and most sounds), but not itemup or boom.
	 */
	public static void loadGuideScreenAssets() {
		assetmanager.load("monster.atlas", TextureAtlas.class);
		assetmanager.load("item.atlas", TextureAtlas.class);
		assetmanager.load("scene.atlas", TextureAtlas.class);
		assetmanager.load("map/scene1.png", Texture.class);
		assetmanager.load("gameover/gameover.atlas", TextureAtlas.class);
		assetmanager.load("gameover/shadowboard.png", Texture.class);
		for (int i = 0; i < 7; i++) {
			int index = i + 1;
			assetmanager.load("gameover/xingxing" + index + ".png",
					Texture.class);
		}
		assetmanager.load("guide/guide.atlas", TextureAtlas.class);
		assetmanager.load("guide/storycartoon.png", Texture.class);
		assetmanager.load("sound/gamestart.ogg", Music.class);
		assetmanager.load("sound/armor.wav", Sound.class);
		assetmanager.load("sound/hurt.ogg", Sound.class);
		assetmanager.load("sound/keyup.ogg", Sound.class);
		assetmanager.load("sound/win.wav", Sound.class);
		assetmanager.load("sound/lose.ogg", Sound.class);

	}

	/**
	 * Loading must be complete, as for updateMapAssets. Scene 1 goes into scene as a single
	 * texture, which matches the branch for scene numbers up to 3 in the game screen methods.
	 */
	public static void updateGuideScreenAssets() {
		monster = assetmanager.get("monster.atlas", TextureAtlas.class);
		items = assetmanager.get("item.atlas", TextureAtlas.class);
		scenes = assetmanager.get("scene.atlas", TextureAtlas.class);
		scene = assetmanager.get("map/scene1.png", Texture.class);
		gameover = assetmanager.get("gameover/gameover.atlas",
				TextureAtlas.class);
		shadowboard = assetmanager.get("gameover/shadowboard.png",
				Texture.class);
		for (int i = 0; i < 7; i++) {
			int index = i + 1;
			xingxing[i] = assetmanager.get("gameover/xingxing" + index
					+ ".png", Texture.class);
		}
		guide = assetmanager.get("guide/guide.atlas", TextureAtlas.class);
		guidecartoon = assetmanager.get("guide/storycartoon.png",
				Texture.class);
		gameStartMusic = assetmanager
				.get("sound/gamestart.ogg", Music.class);
		armor = assetmanager.get("sound/armor.wav", Sound.class);
		hurt = assetmanager.get("sound/hurt.ogg", Sound.class);
		keyup = assetmanager.get("sound/keyup.ogg", Sound.class);
		win = assetmanager.get("sound/win.wav", Sound.class);
		lose = assetmanager.get("sound/lose.ogg", Sound.class);
	}

	/**
	 * Only the scene and guide assets are unloaded, so the monster, item, gameover and sound
	 * fields stay valid.
	 */
	public static void releaseGuideScreenAssets() {
		assetmanager.unload("scene.atlas");
		assetmanager.unload("map/scene1.png");
		assetmanager.unload("guide/guide.atlas");
		assetmanager.unload("guide/storycartoon.png");
	}

	public static void loadStartScreenAssets(int scenenum) {
		assetmanager.load("monster.atlas", TextureAtlas.class);
		assetmanager.load("item.atlas", TextureAtlas.class);
		assetmanager.load("scene.atlas", TextureAtlas.class);
		assetmanager.load("gameover/gameover.atlas", TextureAtlas.class);
		assetmanager.load("gameover/shadowboard.png", Texture.class);
		for (int i = 0; i < 7; i++) {
			int index = i + 1;
			assetmanager.load("gameover/xingxing" + index + ".png",
					Texture.class);
		}
		// Scenes 1 to 3 are single textures and higher scenes are atlases: scenenum 2 queues
		// map/scene2.png, while scenenum 5 queues map/scene5.atlas.
		if (scenenum <= 3) {
			assetmanager
					.load("map/scene" + scenenum + ".png", Texture.class);
		} else {
			assetmanager.load("map/scene" + scenenum + ".atlas",
					TextureAtlas.class);
		}
		assetmanager.load("sound/gamestart.ogg", Music.class);
		assetmanager.load("sound/armor.wav", Sound.class);
		assetmanager.load("sound/hurt.ogg", Sound.class);
		assetmanager.load("sound/keyup.ogg", Sound.class);
		assetmanager.load("sound/itemup.wav", Sound.class);
		assetmanager.load("sound/boom.ogg", Sound.class);
		assetmanager.load("sound/win.wav", Sound.class);
		assetmanager.load("sound/lose.ogg", Sound.class);
	}

	public static void updateStartScreenAssets(int scenenum) {
		monster = assetmanager.get("monster.atlas", TextureAtlas.class);
		items = assetmanager.get("item.atlas", TextureAtlas.class);
		scenes = assetmanager.get("scene.atlas", TextureAtlas.class);
		gameover = assetmanager.get("gameover/gameover.atlas",
				TextureAtlas.class);
		shadowboard = assetmanager.get("gameover/shadowboard.png",
				Texture.class);
		for (int i = 0; i < 7; i++) {
			int index = i + 1;
			xingxing[i] = assetmanager.get("gameover/xingxing" + index
					+ ".png", Texture.class);
		}
		// Fills scene when scenenum is at most 3, or sceneTextureAtlas when it is above 3, and the
		// other field keeps whatever it held before.
		if (scenenum <= 3) {
			scene = assetmanager.get("map/scene" + scenenum + ".png",
					Texture.class);
		} else {
			sceneTextureAtlas = assetmanager.get("map/scene"
					+ scenenum + ".atlas", TextureAtlas.class);
		}
		gameStartMusic = assetmanager
				.get("sound/gamestart.ogg", Music.class);
		armor = assetmanager.get("sound/armor.wav", Sound.class);
		hurt = assetmanager.get("sound/hurt.ogg", Sound.class);
		keyup = assetmanager.get("sound/keyup.ogg", Sound.class);
		win = assetmanager.get("sound/win.wav", Sound.class);
		lose = assetmanager.get("sound/lose.ogg", Sound.class);
		itemup = assetmanager.get("sound/itemup.wav", Sound.class);
		boom = assetmanager.get("sound/boom.ogg", Sound.class);
	}

	/**
	 * Must get the same scenenum as the load call so that the matching path is unloaded, and all
	 * other game assets stay loaded.
	 */
	public static void releaseStartScreenAssets(int scenenum) {
		assetmanager.unload("scene.atlas");
		if (scenenum <= 3) {
			assetmanager.unload("map/scene" + scenenum + ".png");
		} else {
			assetmanager.unload("map/scene" + scenenum + ".atlas");
		}
	}

	/**
	 * Requires a non-negative score and a numberTextureR that holds the digit regions at indexes 0
	 * to 9, because a minus sign would not parse as a digit. Returns a new array with one region
	 * per digit, most significant first.
	 */
	public static TextureRegion[] getNumPic(int score,
			TextureRegion[] numberTextureR) {
		// split("") gives one piece per digit. For 305, the pieces "3", "0", "5" give regions 3,
		// 0, 5.
		String[] digits = String.valueOf(score).split("");
		TextureRegion[] temp = new TextureRegion[digits.length];
		for (int i = 0; i < temp.length; i++) {
			int index = Integer.parseInt(digits[i]);
			temp[i] = numberTextureR[index];
		}
		return temp;
	}
}
