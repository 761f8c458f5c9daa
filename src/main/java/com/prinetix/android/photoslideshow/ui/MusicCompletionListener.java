/*
 * Moves on when a track finishes: it resets the player, advances the index through
 * checkAndResetMusicIndex and plays that track, showing a failure toast if the track won't play.
 */
package com.prinetix.android.photoslideshow.ui;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.prinetix.android.photoslideshow.R;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
  final ImageActivity activity;
  
  MusicCompletionListener(ImageActivity activity) { 
    this.activity = activity;
  }

  public final void onCompletion(MediaPlayer mp) {
    boolean playResult = false;
    mp.reset();
    this.activity.m_musicIndex++;
    this.activity.checkAndResetMusicIndex();

    playResult = this.activity.playMusicFile((String) this.activity.m_allMusic.get(this.activity.m_musicIndex));

    if (!playResult) {
      // Retries the same track once, since the index is not advanced between the two attempts.
      playResult = this.activity.playMusicFile((String) this.activity.m_allMusic.get(this.activity.m_musicIndex));
    }

    if (!playResult) {
      Toast.makeText(this.activity.getApplicationContext(), R.string.music_failed, Toast.LENGTH_SHORT).show();
    }
  }
}
