package com.ixtevo.sociallink.slcore.cropper;

import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The crop window rules as CropImageView drives them for the profile photo: an 800x800 image shown
 * at 400x400 (scale 2), the window locked to 1:1 as ProfileActivity asks.
 */
@RunWith(RobolectricTestRunner.class)
public class CropWindowStateTest {

    /**
     * How close, in view pixels, a touch must be to an edge or corner to grab it.
     */
    private static final float TOUCH_RADIUS = 24;

    private final RectF bounds = new RectF(0, 0, 400, 400);
    private final CropImageOptions options = new CropImageOptions();
    private final CropWindowState state = new CropWindowState();

    @Before
    public void setUp() {
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.fixAspectRatio = true;
        // At least 200 image pixels: 100 in the window at scale 2.
        options.minCropResultWidth = 200;
        options.minCropResultHeight = 200;
        state.applyOptions(options);
        // The window may span the whole 400x400 view; 1 view pixel is 2 image pixels on both axes.
        state.setMaxWindowSizeAndScale(400, 400, 2, 2);
        // A 200x200 window centred in the view.
        state.setCropWindowRect(new RectF(100, 100, 300, 300));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        CropWindowMoveHandler handler = state.createMoveHandler(fromX, fromY, TOUCH_RADIUS, CropImageView.CropShape.RECTANGLE);
        handler.move(toX, toY, bounds, options.fixAspectRatio, 1f);
    }

    @Test
    public void dragInsideTheWindowMovesItAndStopsAtTheImageEdge() {
        drag(200, 200, 250, 180);
        // The whole window moves by the finger's (+50, -20).
        assertEquals(new RectF(150, 80, 350, 280), state.getCropWindowRect());

        drag(250, 180, 500, -100);
        // The move stops at the right edge (400) and the top (0); the size stays 200.
        assertEquals(new RectF(200, 0, 400, 200), state.getCropWindowRect());
    }

    @Test
    public void dragOfACornerResizesSquareUpToTheImageEdge() {
        // Grabbed a little inside the corner: the corner keeps that distance to the finger.
        drag(295, 295, 355, 335);
        // The finger moved (+60, +40); to stay square both sides follow the larger move, 300 + 60
        // = 360.
        assertEquals(new RectF(100, 100, 360, 360), state.getCropWindowRect());

        drag(360, 360, 600, 450);
        // Both sides stop at the image edge, 400.
        assertEquals(new RectF(100, 100, 400, 400), state.getCropWindowRect());
    }

    @Test
    public void windowDoesNotShrinkBelowTheMinimumResultSize() {
        drag(100, 100, 290, 280);
        // The finger asks for a 10x20 window; it stops at 100x100 (200 image pixels / scale 2), so
        // the top-left corner rests at 200.
        assertEquals(new RectF(200, 200, 300, 300), state.getCropWindowRect());
    }
}
