package com.garroria.offlinesong;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The host's stand-in for the audio decoder, which Robolectric lacks: each bundled song gets a
 * MediaInfo whose duration is its length in bytes at the 32 kbit/s that the songs are encoded with.
 */
public class HostDecoder {
    /**
     * This must run before a MediaPlayer is given an asset, since the shadow looks up MediaInfo by
     * data source.
     */
    public static void decodeSongs(Context context) throws IOException {
        // An asset's descriptor is known by its offset in the resources apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String song : context.getAssets().list("song")) {
            try (AssetFileDescriptor afd = context.getAssets().openFd("song/" + song)) {
                ShadowMediaPlayer.addMediaInfo(
                        DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                        new ShadowMediaPlayer.MediaInfo((int) (afd.getLength() / 4), 0));
            }
        }
    }
}
