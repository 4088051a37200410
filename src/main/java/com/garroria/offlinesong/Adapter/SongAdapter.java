/*
 * Lists bundled songs from the parallel DataModel lists and starts playback when a row is tapped.
 * Binding fills each row with the title and artist, a duration read by preparing a MediaPlayer on
 * the song/ asset, and a cover decoded from image/. A tap may show an interstitial, releases the
 * static MusicPlayService player, stores the file name in songPath and the index in
 * RESUME_POSITION, restarts the service, and copies the row into MainFragment's static player
 * views.
 */
package com.garroria.offlinesong.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garroria.offlinesong.AdmobAds.AdmobAds;
import com.garroria.offlinesong.Model.DataModel;
import com.garroria.offlinesong.MyConstants;
import com.garroria.offlinesong.R;
import com.garroria.offlinesong.Services.MusicPlayService;
import com.garroria.offlinesong.UserInterface.MainFragment;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.HolidayHolder> {
    LayoutInflater layoutInflater;
    /**
     * Asset file name of the last tapped row, a songPathName entry plus ".mp3"; it is static, so
     * every adapter instance shares one value.
     */
    public static String songPath = "";
    /**
     * Tap count shared by all rows; it resets to 0 on reaching KEY_SONG_ADAPTER, so it stays
     * small.
     */
    byte adCount;
    Context context;
    /**
     * Every position is its own view type, so a recycled holder is only rebound at the position it
     * was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public SongAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public HolidayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.recyview_design, parent, false);
        return new HolidayHolder(view);
    }

    @Override
    public void onBindViewHolder(HolidayHolder holder, int position) {
        holder.setdata(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show an interstitial on every third song selection
                ++adCount;
                if(adCount >= MyConstants.KEY_SONG_ADAPTER){
                    AdmobAds.ShowInterstitialAds((Activity) context);
                    adCount = 0;
                }

                // The old player is stopped and released before the service restarts, so the
                // previous track does not keep playing.
                if (MusicPlayService.player != null){
                    if (MusicPlayService.player.isPlaying()){
                        MusicPlayService.player.stop();
                    }
                    MusicPlayService.player.release();
                }
                songPath = DataModel.songPathName.get(position) + MyConstants.FILE_TYPE;

                // RESUME_POSITION and songPath are set before the service starts, so both already
                // hold the tapped row.
                MusicPlayService.RESUME_POSITION = position;
                Intent intent = new Intent(context, MusicPlayService.class);
                context.stopService(intent);

                // From API 26, a service started while the app may be in the background must use
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                }else {
                    context.startService(intent);
                }

                // MainFragment's player views are static fields and must be set before any tap.
                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(position));
                SetPlayerImage(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count comes from songPathName alone, so the other DataModel lists must be at least
        // as long or setdata throws.
        Log.i("TAGSIZE", String.valueOf(DataModel.songPathName.size()));
        return DataModel.songPathName.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HolidayHolder extends RecyclerView.ViewHolder{
        TextView tvTitleSong,tvSongArtist,tvSongDuration;
        CircularImageView img_circle;
        public HolidayHolder(View itemView) {
            super(itemView);
            tvSongDuration = itemView.findViewById(R.id.tvSongDuration);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
            tvTitleSong = itemView.findViewById(R.id.tvTitleSong);
            img_circle = itemView.findViewById(R.id.img_circle);
        }

        public void setdata(int pos) {
            tvTitleSong.setText(DataModel.songName.get(pos));
            tvSongArtist.setText(DataModel.songArtist.get(pos));
            tvSongDuration.setText(GetSongDuration(DataModel.songPathName.get(pos) + MyConstants.FILE_TYPE));
            SetBitmapImage(img_circle, pos);
        }
    }

    /**
     * Opens the asset, reads its length and formats it as m:ss, e.g. 125000 ms gives "2:05". If
     * openFd fails, afd stays null and setDataSource throws.
     */
    public String GetSongDuration(String songPath){
        String duration;

        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd("song/" + songPath);
        } catch (IOException e) {
            Log.i("HATA", e.toString() + "\n" + songPath);
            e.printStackTrace();
        }
        // A MediaPlayer is prepared only to read the length and is released right after, once per
        // bound row.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long finalTime = mp.getDuration();

        mp.release();

        // Seconds are the remainder after whole minutes: 61500 ms gives 1 minute and 61 seconds,
        // and 61 − 60 = 1, so the text is "1:01".
        duration = String.format("%d:%02d",TimeUnit.MILLISECONDS.toMinutes(finalTime),
                TimeUnit.MILLISECONDS.toSeconds(finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime)));

        return duration;
    }

    /**
     * Decodes image/ plus the row's songImagePathName into the view; if the asset can't be opened,
     * the view keeps its old image.
     */
    public void SetBitmapImage(CircularImageView img_circle, int pos){
        try {
            InputStream inputStream = context.getAssets().open("image/" + DataModel.songImagePathName.get(pos));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            img_circle.setImageBitmap(bitmap);
            inputStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private void SetPlayerImage(int position) {
        SetBitmapImage(MainFragment.img_circle_player, position);
    }
}
