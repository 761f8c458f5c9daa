/*
 * Decodes image files into bitmaps sized for square thumbnails and for the screen while keeping
 * memory low. Both decode paths read only the image bounds first to choose a power-of-two sample
 * size, then decode as RGB_565 and catch out-of-memory errors, returning null instead. Thumbnails
 * start from the application's cached thumbnail when it is large enough, otherwise from the file,
 * and are then scaled and centre-cropped to an exact square. Fullscreen images are sampled toward
 * the shorter screen side but not cropped.
 */
package com.prinetix.android.photoslideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BitmapLoader
{
  /**
   * Scale factors below this count as zero and are replaced by 1, so zero dimensions do not drive
   * the sample size.
   */
  public static double EPSILON = 1.0E-006D;

  // Doubles the sample size while it is below the smaller scale factor or while the
  // pixel budget, halved on every step, is still above 8,000,000.
  private static int computeSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth)
  {
    // Example: a 4000 by 3000 image requested at 500 by 500 gives factors 8 and 6 and keeps 6; the
    // loop goes to 2 (6,000,000 pixels), then 4 (3,000,000), and stops since 8 is not below 6.
    float height = options.outHeight;
    float width = options.outWidth;
    float scale = height / reqHeight;
    float widthScale = width / reqWidth;
    // Using the smaller factor stops the doubling before either side drops below the request,
    // unless the pixel limit forces more halving.
    if (!(scale < widthScale))
      scale = widthScale;
    if (scale < EPSILON)
      scale = 1.0F;
    int sampleSize = 1;
    long pixels = options.outHeight * options.outWidth;
    for (; (sampleSize * 2 < scale) || (pixels > 8000000L); sampleSize *= 2, pixels /= 2L)
    {
    }
    return sampleSize;
  }

  /**
   * Returns a size-by-size square when either side exceeds size, otherwise the bitmap as loaded,
   * or null when nothing usable was obtained.
   */
  public static Bitmap loadCachedBitmap(String path, PSApplication application, int size)
  {
    Bitmap bitmap = application.getThumbnail(path);
    // A cached thumbnail is kept only when at least one side reaches size; when both sides are
    // smaller the file is decoded again.
    if (bitmap == null)
      bitmap = decodePreview(path, size);
    else if ((bitmap.getHeight() < size) && (bitmap.getWidth() < size))
      bitmap = decodePreview(path, size);
    if ((bitmap != null) && (bitmap.getHeight() != 0) && (bitmap.getWidth() != 0))
    {
      if ((bitmap.getHeight() > size) || (bitmap.getWidth() > size))
      {
        Bitmap scaledBitmap = scaleAndCrop(bitmap, size, size);
        bitmap.recycle();
        bitmap = scaledBitmap;
      }
    }
    else
    {
      bitmap = null;
    }
    return bitmap;
  }

  private static BitmapFactory.Options createDecodeOptions(String path, int reqHeight, int reqWidth)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The bounds-only pass fills outHeight and outWidth without allocating pixels; clearing the
    // flag afterwards makes the returned options do a real decode.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = computeSampleSize(options, reqHeight, reqWidth);
    options.inJustDecodeBounds = false;
    return options;
  }

  private static Bitmap decodePreview(String path, int size)
  {
    Bitmap bitmap = null;
    try
    {
      BitmapFactory.Options options = createDecodeOptions(path, size, size);
      // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; dithering softens the
      // reduced colour depth.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inDither = true;
      bitmap = BitmapFactory.decodeFile(path, options);
    }
    catch (OutOfMemoryError e)
    {
      Log.v("Out Of Memory", "Generate preview");
    }
    return bitmap;
  }

  public static Bitmap loadFullscreenBitmap(Context context, String path)
  {
    Bitmap bitmap = null;
    if ((path != null) && (context != null))
    {
      // The shorter screen side is used for both requested dimensions, e.g. a 1920 by 1080 screen
      // requests 1080 by 1080.
      int size = SystemInfo.getLongerSide(context);
      int otherSize = SystemInfo.getShorterSide(context);
      if (size >= otherSize)
        size = otherSize;
      BitmapFactory.Options options = createDecodeOptions(path, size, size);
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inDither = true;
      FileInputStream stream;
      try
      {
        stream = new FileInputStream(path);
      }
      catch (FileNotFoundException e)
      {
        return bitmap;
      }
      try
      {
        bitmap = BitmapFactory.decodeStream(stream, null, options);
      }
      catch (OutOfMemoryError e)
      {
        Log.v("Out Of Memory", "Get fullscreen image");
        bitmap = null;
      }
      finally
      {
        // The stream is closed whether the decode succeeded or ran out of memory.
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          // nothing more to release
        }
      }
    }
    return bitmap;
  }

  // Scales so that the bitmap covers the target size, then crops the overflow around the centre.
  private static Bitmap scaleAndCrop(Bitmap bitmap, int targetHeight, int targetWidth)
  {
    Bitmap result;
    if (bitmap.isRecycled())
    {
      result = null;
    }
    else
    {
      float height = bitmap.getHeight();
      float width = bitmap.getWidth();
      float scale = height / targetHeight;
      float widthScale = width / targetWidth;
      if (!(scale < widthScale))
        scale = widthScale;
      if (scale < EPSILON)
        scale = 1.0F;
      // Example: height 1000 and width 750 with a 500 by 500 target give factors 2 and 1.5;
      // keeping 1.5 scales to width 500, height 667.
      int scaledWidth = Math.round(width / scale);
      int scaledHeight = Math.round(height / scale);
      result = null;
      try
      {
        result = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // The input is recycled only after a successful scale; on out of memory it stays intact.
        // A scale to the same size gives back the input itself, which is kept.
        if (result != bitmap)
          bitmap.recycle();
      }
      catch (OutOfMemoryError e)
      {
        Log.v("Out Of Memory", "Resize bitmap 1");
      }
      if ((result != null) && (!result.isRecycled()))
      {
        if ((targetHeight != result.getHeight()) || (targetWidth != result.getWidth()))
        {
          try
          {
            // The smaller factor makes one side fit, so only the other axis overflows and is cut
            // around its centre: for height 667 the top offset is (667 - 500) / 2 = 83.
            if (targetHeight != result.getHeight())
              result = Bitmap.createBitmap(result, 0, (result.getHeight() - targetHeight) / 2, targetWidth, targetHeight);
            else if (targetWidth != result.getWidth())
              result = Bitmap.createBitmap(result, (result.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);
          }
          catch (OutOfMemoryError e)
          {
            // If cropping runs out of memory, the uncropped scaled bitmap is returned.
            Log.v("Out Of Memory", "Resize bitmap crop");
          }
        }
      }
      else
      {
        result = null;
      }
    }
    return result;
  }
}
