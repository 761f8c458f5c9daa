/*
 * A full-screen slideshow that shows images one after another, with an animation on each and
 * optional background music. On a fresh start it reads settings from intent extras, shuffles the
 * music and runs FileListLoader on a new thread with m_fileListHandler. On a restore it reads the
 * saved Bundle and calls startInitPlay. File paths go to ImageLoadTask one at a time, and m_index
 * always points at the next file to load. showNextImage moves m_next into the view and calls
 * startShow. startShow starts an animation unless m_isLoading is set, in which case it only sets
 * m_startOnLoaded. ImageAnimationListener, SleepTask, MusicCompletionListener and
 * ImageTouchListener each receive this activity.
 */
package com.prinetix.android.photoslideshow.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.prinetix.android.photoslideshow.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * SlideShow class.
 */
public class ImageActivity extends Activity {

    // stores a list of selected folders from settings page.
    public static String SELECTED_FOLDERS = "SELECTED_FODLERS";

    // stores whether show the pictures in random order. 
    public static String RANDOM_FILE = "RANDOM_FILE";

    // stores the sortype in current settings.
    public static String SORT_TYPE = "SORT_TYPE";

    // stores whether to loop show the pictures.
    public static String LOOP_PLAY = "LOOP_PLAY";

    // stores all the selected images
    public static String ALL_FILES = "ALL_FILES";
 
    // stores the index of which picture to show.
    public static String CURRENT_INDEX = "CURRENT_INDEX";

    // stores the transition time
    public static String ANIM_TIME = "ANIM_TIME";

    // stores how long to stay with a image.
    public static String STAY_TIME = "STAY_TIME";

    // stores whether start to transit after finger touching the screen.
    public static String TOUCH_TO_NEXT = "TOUCH_TO_NEXT";

    public static String EFFECT_TYPE = "EFFECT_TYPE";

    // current shown bitmap
    private Bitmap m_current = null;

    /**
     * The bitmap waiting to be shown; showNextImage moves it into m_current and sets this field
     * back to null.
     */
    Bitmap m_next = null;

    // the view where animation applied.
    private TouchImageView m_view = null;

    // notifies whether calling thread is loading image.
    boolean m_isLoading = false;

    /**
     * Shown by onCreate or startInitPlay; onDestroy dismisses it if it is still showing.
     */
    ProgressDialog m_progress = null;

    // current playing music
    private MediaPlayer m_player = null;

    // list of file to be shown in current play
    ArrayList m_allFiles = new ArrayList();

    /**
     * Music paths in play order; the list is shuffled at a fresh start and again each time
     * checkAndResetMusicIndex wraps.
     */
    ArrayList m_allMusic = new ArrayList();

    /**
     * The raw intent array, used only to build m_allMusic on a fresh start.
     */
    private String[] m_music = null;

    // current index of shown files in m_allFiles list
    private int m_index = 0;

    int m_musicIndex = 0;

    /**
     * Passed to Animation.setDuration for every transition, so it is in milliseconds.
     */
    private int m_animTime = 2000;

    int m_stayTime = 2000;

    // 1 = random order
    int m_sortType = 1;

    private int m_height = 0;

    private int m_width = 0;

    /**
     * 0 picks one of the 14 animation types at random for each image; a value n above 0 always
     * uses getAnimation(n - 1).
     */
    private int m_effect = 0;

    /**
     * Created lazily in startShow, and replaced with a fresh time-seeded generator by every
     * generateNewRandomArray call.
     */
    private Random m_generator = null;

    private boolean m_loopPlay = true;

    /*
     * notifies whether start animation when onload finished.
     */
    boolean m_startOnLoaded = false;

    boolean m_tapToNext = false;

    /**
     * Applied to the view with setAngle each time showNextImage displays a bitmap.
     */
    float m_angle = 0;

    Handler m_fileListHandler = new FileListHandler(this);

    ImageAnimationListener animationListener = new ImageAnimationListener(this);

    /**
     * Drops the reference to the dialog without dismissing it; the null return allows clearing and
     * assigning in one expression.
     */
    static ProgressDialog clearProgressDialog(ImageActivity activity) {
        activity.m_progress = null;
        return null;
    }

    /**
     * The show waited for this load; the next image waits its stay time again.
     */
    final void hideLoadingProgress() {
        m_startOnLoaded = false;
    }

