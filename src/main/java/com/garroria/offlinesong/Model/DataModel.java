package com.garroria.offlinesong.Model;

import java.util.Arrays;
import java.util.List;

/**
 * The songs bundled in assets, in step: songPathName is the file under "song/" without
 * MyConstants.FILE_TYPE, songImagePathName the cover under "image/".
 */
public class DataModel {
    /**
     * The four lists share one index per song, so adding or removing a song means changing every
     * list at the same position.
     */
    public static List<String> songName = Arrays.asList("Morning Tone", "Evening Chime", "Night Hum");
    public static List<String> songArtist = Arrays.asList("Sine Ensemble", "Bell Quartet", "Low Trio");
    public static List<String> songPathName = Arrays.asList("morning_tone", "evening_chime", "night_hum");
    public static List<String> songImagePathName = Arrays.asList("morning_tone.png", "evening_chime.png", "night_hum.png");
}
