/*
 * Describes the walkable area of one numbered level (1 to 7): it draws that level's background and
 * keeps a player point inside the level's outline. The constructor sizes the actor from the
 * background image, then builds a Polygon of the outline, which other code can read through
 * getPolygon. collision is the per-move check: given a new point and the previous one, it returns
 * the new point pushed back onto the outer bounds or onto an inner wall the move crossed. Level 1
 * gets an outline and clamping but no size and no drawn background here.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

public class Map extends Entity {
    private TextureRegion map;
    private Polygon polygon;
    private float[] points;
    /**
     * Level number chosen at construction; every switch in this class branches on it, and a value
     * outside 1 to 7 gets no outline (polygon stays null) and a {0, 0} result from collision.
     */
    private final int levels;


    public Map(int levels) {
        this.levels = levels;
        // Level 1 keeps the actor's default position and size, matching draw, which renders
        // nothing for it.
        if (levels != 1) {
            setPosition(0, 0);
            // Levels 2 and 3 take their size from Assets.scene, higher levels from the atlas
            // region named bg, the same images draw renders at the origin.
            if (levels <= 3) {
                setSize(Assets.scene.getWidth(), Assets.scene.getHeight());
            } else {
                setSize(Assets.sceneTextureAtlas.findRegion("bg").getRegionWidth(), Assets.sceneTextureAtlas.findRegion("bg").getRegionHeight());
            }
        }
        init();
        // Matches PlayerHP's Integer.MAX_VALUE, the two extreme zIndexNum values in these files.
        zIndexNum = -Integer.MAX_VALUE;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (levels != 1) {
            if (levels <= 3) {
                batch.draw(Assets.scene, 0, 0);
            } else if (levels > 3) {
                batch.draw(Assets.sceneTextureAtlas.findRegion("bg"), 0, 0);
            }
        }
    }

    public Polygon getPolygon() {
        return polygon;
    }

    /**
     * Vertices are x,y pairs in the same coordinates collision clamps to. Levels 2 and 3 trace
     * stepped outlines with cut-outs that collision models as inner walls; levels 4 to 7 are plain
     * rectangles.
     */
    private void init() {
        switch (levels) {
            case 1:
                // Only level 1 repeats its first vertex to close the ring; the others rely on
                // Polygon treating its vertex list as a closed shape.
                points = new float[]{131, 100, 1795, 100, 1795, 968, 131, 968, 131, 100};
                polygon = new Polygon(points);
                break;
            case 2:
                points = new float[]{130, 1295, 130, 134, 1840, 134, 1840, 280, 2660, 280, 2660, 640, 2745, 640, 2745, 1480, 1172, 1480, 1172, 1295, 130, 1295};
                polygon = new Polygon(points);
                break;
            case 3:
                points = new float[]{120, 1524, 120, 121, 1156, 121, 1156, 397, 2056, 397, 2056, 120, 2747, 120, 2747, 1524, 1763, 1524, 1763, 1134, 880, 1134, 880, 1524, 120, 1524};
                polygon = new Polygon(points);
                break;
            case 4:
                points = new float[]{245, 269, 2832, 269, 2832, 1514, 245, 1514};
                polygon = new Polygon(points);
                break;
            case 5:
                points = new float[]{0, 0, 2996, 0, 2996, 1922, 0, 1922};
                polygon = new Polygon(points);
                break;
            case 6:
                points = new float[]{0, 0, 2967, 0, 2967, 1686, 0, 1686};
                polygon = new Polygon(points);
                break;
            case 7:
                points = new float[]{0, 110, 2870, 110, 2870, 1930, 0, 1930};
                polygon = new Polygon(points);
                break;
        }
    }

    /**
     * Returns a new array {x, y}. Tests run in order and only the first match changes a
     * coordinate, so one call corrects at most one axis; on level 1, (100, 50) comes back as (131,
     * 50). Outer edges clamp directly, while inner walls of levels 2 and 3 clamp only when
     * Intersector.intersectSegments finds that the step from (lastX, lastY) to (x, y) crosses that
     * wall segment, so a point already beyond a wall with its previous position also beyond it is
     * left alone.
     */
    public float[] collision(float x, float y, float lastX, float lastY) {
        // Stays {0, 0} for a level with no case below.
        float[] xy = new float[2];
        switch (levels) {
            case 1:
                // Level 1 is the rectangle from (131, 100) to (1795, 968).
                if (x < 131) {
                    x = 131;
                } else if (x > 1795) {
                    x = 1795;
                } else if (y < 100) {
                    y = 100;
                } else if (y > 968) {
                    y = 968;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 2:
                if (x < 130) {
                    x = 130;
                } else if (x > 1840 && y >= 134 && y <= 280
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1840, 134, 1840, 280, null)) {
                    // Example: last (1830, 200), new (1845, 200); x is past 1840, y lies in 134 to
                    // 280, and the step crosses the wall from (1840, 134) to (1840, 280), so x
                    // comes back as 1840.
                    x = 1840;
                } else if (x >= 2660 && y >= 280 && y <= 640
                        && Intersector.intersectSegments(x, y, lastX, lastY, 2660, 280, 2660, 640, null)) {
                    x = 2660;
                } else if (x > 2745) {
                    x = 2745;
                } else if (x < 1172 && y >= 1295 && y <= 1480
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1172, 1295, 1172, 1480, null)) {
                    x = 1172;
                } else if (y < 134) {
                    y = 134;
                } else if (y <= 280 && x >= 1840 && x <= 2660
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1840, 280, 2660, 280, null)) {
                    y = 280;
                } else if ((x >= 2660 & x <= 2745 & y < 640)
                        && Intersector.intersectSegments(x, y, lastX, lastY, 2660, 640, 2745, 640, null)) {
                    y = 640;
                } else if (y > 1480) {
                    y = 1480;
                } else if ((x >= 130 & x <= 1172 & y > 1295)
                        && Intersector.intersectSegments(x, y, lastX, lastY, 130, 1295, 1172, 1295, null)) {
                    // For x up to 1172 the top edge is y = 1295; further right the outer top edge
                    // at 1480 applies.
                    y = 1295;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 3:
                // Level 3 spans x 120 to 2747 and y 121 to 1524, minus a cut-out between x 1156
                // and 2056 up to y 397 and one between x 880 and 1763 from y 1134 upward; the wall
                // tests below hold the point at the edges of those cut-outs.
                if (x < 120) {
                    x = 120;
                } else if (x > 1156 && y >= 121 && y <= 397
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1156, 121, 1156, 397, null)) {
                    x = 1156;
                } else if (x < 2056 && y >= 121 && y <= 397
                        && Intersector.intersectSegments(x, y, lastX, lastY, 2056, 120, 2056, 397, null)) {
                    x = 2056;
                } else if (x > 2747) {
                    x = 2747;
                } else if (x < 1763 && y >= 1134 && y <= 1524
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1763, 1134, 1763, 1524, null)) {
                    x = 1763;
                } else if (x > 880 && y >= 1134 && y <= 1524
                        && Intersector.intersectSegments(x, y, lastX, lastY, 880, 1134, 880, 1524, null)) {
                    x = 880;
                } else if (y < 121) {
                    y = 121;
                } else if (y < 397 && x >= 1156 && x <= 2056
                        && Intersector.intersectSegments(x, y, lastX, lastY, 1156, 397, 2056, 397, null)) {
                    y = 397;
                } else if ((x >= 880 & x <= 1763 & y > 1134)
                        && Intersector.intersectSegments(x, y, lastX, lastY, 880, 1134, 1763, 1134, null)) {
                    y = 1134;
                } else if (y > 1524) {
                    y = 1524;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 4:
                // Levels 4 to 7 match the rectangles built in init, so only their four outer edges
                // are clamped.
                if (x < 245) {
                    x = 245;
                } else if (x > 2832) {
                    x = 2832;
                } else if (y < 269) {
                    y = 269;
                } else if (y > 1514) {
                    y = 1514;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 5:
                if (x < 0) {
                    x = 0;
                } else if (x > 2996) {
                    x = 2996;
                } else if (y < 0) {
                    y = 0;
                } else if (y > 1922) {
                    y = 1922;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 6:
                if (x < 0) {
                    x = 0;
                } else if (x > 2967) {
                    x = 2967;
                } else if (y < 0) {
                    y = 0;
                } else if (y > 1686) {
                    y = 1686;
                }
                xy[0] = x;
                xy[1] = y;
                break;
            case 7:
                if (x < 0) {
                    x = 0;
                } else if (x > 2870) {
                    x = 2870;
                } else if (y < 110) {
                    y = 110;
                } else if (y > 1930) {
                    y = 1930;
                }
                xy[0] = x;
                xy[1] = y;
                break;

        }
        return xy;
    }
}