    /**
     * This acts only when m_index equals the list size exactly. For example, with 3 files and
     * m_index 3, a non-looping show gets the sentinel -1, which loadNextFile, showNextImage and
     * startInitPlay test to stop. A looping show restarts at 0, reshuffling first when the sort
     * type is random.
     */
    private void checkAndResetIndex() {
        if (m_index == m_allFiles.size()) {
            if (!m_loopPlay) {
                m_index = -1;
            } else {
                if (m_sortType == 1) {
                    m_allFiles = generateNewRandomArray(m_allFiles);
                }
                m_index = 0;
            }
        }
    }
    
    /**
     * Unlike image wrap-around, music always reshuffles when the index reaches the end. For
     * example, with 2 tracks and index 2, the list is shuffled and the index is reset to 0.
     */
    final void checkAndResetMusicIndex() {
        if (m_musicIndex >= m_allMusic.size()) {
            m_allMusic = generateNewRandomArray(m_allMusic);
            m_musicIndex = 0;
        }
    }

    /**
     * create a new array. which is random from the old array.
     * 
     * @param oldFiles
     *        files to be shuffled.
     * @return new ArrayList after shuffling.
     */
    final ArrayList generateNewRandomArray(final ArrayList oldFiles) {
        // The passed list is emptied as its items are moved, so callers must keep the returned
        // list, as every caller here does. Each step takes one remaining element at random. For
        // example, from [a,b,c] a draw of 1 takes b, leaving [a,c]; the next draw is from 2, and
        // so on.
        ArrayList newFiles = new ArrayList();
        int seed = (int) System.currentTimeMillis();
        m_generator = new Random(seed);

        while (oldFiles.size() > 0) {
            int total = oldFiles.size();
            int ran = m_generator.nextInt(total);
            newFiles.add(oldFiles.get(ran));
            oldFiles.remove(ran);
        }

        return newFiles;
    }

