/*
 * Feeds the folder list: each row shows a thumbnail, the folder name with its image count, the
 * full path and a check mark. Entries and thumbnails come from a ThumbnailLoader created here.
 * Finished bitmaps reach ThumbnailHandler, which finds a row by the path stored as its tag, so
 * every bound row must carry its current path as its tag. Checked folders live in a set of paths,
 * and getView redraws each check mark from that set.
 */
package com.prinetix.android.photoslideshow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.android.photoslideshow.AlbumEntry;
import com.prinetix.android.photoslideshow.ImageFiles;
import com.prinetix.android.photoslideshow.PSApplication;
import com.prinetix.android.photoslideshow.R;
import com.prinetix.android.photoslideshow.SystemInfo;

import java.util.HashSet;
import java.util.Set;

public final class FolderAdapter extends BaseAdapter {
  /**
   * Child views carry these tags so that recycled rows and the handlers can find them with
   * findViewWithTag; CHECK_TAG, declared at the end, marks the check image.
   */
  protected static String IMAGE_TAG = "Image";
  protected static String TEXT_TAG = "Text";
  protected static String SMALL_TEXT_TAG = "SmallText";
  

  private Context context = null;
  private ThumbnailLoader loader = null;
  protected View listView = null;  
  protected int thumbnailSize = 150;

  /**
   * Holds paths rather than positions, so a check stays with its folder when rows are recycled or
   * entries are inserted.
   */
  private Set checkedPaths = new HashSet();
  
  /**
   * Created in the field initializer, which runs before the constructor body, so it already exists
   * when it is passed to the loader; the no-argument Handler binds to the looper of the
   * constructing thread.
   */
  private Handler loadHandler = new ThumbnailHandler(this);

  public FolderAdapter(Context context, PSApplication application, View listView) {
    this.context = context;
    this.thumbnailSize = SystemInfo.getGridSize(this.context);

    String[] thumbnailSizes = context.getResources().getStringArray(R.array.thumbnail_size_values);
    String thumbnailSize = application.getThumbnailSize();
    
    // Scales the grid size by the chosen preference with integer arithmetic: for a grid size of
    // 200, the third value gives 200*3/5 = 120, the second gives 200*7/10 = 140, and any other
    // value gives 200*4/5 = 160.
    if (thumbnailSize.equals(thumbnailSizes[2])) {
      this.thumbnailSize = this.thumbnailSize * 3 / 5;
    } else if (thumbnailSize.equals(thumbnailSizes[1])) {
      this.thumbnailSize = this.thumbnailSize * 7 / 10;
    } else {
      this.thumbnailSize = this.thumbnailSize * 4 / 5; 
    }
    
    // The loader receives thumbnailSize by value, so the size must be settled before this call;
    // the loader starts loading at once if the application already has its folders.
    this.loader = new ThumbnailLoader(application, this, this.loadHandler, this.thumbnailSize);
    this.listView = listView;
  }
  
  public final Handler getHandler() {
    return this.loader.getHandler();
  }

  /**
   * Changes only the set; the caller must update the row's check image or wait for getView to
   * redraw it.
   */
  public final void toggleChecked(String path) {
    if (this.checkedPaths.contains(path)) {
      this.checkedPaths.remove(path);
    } else {
      this.checkedPaths.add(path);
    }
  }

  /**
   * Clears the set, then resets the check image of each row currently attached to the list, found
   * by its path tag; getView later draws any rows not found as unchecked.
   */
  public final void uncheckAll() {
    this.checkedPaths.clear();
    for (int i = 0; i < this.getCount(); ++i) {
      AlbumEntry item = (AlbumEntry) this.getItem(i);
      ViewGroup view = (ViewGroup) this.listView.findViewWithTag(item.path);

      if (view != null) {
        ImageView check = (ImageView) view.findViewWithTag(FolderAdapter.CHECK_TAG);

        if (check != null) {
          check.setImageResource(R.drawable.btn_check_off);
        }
      }
    }
  }

  public final int getCount() {
    return this.loader.getCount();
  }

  /**
   * Returns the live set rather than a copy, so the caller's changes alter which rows are drawn
   * checked.
   */
  public final Set getCheckedPaths() {
    return this.checkedPaths;
  }

  public final Object getItem(int arg0) {
    return this.loader.getItem(arg0);
  }

  public final long getItemId(int arg0) {
    return arg0;
  }

