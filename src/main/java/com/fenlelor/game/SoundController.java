/*
 * Plays the game's music and sound effects through libGDX, keeping every track and effect in
 * static fields shared by all callers. init loads them all from internal files and must run before
 * any play method, since the effect methods use those fields without null checks. The two looping
 * tracks take turns: playMenu pauses the game track and starts the menu track, reloading it if
 * needed; disposeMenu frees the menu track; playBackground restarts the game track from the
 * beginning. Door and pressure-plate sounds scale with distance from the player, and dispose frees
 * everything and nulls the fields.
 */
package com.fenlelor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundController {

    /**
     * Paths are resolved with Gdx.files.internal, by init and again by playMenu when it reloads
     * the menu track.
     */
    private static String BACKGROUND_MUSIC = "music/game_music_09_post_split_3.mp3";
    private static String MENU_MUSIC = "music/game_music_03.mp3";
    private static String LEVEL_COMPLETE = "music/level_complete.mp3";
    private static String MODE_SWITCH = "music/switch.mp3";
    private static String DOOR_FILE = "music/door.mp3";
    private static String PLAYER_DEATH = "music/color_boy_death.mp3";
    private static String GC_ALERT = "music/gc_alert.mp3";
    private static String GC_DEATH = "music/gc_death.mp3";
    private static String PRESSURE_PLATE = "music/pressure_plate.mp3";
    private static String PAINT_POOF = "music/paint_poof.mp3";

    private static Music bgMusic;
    private static Music menuMusic;
    private static Sound doorOpen;
    private static Sound playerDeath;
    private static Sound levelComplete;
    private static Sound modeSwitch;
    private static Sound gcAlert;
    private static Sound gcDeath;
    private static Sound pressurePlate;
    private static Sound paintPoof;

    public boolean playing = true;
    /**
     * These volumes are passed to play calls; nothing shown assigns them, so they stay at full
     * volume.
     */
    private static float backgroundMusicVolume = 1f;
    private static float menuMusicVolume = 1f;
    private static float soundVolume = 1f;


    /**
     * getInstance returns this one object, but the audio fields are static, so every instance sees
     * the same tracks.
     */
    private static SoundController controller = new SoundController();

    public static SoundController getInstance() {
        return controller;
    }

    /**
     * Loads the sounds stored to the class to the instance
     */
    public static void init() {
        bgMusic = Gdx.audio.newMusic(Gdx.files.internal(BACKGROUND_MUSIC));
        menuMusic = Gdx.audio.newMusic(Gdx.files.internal(MENU_MUSIC));
        doorOpen = Gdx.audio.newSound(Gdx.files.internal(DOOR_FILE));
        playerDeath = Gdx.audio.newSound(Gdx.files.internal(PLAYER_DEATH));
        gcAlert = Gdx.audio.newSound(Gdx.files.internal(GC_ALERT));
        gcDeath = Gdx.audio.newSound(Gdx.files.internal(GC_DEATH));
        pressurePlate = Gdx.audio.newSound(Gdx.files.internal(PRESSURE_PLATE));
        paintPoof = Gdx.audio.newSound(Gdx.files.internal(PAINT_POOF));
        levelComplete = Gdx.audio.newSound(Gdx.files.internal(LEVEL_COMPLETE));
        modeSwitch = Gdx.audio.newSound(Gdx.files.internal(MODE_SWITCH));
    }

    /**
     * Helper method to play the theme music
     */
    public static void playBackground() {
        // A track that is already playing returns here, so a repeated call does not restart it. A
        // paused track falls through and restarts at position 0.
        if (bgMusic != null && bgMusic.isPlaying()) {
            return;
        }
        bgMusic.setLooping(true);
        bgMusic.setVolume(backgroundMusicVolume);
        bgMusic.setPosition(0f);
        bgMusic.play();
    }

    /**
     * Helper method to play the menu theme music
     */
    public static void playMenu() {
        // Menu music replaces the game music, so the game track is paused first. dispose() sets
        // it to null.
        if (bgMusic != null) bgMusic.pause();
        if (menuMusic != null) {
            if (menuMusic.isPlaying()){
                return;
            }
        } else {
            // disposeMenu() and dispose() set menuMusic to null, so the menu track is reloaded
            // here on demand.
            menuMusic = Gdx.audio.newMusic(Gdx.files.internal(MENU_MUSIC));
        }
        menuMusic.setLooping(true);
        menuMusic.setVolume(menuMusicVolume);
        menuMusic.setPosition(0f);
        menuMusic.play();
    }

    public void disposeMenu(){
        // Every switch to a level calls this, also after the menu track was disposed.
        if (menuMusic != null) menuMusic.dispose();
        menuMusic = null;
    }

    public static void playLevelComplete(){
        // The three arguments are volume, pitch and pan; pitch 3 with pan 0 keeps the sound
        // centered.
        levelComplete.play(soundVolume, 3, 0);
    }

    public static void playModeSwitch() {
        // Plays at a quarter of the effect volume, for example 0.25 when soundVolume is 1, at
        // pitch 1.5.
        modeSwitch.play(soundVolume/4, 1.5f, 0);
    }

    public static void playPlayerDeath() {
        playerDeath.play(soundVolume);
    }

    public static void playDoorOpen(float distanceFromPlayer) {
        // attenuates by 1 / distance beyond a distance of 15, capped at full volume
        float attenuation = 1f;

        if (distanceFromPlayer > 15) {
            // 2.6666666667 * 0.02 / (d / 40) reduces to about 2.13 / d, so d = 20 gives about
            // 0.107 and d = 40 about 0.053. The volume comes from distance alone, not from
            // soundVolume.
            attenuation = Math.min(1f, 2.6666666667f * (.02f/(distanceFromPlayer / 40f)));
        }
        doorOpen.play(attenuation, 1.5f, 0);
    }

    public static void playGCAlert(){
        gcAlert.play(soundVolume, 1.75f, 0f);
    }

    public static void playGCDeath() {
        gcDeath.play(soundVolume, 1.5f, 0);
    }

    /**
     * Map to a range of (0, 1]
     * @param distanceFromPlayer distance of the plate from the player
     */
    public static void playPressurePlate(float distanceFromPlayer) {
        float attenuation = 1f;

        if (distanceFromPlayer > 15) {
            // Same curve as playDoorOpen: d = 16 gives about 0.133, so just past 15 the volume
            // drops from 1 to below 0.15.
            attenuation = Math.min(1f, 2.6666666667f * (.02f/(distanceFromPlayer / 40f)));
        }
        pressurePlate.play(attenuation, 1.5f, 0);
    }

    public static void playPaintPoof() {
        paintPoof.play(soundVolume, 1.5f, 0);
    }



    public void dispose() {
        // Resources are released only while the game track is loaded, so a second call, or one
        // before init, does nothing. menuMusic has its own check because disposeMenu may already
        // have freed it.
        if (bgMusic != null) {
            bgMusic.dispose();
            pressurePlate.dispose();
            gcAlert.dispose();
            gcDeath.dispose();
            doorOpen.dispose();
            playerDeath.dispose();
            if (menuMusic != null) menuMusic.dispose();
            paintPoof.dispose();
            levelComplete.dispose();
            modeSwitch.dispose();
            // With the fields nulled, playMenu can reload the menu track later and a repeated
            // dispose skips this block.
            bgMusic = null;
            pressurePlate = null;
            gcAlert = null;
            gcDeath = null;
            doorOpen = null;
            playerDeath = null;
            menuMusic = null;
            paintPoof = null;
            levelComplete = null;
            modeSwitch = null;
        }
    }
}
