package com.ixtevo.sociallink.slcore.cropper;

import android.graphics.RectF;

/**
 * State holder for the crop window allowing the read/write of crop window rectangle and bounds,
 * and resolving which handle a touch point hits.
 */
final class CropWindowState {

  /** The bounding box around the Cropping Window. */
  private final RectF cropWindowRect = new RectF();

  /** Copy of the crop window rectangle handed out to callers. */
  private final RectF cropRectCopy = new RectF();

  /** property that stores min crop window width from image options **/
  private float minCropWindowWidth;

  /** property that stores min crop window height from image options **/
  private float minCropWindowHeight;

  /** property that stores min_result_width from image options **/
  private float minCropResultWidth;

  /** property that stores min_result_height from image options **/
  private float minCropResultHeight;

  /** property that stores max_result_width from image options **/
  private float maxCropResultWidth;

  /** property that stores max_result_height from image options **/
  private float maxCropResultHeight;

  /** maximal crop window width, set together with the scale factors **/
  private float maxCropWindowWidth;

  /** maximal crop window height, set together with the scale factors **/
  private float maxCropWindowHeight;

  /** the X value scale factor that the window is from the source bitmap image. */
  private float scaleX = 1;

  /** the Y value scale factor that the window is from the source bitmap image. */
  private float scaleY = 1;

  /**
   * Returns a shared copy that is overwritten on every call, so callers must not hold on to it
   * across calls, and changing it leaves the real crop window unchanged.
   */
  public RectF getCropWindowRect() {
    cropRectCopy.set(cropWindowRect);
    return cropRectCopy;
  }

  /* return minimal allowed width for cropped window */
  public float getMinCropWidth() {
    // The result minimum is in bitmap pixels, so it is divided by the scale to get window units;
    // for example a 300 px minimum at scaleX 2 needs at least 150 in the window. The larger of the
    // two limits wins.
    return Math.max(minCropWindowWidth, minCropResultWidth / scaleX);
  }

  /* return minimal allowed height for cropped window */
  public float getMinCropHeight() {
    return Math.max(minCropWindowHeight, minCropResultHeight / scaleY);
  }

  /* return maximal allowed width for cropped window */
  public float getMaxCropWidth() {
    // The smaller of the window limit and the scaled result limit wins. Until
    // setMaxWindowSizeAndScale is called the window maximum is 0, so this returns 0.
    return Math.min(maxCropWindowWidth, maxCropResultWidth / scaleX);
  }

  /* return maximal allowed height for cropped window */
  public float getMaxCropHeight() {
    return Math.min(maxCropWindowHeight, maxCropResultHeight / scaleY);
  }

  /* return the x value scale factor that the window is from the source bitmap image */
  public float getScaleX() {
    return scaleX;
  }

  /* return the y value scale factor that the window is from the source bitmap image */
  public float getScaleY() {
    return scaleY;
  }

