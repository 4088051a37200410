/*
 * Plays one bundled song at a time as a foreground service. Each start command posts a
 * notification titled with the song at RESUME_POSITION. It then opens the asset under song/ named
 * by SongAdapter.songPath into a new MediaPlayer, kept in the static player. Both statics must be
 * set before the start, and the player is released and nulled only when the service is destroyed.
 */
package com.garroria.offlinesong.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garroria.offlinesong.Adapter.SongAdapter;
import com.garroria.offlinesong.Model.DataModel;
import com.garroria.offlinesong.R;

import java.io.IOException;

/**
 * Plays SongAdapter.songPath in the foreground. SongAdapter sets the path and RESUME_POSITION (the
 * song's index in DataModel) before it starts this service.
 */
public class MusicPlayService extends Service {
    public static MediaPlayer player;
    public static int RESUME_POSITION;
    private static final String CHANNEL_ID = "MusicPlayService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // RESUME_POSITION must be 0 to 2, an index into DataModel's three lists, or get throws
        // before playback is attempted.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(DataModel.songName.get(RESUME_POSITION))
                .setContentText(DataModel.songArtist.get(RESUME_POSITION))
                .build());

        try {
            AssetFileDescriptor afd = getAssets().openFd("song/" + SongAdapter.songPath);
            player = new MediaPlayer();
            // An asset's descriptor covers the whole packaged file, so the song is picked out by
            // its start offset and length.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A song that fails to open or prepare ends the service instead of leaving a
            // foreground notification with nothing playing.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
