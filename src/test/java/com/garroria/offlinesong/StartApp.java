/*
 * Boots the app once and prints what a user would see. It registers song lengths, builds
 * MainActivity, then prints each laid-out row's title, artist and duration and the banner frame's
 * view class. Next it taps row 1, starts the service from the intent that tap recorded, and prints
 * the player bar, the notification title and whether the player is playing.
 */
package com.garroria.offlinesong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garroria.offlinesong.Adapter.SongAdapter;
import com.garroria.offlinesong.Services.MusicPlayService;
import com.garroria.offlinesong.UserInterface.MainActivity;
import com.garroria.offlinesong.UserInterface.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: `mvn -q test -Dtest=StartApp`. It launches MainActivity,
 * prints the songs as the screen shows them, taps the second one, runs the service that the tap
 * started and prints the player bar and whether the song plays.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Lengths are registered before the activity is built, since the rows read them while
        // binding.
        HostDecoder.decodeSongs(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued layout run so getChildCount below sees the bound rows.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        System.out.println("Songs:");
        // getChildCount counts laid-out rows only; all three songs fit here, as OfflineSongTest
        // asserts.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.tvTitleSong) + " | " + text(row, R.id.tvSongArtist)
                    + " | " + text(row, R.id.tvSongDuration));
        }
        FrameLayout banner = activity.findViewById(R.id.banner_frame);
        System.out.println("Banner frame holds: " + banner.getChildAt(0).getClass().getSimpleName());

        System.out.println("Tapping the second song");
        list.getChildAt(1).performClick();
        // The tap only records the start intent; the host does not run the service, so it is built
        // and started from that intent.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class, started)
                .create().startCommand(0, 1).get();
        System.out.println("Player bar: " + MainFragment.tvTitleSongPlayer.getText() + " | "
                + MainFragment.tvSongArtistPlayer.getText());
        System.out.println("Notification: "
                + shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        // songPath is the value the tap stored and the service opened.
        System.out.println("Playing song/" + SongAdapter.songPath + ": " + MusicPlayService.player.isPlaying());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
