/*
 * Draws the image as ImageView normally does, then strokes a 2-pixel white outline over it. The
 * outline is a box centered horizontally whose width equals the view's height.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * a image view with square boundaries.
 * 
 */
public class FolderImageView extends ImageView {

    public FolderImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The top and bottom edges come from the canvas clip bounds; only left and right are
        // replaced.
        Rect bounds = canvas.getClipBounds();
        int w = getWidth();
        int h = getHeight();

        // For example, with w=300 and h=200, left=(300-200)/2=50 and right=250, giving a 200-wide
        // box in the middle; when h exceeds w, left becomes negative.
        bounds.left = (w - h) / 2;
        bounds.right = bounds.left + h;

        Paint border = new Paint();
        border.setColor(Color.argb(255, 255, 255, 255));
        border.setStrokeWidth(2);
        border.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds, border);
    }

}
