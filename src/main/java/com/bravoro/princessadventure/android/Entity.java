/*
 * Base actor for game objects, holding circle and rectangle collision shapes and a zIndexNum depth
 * key that subclasses set, plus a method that pushes a moving point back out of rect.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Entity extends Actor {

	public Circle circle = new Circle();
	public Rectangle rect = new Rectangle();
	public float zIndexNum;

	public Entity() {
	}

	/**
	 * Tests the move from (lastX, lastY) to (x, y) against the left, right, bottom and top edges
	 * in that order, and places the point 0.1 outside the first edge crossed. Example: for a rect
	 * at x 100 with width 50, a move from x 90 to 110 crosses the left edge and gives x 99.9. Only
	 * one axis is corrected per call, and a new array is returned.
	 */
	public float[] collisionRect(float x, float y, float lastX, float lastY) {
		float[] xy = new float[2];

		// test left
		if (x > rect.x && y >= rect.y && y <= rect.y + rect.height
				&& Intersector.intersectSegments(x, y, lastX, lastY, rect.x,
						rect.y, rect.x, rect.y + rect.height, null)) {
			x = rect.x - 0.1f;
		}
		// test right
		else if (x < rect.x + rect.width && y >= rect.y
				&& y <= rect.y + rect.height
				&& Intersector.intersectSegments(x, y, lastX, lastY, rect.x
						+ rect.width, rect.y, rect.x + rect.width, rect.y
						+ rect.height, null)) {
			x = rect.x + rect.width + 0.1f;
		}
		// test bottom
		else if (y > rect.y && x >= rect.x && x <= rect.x + rect.width
				&& Intersector.intersectSegments(x, y, lastX, lastY, rect.x,
						rect.y, rect.x + rect.width, rect.y, null)) {
			y = rect.y - 0.1f;
		}
		// test top
		else if (y < rect.y + rect.height & (x >= rect.x&& x <= rect.x + rect.width)
				&& Intersector.intersectSegments(x, y, lastX, lastY, rect.x, rect.y
						+ rect.height, rect.x + rect.width, rect.y
						+ rect.height, null)) {
			y = rect.y + rect.height + 0.1f;
		}
		xy[0] = x;
		xy[1] = y;
		return xy;
	}

}
