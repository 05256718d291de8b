package com;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Background music: one looping MIDI track at a time, read from
 * /music/&lt;track&gt;.mid when that resource exists.
 */
final class MusicPlayer {
    private static Player player;

    /** Track playing now, -1 when the music is off. */
    private static int track = -1;

    /** Volume 0..100. */
    private static int volume = 100;

    /**
     * Plays track n in a loop, or resumes it if it is already loaded.
     */
    static void play(int n) {
        InputStream in = null;
        try {
            if (player != null && track == n) {
                player.start();
                return;
            }
            stop();
            track = n;
            in = MusicPlayer.class.getResourceAsStream("/music/" + n + ".mid");
            if (in == null) {
                return;
            }
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(-1);
            player.realize();
            applyVolume();
            player.start();
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
            stop();
        }
    }

    static void setVolume(int level) {
        volume = MathUtil.clamp(level, 100);
        applyVolume();
    }

    static void stop() {
        track = -1;
        if (player != null) {
            player.close();
            player = null;
        }
    }

    private static void applyVolume() {
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }
}
