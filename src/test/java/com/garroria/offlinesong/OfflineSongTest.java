/*
 * Drives the whole app in Robolectric through what a user does, taps on rows and back presses. It
 * then checks the rows, the player bar, the service's player and notification, and the counts kept
 * by AdmobAds. Song lengths come from HostDecoder at four bytes per millisecond, so the expected
 * durations follow from the asset sizes. setUp clears the statics that survive between tests and
 * builds a fresh activity. tapAndPlay starts the service by hand because a tap only records its
 * intent.
 */
package com.garroria.offlinesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garroria.offlinesong.Adapter.SongAdapter;
import com.garroria.offlinesong.AdmobAds.AdmobAds;
import com.garroria.offlinesong.Model.DataModel;
import com.garroria.offlinesong.Services.MusicPlayService;
import com.garroria.offlinesong.UserInterface.MainActivity;
import com.garroria.offlinesong.UserInterface.MainFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineSongTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws IOException {
        // Registered before the activity is built, since the rows read their durations while
        // binding.
        HostDecoder.decodeSongs(RuntimeEnvironment.getApplication());
        // Static state outlives an activity, as it would in one process.
        MusicPlayService.player = null;
        AdmobAds.interstitialAd = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-looper work so the rows are laid out before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerView);
    }

    /** Taps a row, as a person would, and runs the service that the tap started, as the host would. */
    private ServiceController<MusicPlayService> tapAndPlay(int position) {
        list.getChildAt(position).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as a first start from the host would deliver.
        return Robolectric.buildService(MusicPlayService.class, started).create().startCommand(0, 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int coverPixel(ImageView image) {
        // Compares covers by their corner pixel alone, decoded the same way as in assetPixel.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private int assetPixel(int position) throws IOException {
        return BitmapFactory.decodeStream(activity.getAssets().open("image/" + DataModel.songImagePathName.get(position)))
                .getPixel(0, 0);
    }

    @Test
    public void listShowsEachBundledSongAndATapFillsThePlayerBar() throws IOException {
        // The lengths in ms are the byte sizes over four, e.g. 4075 for the first song and 11076
        // for the third, shown in whole seconds.
        String[] durations = {"0:04", "0:07", "0:11"};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(DataModel.songName.get(i), text(row, R.id.tvTitleSong));
            assertEquals(DataModel.songArtist.get(i), text(row, R.id.tvSongArtist));
            assertEquals(durations[i], text(row, R.id.tvSongDuration));
            assertEquals(assetPixel(i), coverPixel(row.findViewById(R.id.img_circle)));
        }

        // An earlier row bound again, as after a scroll, fills its own row only.
        list.getAdapter().notifyItemChanged(0, "rebind");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Night Hum", text(list.getChildAt(2), R.id.tvTitleSong));
        assertEquals(assetPixel(2), coverPixel(list.getChildAt(2).findViewById(R.id.img_circle)));

        list.getChildAt(2).performClick();
        assertEquals("Night Hum", MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals("Low Trio", MainFragment.tvSongArtistPlayer.getText().toString());
        assertEquals(assetPixel(2), coverPixel(MainFragment.img_circle_player));
    }

    @Test
    public void durationIsMinutesAndTwoDigitSeconds() {
        ShadowMediaPlayer.resetStaticState();
        // 125000 ms is 125 s, two minutes and five seconds, so the expected text pads the seconds
        // to two digits.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(125000, 0));
        // Every source gets that length, so the file name passed in does not matter.
        assertEquals("2:05", new SongAdapter(activity).GetSongDuration("night_hum.mp3"));
    }

    @Test
    public void tapPlaysTheSongInAForegroundServiceAndASecondTapSwitchesSongs() {
        ServiceController<MusicPlayService> first = tapAndPlay(0);
        MediaPlayer firstPlayer = MusicPlayService.player;
        assertTrue(firstPlayer.isPlaying());
        // 4075 is the first song's byte length over four, from HostDecoder.
        assertEquals(4075, firstPlayer.getDuration());
        assertEquals("Morning Tone",
                shadowOf(shadowOf(first.get()).getLastForegroundNotification()).getContentTitle().toString());

        ServiceController<MusicPlayService> second = tapAndPlay(2);
        // END is the state of a released MediaPlayer, so switching songs frees the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(11076, MusicPlayService.player.getDuration());

        second.destroy();
        // onDestroy nulls the static, so a later start sees no leftover player.
        assertNull(MusicPlayService.player);
    }

    @Test
    public void startShowsTheBannerAndRequestsAnInterstitial() {
        FrameLayout banner = activity.findViewById(R.id.banner_frame);
        assertEquals(MyConstants.BANNER_ID, ((AdView) banner.getChildAt(0)).getAdUnitId());
        assertEquals(MyConstants.INTERSTITIAL_ID, AdmobAds.interstitialAd.getAdUnitId());
    }

    @Test
    public void everyThirdSongTapAsksForAnInterstitialAgain() {
        // The interstitial is requested again only on the third tap: the same object survives two
        // taps and is replaced on the third.
        InterstitialAd requested = AdmobAds.interstitialAd;
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertSame(requested, AdmobAds.interstitialAd);
        list.getChildAt(2).performClick();
        assertNotSame(requested, AdmobAds.interstitialAd);
    }

    @Test
    public void sixBackPressesCountUpAndTheSeventhClears() {
        // Each of the first six presses finishes the activity and stores the exit count, 1 through
        // 6.
        for (int exits = 1; exits <= 6; exits++) {
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(exits, AdmobAds.GetSharedPrefForAdmob(activity));
        }
        // Without an interstitial, the seventh press still clears the count.
        AdmobAds.interstitialAd = null; // interstitials off or never requested
        activity.onBackPressed();
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(activity));
    }

    @Test
    public void seventhBackPressKeepsAPlayingSongPlaying() {
        tapAndPlay(0);
        // Consumes the stop recorded by the tap, so the null check below sees only what the back
        // press stops.
        shadowOf(activity.getApplication()).getNextStoppedService(); // the tap's own restart
        // Six stored exits make the next press the seventh.
        AdmobAds.PutSharedPrefForAdmob(activity, 6);
        activity.onBackPressed();
        assertTrue(MusicPlayService.player.isPlaying());
        assertNull(shadowOf(activity.getApplication()).getNextStoppedService());
        // Cleared, then AdsMusicMethod's own back press counts one exit.
        assertEquals(1, AdmobAds.GetSharedPrefForAdmob(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seventhBackPressAfterTheSongEndsClearsTheCountAndStopsTheService() {
        tapAndPlay(0);
        shadowOf(activity.getApplication()).getNextStoppedService(); // the tap's own restart
        // Five seconds outlasts the song's 4075 ms, so the player has completed and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(MusicPlayService.player.isPlaying());
        AdmobAds.PutSharedPrefForAdmob(activity, 6);
        activity.onBackPressed();
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(activity));
        assertEquals(MusicPlayService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void admobErrorCodeNamesCodesZeroToThreeOnly() {
        String[] names = {"INTERNAL_ERROR", "INVALID_REQUEST", "NETWORK_ERROR", "NO_FILL"};
        for (int code = 0; code < 4; code++) {
            // Only the suffix is checked, so any prefix before the code is allowed.
            assertTrue(AdmobAds.AdmobErrorCode(code).endsWith(code + " - ERROR_CODE_" + names[code]));
        }
        // Codes outside 0 to 3 have no name.
        assertNull(AdmobAds.AdmobErrorCode(4));
        assertNull(AdmobAds.AdmobErrorCode(-1));
    }
}
