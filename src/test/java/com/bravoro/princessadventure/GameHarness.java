/*
 * Base for the game's end-to-end tests. A test calls start(), directly or through openMap or
 * openLevel, then moves the game on only by drawing frames and sending key or phone events, and
 * reads the results from Gdx statics, the "info" preferences and private fields. The render loop
 * runs only inside frames(), so every input needs frames after it before its effect shows. The
 * helpers build on one another: press on down, frames and up; seconds and until on frames;
 * openLevel on openMap, which calls start.
 */
package com.bravoro.princessadventure;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.bravoro.princessadventure.android.AndroidLauncher;
import com.bravoro.princessadventure.android.MainGame;
import com.bravoro.princessadventure.android.Player;
import com.bravoro.princessadventure.screen.GameGuideScreen;
import com.bravoro.princessadventure.screen.GameMenuScreen;
import com.bravoro.princessadventure.screen.GameStartScreen;
import com.bravoro.princessadventure.screen.GameWorldMapScreen;

import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.Phone;

/**
 * Starts the Android launcher under Robolectric with a stand-in GL, drives its render loop with
 * frames of 1/30 s of stood-in time, and sends keys through libGDX's Android input.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	/**
	 * One frame in seconds. frames() backdates lastFrameTime by this much, so each drawn frame
	 * sees a delta of about 1/30 s. seconds() divides by it, so 1.2 s becomes 36 frames.
	 */
	protected static final float FRAME = 1 / 30f;
	protected AndroidLauncher activity;
	protected AndroidGraphics graphics;
	private GL10 gl10;
	private final List<Phone> phones = new ArrayList<Phone>();

	@Before
	public void knowMedia() {
		// Every media source reports a 200 ms duration and no preparation delay, so the game's
		// music and sounds can be prepared and played under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// A fixed seed makes whatever the game draws from MathUtils.random repeat the same way in
		// every test.
		MathUtils.random.setSeed(7);
		// Statics outlive a test; a fresh process starts with these.
		GameGuideScreen.isGuide = false;
	}

	/** The remote stand-in lives across tests: every phone a test connected goes away after it. */
	@After
	public void disconnectPhones() {
		for (Phone phone : phones) {
			phone.disconnect(DisconnectReason.kUserRequest);
		}
	}

	protected Phone connectPhone() {
		return connectPhone(UUID.randomUUID());
	}

	/**
	 * The phone is recorded before connect(). Its connect event reaches the game during connect()
	 * itself: RemoteTest counts the analytics entry right after this returns.
	 */
	protected Phone connectPhone(UUID deviceId) {
		Phone phone = new Phone(deviceId);
		phones.add(phone);
		phone.connect();
		return phone;
	}

	/** The preferences the game keeps its progress in, also before the game starts. */
	protected SharedPreferences info() {
		// This is the store libGDX's Android backend gives for Gdx.app.getPreferences("info"), as
		// ProgressTest reads it both ways. Values written here before start() are what the game
		// then loads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	protected AndroidLauncher start() {
		// setup() takes the activity through create, start, resume and visible, so onCreate has
		// already initialized libGDX and set Gdx.graphics by the time of this cast.
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		gl10 = mock(GL10.class);
		// libGDX reads GL_VERSION when the surface is created. Any other string query gets an
		// empty string.
		when(gl10.glGetString(anyInt())).thenAnswer(
				call -> (Integer) call.getArgument(0) == GL10.GL_VERSION ? "OpenGL ES 2.0" : "");
		graphics.onSurfaceCreated(gl10, mock(EGLConfig.class));
		// Default answer for every GL20 call. It writes 1 at the current position of any IntBuffer
		// argument without moving that position, returns 1 for int results, "" for strings and
		// null otherwise. So glGenTexture yields 1, and a status query such as glGetShaderiv for
		// compile status reads 1, meaning success.
		GL20 gl20 = mock(GL20.class, (Answer<Object>) call -> {
			Class<?> type = call.getMethod().getReturnType();
			for (Object argument : call.getArguments()) {
				if (argument instanceof IntBuffer) {
					((IntBuffer) argument).put(((IntBuffer) argument).position(), 1);
				}
			}
			if (type == int.class) {
				return 1;
			}
			return type == String.class ? "" : null;
		});
		// This is set after onSurfaceCreated, which installs the backend's own GL20 on Gdx.gl.
		// onSurfaceChanged then creates the game on its first call and resizes it to 1920×1080, so
		// create(), resize() and every later frame draw into this mock.
		Gdx.gl = gl20;
		Gdx.gl20 = gl20;
		graphics.onSurfaceChanged(gl10, 1920, 1080);
		return activity;
	}

	protected MainGame game() {
		return (MainGame) activity.getApplicationListener();
	}

	protected Screen screen() {
		return ((Game) activity.getApplicationListener()).getScreen();
	}

	/** Draws n frames, each 1/30 s after the one before. */
	protected void frames(int n) {
		try {
			// lastFrameTime is private in AndroidGraphics, and onDrawFrame takes the frame's delta
			// from it. It is reset before every draw because onDrawFrame overwrites it with the
			// current time. Each frame therefore advances the game by about 1/30 s, however long
			// it takes in real time.
			Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			for (int i = 0; i < n; i++) {
				last.setLong(graphics, System.nanoTime() - (long) (FRAME * 1e9));
				graphics.onDrawFrame(gl10);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void seconds(float s) {
		frames(Math.round(s / FRAME));
	}

	/**
	 * Draws frames until the screen is of the given class, for at most the given seconds of game
	 * time; assets load on a thread of their own, so it waits for up to 30 s of real time too.
	 */
	protected <T extends Screen> T until(Class<T> type, float s) {
		// The loop stops only when the screen matches, or when both s of game time and 30 s of
		// real time have passed. If the screen never comes, type.cast throws ClassCastException on
		// the other screen.
		long end = System.currentTimeMillis() + 30000;
		for (int i = 0; !type.isInstance(screen()) && (i < s / FRAME || System.currentTimeMillis() < end); i++) {
			frames(1);
			sleep();
		}
		return type.cast(screen());
	}

	private static void sleep() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * This calls the Android input's key listener as a View would. The event is queued and handled
	 * on the next drawn frame, so a down needs frames() after it.
	 */
	protected void down(int keyCode) {
		((View.OnKeyListener) Gdx.input).onKey(null, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	protected void up(int keyCode) {
		((View.OnKeyListener) Gdx.input).onKey(null, keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Starts the game and goes from the remote guide through the menu onto the world map. */
	protected GameWorldMapScreen openMap() {
		start();
		frames(1);
		press(Keys.ENTER);
		until(GameMenuScreen.class, 1);
		press(Keys.ENTER);
		GameWorldMapScreen map = until(GameWorldMapScreen.class, 10);
		seconds(1.2f);
		return map;
	}

	/** Opens the map with places up to unlockNum unlocked, walks to the place and enters it. */
	protected GameStartScreen openLevel(int level, int unlockNum) {
		info().edit().putInt("unlockNum", unlockNum).commit();
		openMap();
		// Place n is n−1 right steps from place 1, with 1.5 s of walking each; level 3 takes two.
		// A step past the last unlocked place leaves the player where it is, as WorldMapScreenTest
		// shows.
		for (int place = 1; place < level; place++) {
			press(Keys.DPAD_RIGHT);
			seconds(1.5f);
		}
		press(Keys.ENTER);
		GameStartScreen screen = until(GameStartScreen.class, 10);
		seconds(1.2f);
		return screen;
	}

	/** Holds the direction keys until the player's centre is within 5 of (x, y). */
	protected void walkTo(float x, float y) {
		walk(Keys.DPAD_LEFT, Keys.DPAD_RIGHT, () -> x - Player.playerCenterX);
		walk(Keys.DPAD_DOWN, Keys.DPAD_UP, () -> y - Player.playerCenterY);
	}

	private void walk(int back, int forward, java.util.function.DoubleSupplier distance) {
		// Each round taps one key for a single frame and reads the distance again, so an overshoot
		// is walked back. After 600 rounds it stops without failing, wherever the player is.
		for (int i = 0; i < 600 && Math.abs(distance.getAsDouble()) > 5; i++) {
			int key = distance.getAsDouble() < 0 ? back : forward;
			down(key);
			frames(1);
			up(key);
		}
	}

	/** Reads a private field of the game's own classes. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's own runtime class, so an inherited field
			// ends in an AssertionError. A wrong T fails with ClassCastException at the caller.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Holds a key for a frame and lets it go. */
	protected void press(int keyCode) {
		down(keyCode);
		frames(1);
		up(keyCode);
		frames(1);
	}
}
