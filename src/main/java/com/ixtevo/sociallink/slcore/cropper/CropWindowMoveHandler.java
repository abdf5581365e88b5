package com.ixtevo.sociallink.slcore.cropper;

import android.graphics.RectF;

/**
 * Moves or resizes the crop window kept by CropWindowState while one touch drags the handle that
 * it started on, within the image bounds and the state's minimum and maximum sizes.
 */
final class CropWindowMoveHandler {

    /** The handle that a touch grabbed: a corner, an edge, or the whole window. */
    enum Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    private final Type type;
    private final CropWindowState state;

    /** Distance from the touch point to the grabbed handle, so the handle keeps its place under the finger. */
    private final float offsetX;
    private final float offsetY;

    CropWindowMoveHandler(Type type, CropWindowState state, float x, float y) {
        this.type = type;
        this.state = state;
        RectF rect = state.getCropWindowRect();
        // Corners and sides use the matching window edge. CENTER uses the centre. An edge handle
        // uses the touch itself on its other axis, so that offset is 0.
        float handleX = movesLeft() ? rect.left : movesRight() ? rect.right : type == Type.CENTER ? rect.centerX() : x;
        float handleY = movesTop() ? rect.top : movesBottom() ? rect.bottom : type == Type.CENTER ? rect.centerY() : y;
        offsetX = handleX - x;
        offsetY = handleY - y;
    }

    /**
     * Follows the touch to (x, y): the window is moved or resized and kept inside bounds. With a fixed
     * aspect ratio (width / height) the side opposite the handle stays put, and an edge handle keeps
     * the window centred on the other axis.
     */
    void move(float x, float y, RectF bounds, boolean fixAspectRatio, float aspectRatio) {
        // Adding the offsets moves the handle, not the finger point, to the new position.
        x += offsetX;
        y += offsetY;
        // The window is changed in place and handed back to the state at the end.
        RectF rect = state.getCropWindowRect();
        if (type == Type.CENTER) {
            rect.offset(x - rect.centerX(), y - rect.centerY());
            // Pushes the window back inside the bounds. For example, left -10 with bounds.left 0
            // shifts it by +10.
            rect.offset(Math.max(0, bounds.left - rect.left) + Math.min(0, bounds.right - rect.right),
                    Math.max(0, bounds.top - rect.top) + Math.min(0, bounds.bottom - rect.bottom));
        } else if (fixAspectRatio) {
            resizeWithAspectRatio(rect, x, y, bounds, aspectRatio);
        } else {
            float minWidth = state.getMinCropWidth();
            float maxWidth = state.getMaxCropWidth();
            float minHeight = state.getMinCropHeight();
            float maxHeight = state.getMaxCropHeight();
            // Where a limit and the bounds disagree, the bounds win.
            if (movesLeft()) {
                // For example, with right 300, min 40, max 200 and bounds.left 50, x 280 gives 260
                // (the minimum width) and x 20 gives 100 (the maximum width).
                rect.left = Math.max(Math.max(bounds.left, rect.right - maxWidth), Math.min(x, rect.right - minWidth));
            }
            if (movesRight()) {
                rect.right = Math.min(Math.min(bounds.right, rect.left + maxWidth), Math.max(x, rect.left + minWidth));
            }
            if (movesTop()) {
                rect.top = Math.max(Math.max(bounds.top, rect.bottom - maxHeight), Math.min(y, rect.bottom - minHeight));
            }
            if (movesBottom()) {
                rect.bottom = Math.min(Math.min(bounds.bottom, rect.top + maxHeight), Math.max(y, rect.top + minHeight));
            }
        }
        state.setCropWindowRect(rect);
    }

    /**
     * Sizes the window from its width. The anchor is the opposite side, or the centre on the axis
     * an edge handle does not move; height is then width / aspectRatio.
     */
    private void resizeWithAspectRatio(RectF rect, float x, float y, RectF bounds, float aspectRatio) {
        float anchorX = movesLeft() ? rect.right : movesRight() ? rect.left : rect.centerX();
        float anchorY = movesTop() ? rect.bottom : movesBottom() ? rect.top : rect.centerY();

        // How far the handle is pulled from the anchor, and how much room the bounds leave there.
        float pullX = movesLeft() ? anchorX - x : x - anchorX;
        float pullY = movesTop() ? anchorY - y : y - anchorY;
        // On the centred axis the room is twice the nearer distance to the bounds, so both halves
        // fit.
        float roomX = movesLeft() ? anchorX - bounds.left : movesRight() ? bounds.right - anchorX
                : 2 * Math.min(anchorX - bounds.left, bounds.right - anchorX);
        float roomY = movesTop() ? anchorY - bounds.top : movesBottom() ? bounds.bottom - anchorY
                : 2 * Math.min(anchorY - bounds.top, bounds.bottom - anchorY);

        float width;
        if (type == Type.LEFT || type == Type.RIGHT) {
            width = pullX;
        } else if (type == Type.TOP || type == Type.BOTTOM) {
            width = pullY * aspectRatio;
        } else {
            // A corner follows whichever axis is pulled further.
            width = Math.max(pullX, pullY * aspectRatio);
        }
        // The height limits are turned into widths, e.g. min height 40 at ratio 2 is width 80. The
        // maximum is applied last, so it and the room win over the minimum.
        float minWidth = Math.max(state.getMinCropWidth(), state.getMinCropHeight() * aspectRatio);
        float maxWidth = Math.min(Math.min(state.getMaxCropWidth(), state.getMaxCropHeight() * aspectRatio),
                Math.min(roomX, roomY * aspectRatio));
        width = Math.min(maxWidth, Math.max(width, minWidth));
        float height = width / aspectRatio;

        float left = movesLeft() ? anchorX - width : movesRight() ? anchorX : anchorX - width / 2;
        float top = movesTop() ? anchorY - height : movesBottom() ? anchorY : anchorY - height / 2;
        rect.set(left, top, left + width, top + height);
    }

    private boolean movesLeft() {
        return type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT;
    }

    private boolean movesRight() {
        return type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT;
    }

    private boolean movesTop() {
        return type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT;
    }

    private boolean movesBottom() {
        return type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT;
    }
}
