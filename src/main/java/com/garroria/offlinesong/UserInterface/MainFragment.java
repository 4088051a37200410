/*
 * Inflates the song list and the player bar, publishes the bar's three views in static fields and
 * gives the list a SongAdapter built on the host activity.
 */
package com.garroria.offlinesong.UserInterface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garroria.offlinesong.Adapter.SongAdapter;
import com.garroria.offlinesong.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class MainFragment extends Fragment {
    // Static so that SongAdapter can write the chosen song into the player bar.
    public static TextView tvTitleSongPlayer, tvSongArtistPlayer;
    public static CircularImageView img_circle_player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Each new view replaces these fields, so they point at the latest player bar; a tapped
        // row's title, artist and cover land here.
        tvTitleSongPlayer = view.findViewById(R.id.tvTitleSongPlayer);
        tvSongArtistPlayer = view.findViewById(R.id.tvSongArtistPlayer);
        img_circle_player = view.findViewById(R.id.img_circle_player);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A vertical linear layout gives one row per song, top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter casts its context to Activity for the interstitial.
        recyclerView.setAdapter(new SongAdapter(getActivity()));
        return view;
    }
}
