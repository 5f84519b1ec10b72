/*
 * Media completion listener that rewinds the player to the start when playback finishes.
 */
package com.mireno.life.activity;

import android.media.MediaPlayer;

final class ScanProductLoopListener implements MediaPlayer.OnCompletionListener
{
    final ScanProductActivity activity;

    ScanProductLoopListener(final ScanProductActivity activity)
    {
        this.activity = activity;
    }

    public void onCompletion(final MediaPlayer player)
    {
        // seekTo(0) only rewinds the player. It does not start playback again.
        player.seekTo(0);
    }
}