  /* set the min crop result size that is possible to crop */
  public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
    this.minCropResultWidth = minCropResultWidth;
    this.minCropResultHeight = minCropResultHeight;
  }

  /* set the max crop result size that is possible to crop */
  public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
    this.maxCropResultWidth = maxCropResultWidth;
    this.maxCropResultHeight = maxCropResultHeight;
  }

  /**
   * Sets the window maxima and the scale together, because the min and max getters divide by the
   * scale. A zero scale would make them divide by zero and give infinity.
   */
  public void setMaxWindowSizeAndScale(
      float maxCropWindowWidth,
      float maxCropWindowHeight,
      float scaleFactorWidth,
      float scaleFactorHeight) {
    this.maxCropWindowWidth = maxCropWindowWidth;
    this.maxCropWindowHeight = maxCropWindowHeight;
    this.scaleX = scaleFactorWidth;
    this.scaleY = scaleFactorHeight;
  }

  /**
   * Copies only the min window size and the min and max result sizes; the max window size and the
   * scale still come from setMaxWindowSizeAndScale.
   */
  public void applyOptions(CropImageOptions options) {
    minCropWindowWidth = options.minCropWindowWidth;
    minCropWindowHeight = options.minCropWindowHeight;
    minCropResultWidth = options.minCropResultWidth;
    minCropResultHeight = options.minCropResultHeight;
    maxCropResultWidth = options.maxCropResultWidth;
    maxCropResultHeight = options.maxCropResultHeight;
  }

  /* Set the given rectangle as crop window rectangle. */
  public void setCropWindowRect(RectF rect) {
    cropWindowRect.set(rect);
  }

  /* whether both width and height of the crop window are at least 100 pixels */
  public boolean isLargeEnough() {
    // Written as a negated "less than" so a NaN width or height counts as large enough.
    return !(cropWindowRect.width() < 100)
        && !(cropWindowRect.height() < 100);
  }

  /** Creates the move handler for a touch at the given point, or null if no handle is hit. */
  public CropWindowMoveHandler createMoveHandler(
      float x, float y, float touchRadius, CropImageView.CropShape cropShape) {
    // An oval window has no real corners, so its hit zones come from a 3x3 grid instead of from
    // the touch radius.
    CropWindowMoveHandler.Type type =
        cropShape == CropImageView.CropShape.OVAL
            ? resolveOvalMoveType(x, y)
            : resolveMoveType(x, y, touchRadius);
    // A null return means the touch started no drag.
    return type != null ? new CropWindowMoveHandler(type, this, x, y) : null;
  }

  /**
   * Checks run from corners to the small-window centre, then edges, then the normal centre, and
   * the first match wins. If a corner and an edge zone overlap, the corner is chosen.
   */
  private CropWindowMoveHandler.Type resolveMoveType(float x, float y, float targetRadius) {
    // Note: Corner 'Handles' take priority over inner 'Center' handle

    // If the touch happens on a corner handle
    if (isNearPoint(x, y, cropWindowRect.left, cropWindowRect.top, targetRadius)) {
      return CropWindowMoveHandler.Type.TOP_LEFT;

    } else if (isNearPoint(x, y, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
      return CropWindowMoveHandler.Type.TOP_RIGHT;

    } else if (isNearPoint(x, y, cropWindowRect.left, cropWindowRect.bottom, targetRadius)) {
      return CropWindowMoveHandler.Type.BOTTOM_LEFT;

    } else if (isNearPoint(x, y, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
      return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
    }

    // We know that neither corner handle is in the projective target area,
    // check if is in the vertical and horizontal target areas.
    // 'Center' is prioritized over 'L/T/R/B' handles when the crop window is too small.
    if (isInsideRect(
        x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.right, cropWindowRect.bottom)
        && isCropWindowTooSmall()) {
      // If is in a window that is too small, return center
      return CropWindowMoveHandler.Type.CENTER;
    }

    // If the touch happens on an edge handle
    // Note: Edge handles take priority over inner 'Center' handle
    if (isOnHorizontalEdge(
        x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.top, targetRadius)) {
      return CropWindowMoveHandler.Type.TOP;

    } else if (isOnHorizontalEdge(
        x, y, cropWindowRect.left, cropWindowRect.right, cropWindowRect.bottom, targetRadius)) {
      return CropWindowMoveHandler.Type.BOTTOM;

    } else if (isOnVerticalEdge(
        x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
      return CropWindowMoveHandler.Type.LEFT;

    } else if (isOnVerticalEdge(
        x, y, cropWindowRect.right, cropWindowRect.top, cropWindowRect.bottom, targetRadius)) {
      return CropWindowMoveHandler.Type.RIGHT;

      // If the touch happens on the center handle
    } else if (isInsideRect(
        x, y, cropWindowRect.left, cropWindowRect.top, cropWindowRect.right, cropWindowRect.bottom)
        && !isCropWindowTooSmall()) {
      return CropWindowMoveHandler.Type.CENTER;
    }

    // The touch is outside every handle zone and outside the window.
    return null;
  }

  /**
   * The outer bands are one sixth each and the middle band is four sixths; for example a 600-wide
   * window gives left1 at +100 and left2 at +500. A touch outside the window is clamped into the
   * nearest outer cell, so this never returns null.
   */
  private CropWindowMoveHandler.Type resolveOvalMoveType(float x, float y) {
    float widthSixth = cropWindowRect.width() / 6;
    float left1 = cropWindowRect.left + widthSixth;
    float left2 = cropWindowRect.left + 5 * widthSixth;
    float heightSixth = cropWindowRect.height() / 6;
    float top1 = cropWindowRect.top + heightSixth;
    float top2 = cropWindowRect.top + 5 * heightSixth;

    if (x < left1) {
      return y < top1
          ? CropWindowMoveHandler.Type.TOP_LEFT
          : y < top2
              ? CropWindowMoveHandler.Type.LEFT
              : CropWindowMoveHandler.Type.BOTTOM_LEFT;
    } else if (x < left2) {
      return y < top1
          ? CropWindowMoveHandler.Type.TOP
          : y < top2 ? CropWindowMoveHandler.Type.CENTER : CropWindowMoveHandler.Type.BOTTOM;
    } else {
      return y < top1
          ? CropWindowMoveHandler.Type.TOP_RIGHT
          : y < top2
              ? CropWindowMoveHandler.Type.RIGHT
              : CropWindowMoveHandler.Type.BOTTOM_RIGHT;
    }
  }

  /**
   * Determines if the specified coordinate is in the target touch zone for a corner handle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @param handleX the x-coordinate of the corner handle
   * @param handleY the y-coordinate of the corner handle
   * @return true if the touch point is in the target touch zone of the corner handle
   */
  private static boolean isNearPoint(float x, float y, float handleX, float handleY, float targetRadius) {
    // The zone is a square of side 2 * targetRadius, not a circle, and its edges count as hits.
    return Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius;
  }

  /**
   * Determines if the specified coordinate is in the target touch zone for a horizontal bar
   * handle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @param handleXStart the left x-coordinate of the horizontal bar handle
   * @param handleXEnd the right x-coordinate of the horizontal bar handle
   * @param handleY the y-coordinate of the horizontal bar handle
   * @return true if the touch point is in the target touch zone of the handle
   */
  private static boolean isOnHorizontalEdge(float x, float y, float handleXStart, float handleXEnd, float handleY,
      float targetRadius) {
    // The ends are exclusive, so a touch exactly on a corner's x position can only match through
    // the corner check.
    return x > handleXStart && x < handleXEnd && Math.abs(y - handleY) <= targetRadius;
  }

  /**
   * Determines if the specified coordinate is in the target touch zone for a vertical bar
   * handle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @param handleX the x-coordinate of the vertical bar handle
   * @param handleYStart the top y-coordinate of the vertical bar handle
   * @param handleYEnd the bottom y-coordinate of the vertical bar handle
   * @return true if the touch point is in the target touch zone of the handle
   */
  private static boolean isOnVerticalEdge(float x, float y, float handleX, float handleYStart, float handleYEnd,
      float targetRadius) {
    return Math.abs(x - handleX) <= targetRadius && y > handleYStart && y < handleYEnd;
  }

  /**
   * Determines if the specified coordinate falls anywhere inside the cropping rectangle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @return true if the touch point is inside the cropping rectangle
   */
  private static boolean isInsideRect(
      float x, float y, float rectLeft, float rectTop, float rectRight, float rectBottom) {
    // Strict comparisons, so a point lying exactly on the border is not inside.
    return x > rectLeft && x < rectRight && y > rectTop && y < rectBottom;
  }

  /**
   * Determines if the cropping rectangle is too small for its edge handles to be touched
   * separately.
   *
   * @return true if the crop window is not large enough
   */
  private boolean isCropWindowTooSmall() {
    // Below 100 on either side, touches inside the window move the window rather than grabbing an
    // edge.
    return !isLargeEnough();
  }
}