  /**
   * The thumbnail comes only from the loader's cache; the folder placeholder is shown until
   * ThumbnailHandler delivers the bitmap.
   */
  public final View getView(int position, View convertView, ViewGroup parentView) {
    AlbumEntry entry = (AlbumEntry) this.getItem(position);
    Bitmap bitmap = null;
    
    if (entry != null && entry.path != null && entry.path.length() > 0) {
      bitmap = this.loader.getCachedBitmap(entry.path);
    }

    ViewGroup root = null;

    if (convertView == null) {
      Context context = this.context;
      String path = entry.path;

      // Row layout: the thumbnail on the left, the name column taking the spare width by weight 1,
      // and the check mark on the right.
      root = new LinearLayout(context);
      root.setPadding(4, 4, 4, 4);

      TextView mainText = new TextView(this.context);
      mainText.setMaxLines(1);
      mainText.setSingleLine(true);
      mainText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      mainText.setTag(FolderAdapter.TEXT_TAG);
      mainText.setGravity(Gravity.CENTER_VERTICAL);

      // Integer sizes in scaled pixels: for thumbnailSize 140 at 240 dpi, 140/7*240/240 = 20 here,
      // and 140/17*2*240/240 = 16 for the small text.
      mainText.setTextSize(this.thumbnailSize / 7 * 240 / SystemInfo.getDensityDpi(context));
      mainText.setTextColor(Color.WHITE);

      TextView smallText = new TextView(this.context);
      smallText.setMaxLines(2);
      smallText.setTag(FolderAdapter.SMALL_TEXT_TAG);
      smallText.setGravity(Gravity.CENTER_VERTICAL);

      smallText.setTextSize(this.thumbnailSize / 17 * 2 * 240 / SystemInfo.getDensityDpi(context));
      smallText.setTextColor(Color.CYAN);

      LinearLayout folderNameLayout = new LinearLayout(context);
      folderNameLayout.setOrientation(LinearLayout.VERTICAL);
      folderNameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
          ViewGroup.LayoutParams.FILL_PARENT, 1));
      folderNameLayout.setPadding(8, 4, 8, 4);

      folderNameLayout.addView(mainText);
      folderNameLayout.addView(smallText);
      folderNameLayout.setId(R.id.folderViewId2);

      ImageView imageView = new FolderImageView(context);
      imageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(this.thumbnailSize, this.thumbnailSize));
      imageView.setTag(FolderAdapter.IMAGE_TAG);
      imageView.setScaleType(ScaleType.FIT_CENTER);

      LinearLayout imageLayout = new LinearLayout(context);
      imageLayout.setOrientation(LinearLayout.HORIZONTAL);
      imageLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.FILL_PARENT));
      // This second call replaces the params set just above, so the image column wraps its content
      // in both directions.
      imageLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      imageLayout.addView(imageView);
      imageLayout.setId(R.id.folderViewId1);

      
      if (path != null) {
        mainText.setText(ImageFiles.getFileName(path) + " (" + ImageFiles.countImages(path) + ")");
        smallText.setText(path);

        root.setTag(path);

        if (bitmap != null) {          
          imageView.setImageBitmap(bitmap);
        } else {
          imageView.setImageResource(R.drawable.folder_image);
        }
      }
      
      int checkSize = SystemInfo.getDensityQuarter(this.context);
      android.widget.LinearLayout.LayoutParams checkLayoutParams = new android.widget.LinearLayout.LayoutParams(
          checkSize, checkSize);

      ImageView check = new ImageView(context);

      if (this.checkedPaths.contains(path)) {
        check.setImageResource(R.drawable.btn_check_on);
      } else {
        check.setImageResource(R.drawable.btn_check_off);
      }

      check.setScaleType(ScaleType.FIT_CENTER);
      check.setLayoutParams(checkLayoutParams);
      check.setTag(FolderAdapter.CHECK_TAG);

      LinearLayout checkLayout = new LinearLayout(context);
      checkLayout.setOrientation(LinearLayout.HORIZONTAL);
      android.widget.LinearLayout.LayoutParams costumButtonLayoutParams = new android.widget.LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
      costumButtonLayoutParams.gravity = Gravity.CENTER;
      checkLayout.setLayoutParams(costumButtonLayoutParams);
      checkLayout.addView(check);
      checkLayout.setId(R.id.folderViewId3);
      checkLayout.setGravity(Gravity.CENTER);

      root.addView(imageLayout);
      root.addView(folderNameLayout);
      root.addView(checkLayout);
    } else {
      root = (ViewGroup) convertView;
      TextView mainText = (TextView) root.findViewWithTag(FolderAdapter.TEXT_TAG);
      TextView smallText = (TextView) root.findViewWithTag(FolderAdapter.SMALL_TEXT_TAG);

      if (entry != null && entry.path != null && entry.path.length() > 0) {
        mainText.setText(ImageFiles.getFileName(entry.path) + " (" + ImageFiles.countImages(entry.path) + ")");
        smallText.setText(entry.path);
      }

      FolderImageView imageView = (FolderImageView) root.findViewWithTag(FolderAdapter.IMAGE_TAG);
      
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);       
      } else {
        imageView.setImageResource(R.drawable.folder_image);
      }

      // Retagging with the new path keeps a late thumbnail for the row's previous folder from
      // landing in it, because ThumbnailHandler looks rows up by path.
      root.setTag(entry.path);

      ImageView check = (ImageView) root.findViewWithTag(FolderAdapter.CHECK_TAG);
      entry = (AlbumEntry) this.getItem(position);

      if (this.checkedPaths.contains(entry.path)) {
        check.setImageResource(R.drawable.btn_check_on);
      } else {
        check.setImageResource(R.drawable.btn_check_off);
      }
    }

    return root;
  }

  public static String CHECK_TAG = "CheckTag";
}
