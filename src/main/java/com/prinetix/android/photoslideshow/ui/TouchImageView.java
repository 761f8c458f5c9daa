/*
 * An ImageView drawn through its own matrix, which fits a possibly rotated bitmap into the view
 * and centers it. setImageBitmap records the bitmap size and setAngle records the rotation in
 * degrees. onMeasure combines them into drawMatrix on every measure pass, discarding any earlier
 * transform, and onDraw reapplies that matrix.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
  Matrix drawMatrix;
  Matrix savedMatrix;

  PointF lastPoint;
  PointF startPoint;
  PointF midPoint;
  PointF translation;

  float currentScale;
  float minScale;
  float maxScale;
  float baseScale;

  boolean dragging;

  public boolean allowZoom;
  public boolean allowPan;
  public boolean allowRotate;
  public boolean allowFling;

  float translateX;
  float translateY;

  float minScrollX;
  float minScrollY;

  float viewWidth;
  float viewHeight;

  float scaledWidth;
  float scaledHeight;

  float imageWidth;
  float imageHeight;

  Context context;
  float angle = 0;
  float[] matrixValues;

  public TouchImageView(Context context) {
    super(context);
    // Both constructors set the same defaults: a scale range of 1 to 3 and every interaction flag
    // off.
    super.setClickable(true);
    this.context = context;
    this.drawMatrix = new Matrix();
    this.savedMatrix = new Matrix();

    this.lastPoint = new PointF();
    this.startPoint = new PointF();
    this.midPoint = new PointF();
    this.translation = new PointF();

    currentScale = 1f;
    minScale = 1f;
    maxScale = 3f;
    baseScale = 1f;

    dragging = false;

    allowZoom = false;
    allowPan = false;
    allowRotate = false;
    allowFling = false;

    initMatrix();
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setClickable(true);
    this.context = context;
    this.drawMatrix = new Matrix();
    this.savedMatrix = new Matrix();

    this.lastPoint = new PointF();
    this.startPoint = new PointF();
    this.midPoint = new PointF();
    this.translation = new PointF();

    currentScale = 1f;
    minScale = 1f;
    maxScale = 3f;
    baseScale = 1f;

    dragging = false;

    allowZoom = false;
    allowPan = false;
    allowRotate = false;
    allowFling = false;

    initMatrix();
  }

  /**
   * The MATRIX scale type makes the view draw with drawMatrix instead of fitting the image itself;
   * matrixValues has room for the nine entries of a 3x3 matrix.
   */
  private void initMatrix() {
    drawMatrix.setTranslate(1f, 1f);
    matrixValues = new float[9];
    setImageMatrix(drawMatrix);
    setScaleType(android.widget.ImageView.ScaleType.MATRIX);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    setImageMatrix(drawMatrix);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    drawMatrix.reset();
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    // Bounding box of the image rotated by angle degrees: a 400x300 bitmap at 90 degrees gives a
    // box 300 wide and 400 high.
    float scaledImageWidth =
        (float) (imageWidth * Math.abs(Math.cos(angle / 180.0 * Math.PI)) + imageHeight
            * Math.abs(Math.sin(angle / 180.0 * Math.PI)));
    float scaledImageHeight =
        (float) (imageWidth * Math.abs(Math.sin(angle / 180.0 * Math.PI)) + imageHeight
            * Math.abs(Math.cos(angle / 180.0 * Math.PI)));
    // The largest scale that keeps the rotated box inside the view: in a 600x600 view the box
    // above gets min(600/300, 600/400) = 1.5.
    float fitScale = Math.min(viewWidth / scaledImageWidth, viewHeight / scaledImageHeight);
    // Rotates about the image center, then shifts so the rotated box's top-left corner sits at the
    // origin before scaling.
    drawMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
    drawMatrix.postRotate(angle);
    drawMatrix.postTranslate(scaledImageWidth / 2, scaledImageHeight / 2);
    drawMatrix.postScale(fitScale, fitScale);
    currentScale = 1f;
    translateY = viewHeight - (scaledImageHeight * fitScale);
    translateX = viewWidth - (scaledImageWidth * fitScale);

    // Half the spare space on each side centers the image: (600 - 300*1.5)/2 = 75 across and (600
    // - 400*1.5)/2 = 0 down.
    translateY = translateY / 2f;
    translateX = translateX / 2f;

    translation.x = translateX;
    translation.y = translateY;

    drawMatrix.postTranslate(translateX, translateY);

    // The on-screen size of the fitted image, 450 by 600 in this example.
    scaledWidth = viewWidth - (2f * translateX);
    scaledHeight = viewHeight - (2f * translateY);

    // With currentScale just reset to 1, these reduce to -2*translateX and -2*translateY, which
    // are -150 and 0 here.
    minScrollX = ((viewWidth * currentScale) - viewWidth) - (2f * translateX * currentScale);
    minScrollY = ((viewHeight * currentScale) - viewHeight) - (2f * translateY * currentScale);

    setImageMatrix(drawMatrix);
  }

  /**
   * Only stores the angle; it takes effect at the next onMeasure.
   */
  public void setAngle(float angle) {
    this.angle = angle;
  }

  /**
   * A null bitmap sets the size to zero; onMeasure reads the recorded size on its next pass.
   */
  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);

    if (bm == null) {
      imageWidth = 0f;
      imageHeight = 0f;
    } else {
      imageWidth = bm.getWidth();
      imageHeight = bm.getHeight();
    }
  }

}