    private Animation getAnimation(final int type) {
        // The view size is read on each call, so pivots and offsets follow the view's current
        // layout.
        m_height = m_view.getHeight();
        m_width = m_view.getWidth();
        Animation anim = null;
        // Types 0 to 13: 0 fades in. Types 1 to 5 scale up from nothing around the top-left,
        // top-right, bottom-right or bottom-left corner, or the center, with pivots in absolute
        // pixels. Types 6 to 9 slide in from the left, top, right or bottom. Types 10 to 13 rotate
        // from 90 degrees to 0 around the same four corners.
        switch (type) {
            case 0:
                anim = new AlphaAnimation(0.0f, 1.0f);
                break;
            case 1:
                anim = new ScaleAnimation(0.f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                break;
            case 2:
                anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, m_width, 0.0f);
                break;
            case 3:
                anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, m_width,
                        m_height);
                break;
            case 4:
                anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 0.0f,
                        m_height);
                break;
            case 5:
                anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, m_width / 2,
                        m_height / 2);
                break;
            case 6:
                anim = new TranslateAnimation(-m_width, 0, 0, 0);
                break;
            case 7:
                anim = new TranslateAnimation(0, 0, -m_height, 0);
                break;
            case 8:
                anim = new TranslateAnimation(m_width, 0, 0, 0);
                break;
            case 9:
                anim = new TranslateAnimation(0, 0, m_height, 0);
                break;
            case 10:
                anim = new RotateAnimation(90.0f, 0.0f, 0.0f, 0.0f);
                break;
            case 11:
                anim = new RotateAnimation(90.0f, 0.0f, m_width, 0);
                break;
            case 12:
                anim = new RotateAnimation(90.0f, 0.0f, m_width, m_height);
                break;
            case 13:
                anim = new RotateAnimation(90.0f, 0.0f, 0.0f, m_height);
                break;
            default:
                break;
        }
        // Every transition shares the same duration and the same listener instance.
        anim.setDuration(m_animTime);
        anim.setAnimationListener(animationListener);
        return anim;
    }

    final void loadNextFile() {
        checkAndResetIndex();
        // The -1 sentinel from checkAndResetIndex ends loading when the show does not loop.
        if (!m_loopPlay && m_index == -1) {
            return;
        }
        // The path at the current index goes to the loader, then the index moves on, so m_index
        // always names the next file to load.
        new ImageLoadTask(this).execute((String) m_allFiles.get(m_index));
        m_index++;
    }

    /**
     * Returns false for a null or empty path, and also when setDataSource or prepare throws. In
     * those failure cases the player is released and set to null, so the next call builds a new
     * one. prepare runs synchronously, so playback starts right after it succeeds.
     */
    final boolean playMusicFile(final String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        if (m_player == null) {
            m_player = new MediaPlayer();
        }
        if (m_player.isPlaying()) {
            m_player.reset();
        }
        try {
            m_player.setDataSource(path);
        } catch (IllegalArgumentException e) {
            m_player.release();
            m_player = null;
        } catch (IllegalStateException e) {
            m_player.release();
            m_player = null;
        } catch (IOException e) {
            m_player.release();
            m_player = null;
        }
        if (m_player == null) {
            return false;
        }
        try {
            m_player.prepare();
        } catch (IllegalStateException e) {
            m_player.release();
            m_player = null;
        } catch (IOException e) {
            m_player.release();
            m_player = null;
        }
        if (m_player == null) {
            return false;
        }
        m_player.start();

        // The listener is set after start; MusicCompletionListener receives this activity to act
        // when the track ends.
        m_player.setOnCompletionListener(new MusicCompletionListener(this));
        return true;
    }

    private void setTouchListener() {
        if (m_tapToNext) {
            m_view.setOnTouchListener(new ImageTouchListener(this));
        }
    }

    final void showNextImage() {
        m_view.clearAnimation();
        // The bitmap is cleared from the view before recycling, so the view never draws a recycled
        // bitmap.
        m_view.setImageBitmap(null);
        if (m_current != null && !m_current.isRecycled()) {
            m_current.recycle();
            m_current = null;
        }
        // end the play if user choose NOT loop-show
        if (!m_loopPlay && m_index == -1) {
            Toast.makeText(getApplicationContext(), R.string.played_all,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The preloaded bitmap becomes the current one, and m_next is cleared before startShow
            // begins its animation.
            m_current = m_next;
            m_view.setAngle(m_angle);
            m_view.setImageBitmap(m_current);
            m_next = null;
            startShow();
        }
    }

    /**
     * start playing from the current index: load the first image and start
     * the music.
     */
    final void startInitPlay() {
        // Used at restore time, so play resumes from the saved m_index, which is the file after
        // the last one handed to a load task.
        checkAndResetIndex();
        if (!m_loopPlay && m_index == -1) { // end the play
            Toast.makeText(getApplicationContext(), R.string.played_all,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // start the progress
            m_progress = ProgressDialog.show(ImageActivity.this, "",
                    getString(R.string.please_wait));

            // begin load the first image
            new ImageLoadTask(this).execute((String) m_allFiles.get(m_index));
            m_index++;
    
            // begin play the first file
            if (m_allMusic != null && m_allMusic.size() > 0) {
                // Playback always starts with the first entry of m_allMusic; m_musicIndex is not
                // changed here.
                String firstMusic = (String) m_allMusic.get(0);
                if (!playMusicFile(firstMusic)) {
                    Toast.makeText(getApplicationContext(), R.string.music_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void startShow() {
        // While an image is still loading, the animation is deferred by setting m_startOnLoaded
        // instead of starting now.
        if (m_isLoading) {
            m_startOnLoaded = true;
            return;
        }
        if (m_generator == null) {
            int seed = (int) System.currentTimeMillis();
            m_generator = new Random(seed);
        }
        // effect 0 picks a random animation
        if (m_effect == 0) {
            // nextInt(14) gives 0 to 13, which covers every case that getAnimation handles.
            int ranType = m_generator.nextInt(14);
            Animation anim = getAnimation(ranType);
            m_view.startAnimation(anim);
        } else {
            // For example, an effect setting of 1 picks type 0, the fade-in.
            Animation anim = getAnimation(m_effect - 1);
            m_view.startAnimation(anim);
        }
    }

    final void startSleep() {
        new SleepTask(this).execute();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imageview);
        m_view = (TouchImageView) findViewById(R.id.imageView);

        // An empty saved list means the file list was still loading, so it is loaded again.
        if (savedInstanceState != null
                && !savedInstanceState.getStringArrayList(ALL_FILES).isEmpty()) {

            // restore data
            m_sortType = savedInstanceState.getInt(SORT_TYPE, 1);
            m_allFiles = savedInstanceState.getStringArrayList(ALL_FILES);
            // Only m_allMusic is restored; m_music and m_musicIndex are not saved, so m_musicIndex
            // starts from its default of 0.
            m_allMusic = savedInstanceState.getStringArrayList(
                    SelectTrackActivity.EXTRA_SELECTED_MUSIC);
            m_animTime = savedInstanceState.getInt(ANIM_TIME, 2000);
            m_stayTime = savedInstanceState.getInt(STAY_TIME, 2000);
            m_index = savedInstanceState.getInt(CURRENT_INDEX, 0);
            m_tapToNext = savedInstanceState.getBoolean(TOUCH_TO_NEXT, false);
            m_loopPlay = savedInstanceState.getBoolean(LOOP_PLAY, true);
            m_effect = savedInstanceState.getInt(EFFECT_TYPE, 0);

            setTouchListener();

            // reset the shown file
            startInitPlay();
        } else {

            // read parameters from settings page.
            final String[] selectedFolders = getIntent().getStringArrayExtra(
                    SELECTED_FOLDERS);
            // With no folders selected there is nothing to show, so the activity shows a message
            // and closes.
            if (selectedFolders == null || selectedFolders.length == 0) {
                Toast.makeText(getApplicationContext(),
                        R.string.empty_in_folders, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            m_sortType = getIntent().getIntExtra(SORT_TYPE, 1);
            m_loopPlay = getIntent().getBooleanExtra(LOOP_PLAY, true);
            m_tapToNext = getIntent().getBooleanExtra(TOUCH_TO_NEXT, false);
            m_animTime = getIntent().getIntExtra(ANIM_TIME, 2000);
            m_stayTime = getIntent().getIntExtra(STAY_TIME, 2000);
            m_music = getIntent()
                    .getStringArrayExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC);
            m_effect = getIntent().getIntExtra(EFFECT_TYPE, 0);

            // use a random list
            if (m_music != null && m_music.length > 0) {
                // This is copied into a new ArrayList because Arrays.asList returns a fixed-size
                // list, and generateNewRandomArray removes elements.
                m_allMusic = new ArrayList(Arrays.asList(m_music));
                m_allMusic = generateNewRandomArray(m_allMusic);
            }

            setTouchListener();

            // start the progress
            m_progress = ProgressDialog.show(ImageActivity.this, "",
                    getString(R.string.please_wait));

            // start a new thread to load the file list
            Thread filesThread = new Thread(new FileListLoader(this,
                    selectedFolders, m_sortType));
            filesThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (m_progress != null) {
            if (m_progress.isShowing()) {
                m_progress.dismiss();
            }
            m_progress = null;
        }

        // The player is reset if still playing, then released, so playback stops with the
        // activity.
        if (m_player != null) {
            if (m_player.isPlaying()) {
                m_player.reset();
            }
            m_player.release();
            m_player = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // This resumes music paused by onStop; if the player is in a state where start throws, it
        // is released and dropped.
        if (m_player != null && !m_player.isPlaying()) {
            try {
                m_player.start();
            } catch (IllegalStateException e) {
                m_player.release();
                m_player = null;
            }
        }
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LOOP_PLAY, m_loopPlay);
        outState.putInt(SORT_TYPE, m_sortType);
        // The current bitmap is not saved, so a restore reloads images from m_index.
        outState.putStringArrayList(ALL_FILES, m_allFiles);
        outState.putInt(ANIM_TIME, m_animTime);
        outState.putInt(STAY_TIME, m_stayTime);
        outState.putInt(CURRENT_INDEX, m_index);
        outState.putBoolean(TOUCH_TO_NEXT, m_tapToNext);
        outState.putInt(EFFECT_TYPE, m_effect);
        outState.putStringArrayList(SelectTrackActivity.EXTRA_SELECTED_MUSIC,
                m_allMusic);
    }

    @Override
    protected void onStop() {
        // The player is only paused, not released, so onRestart can resume it.
        if (m_player != null && m_player.isPlaying()) {
            m_player.pause();
        }
        super.onStop();
    }

}
