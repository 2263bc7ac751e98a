package com.github.jaltavo.service

import android.app.*
import android.content.*
import android.os.*
import androidx.compose.runtime.*
import androidx.media3.common.*
import androidx.media3.exoplayer.*

/** The composition's player service binder; MainActivity provides it through ys5. */
val LocalPlayerServiceBinder = compositionLocalOf<PlayerService.Binder?> { null }

/** Holds the app's Media3 player while bound, and the sleep timer that pauses it. */
class PlayerService : Service() {
    private lateinit var exoPlayer: ExoPlayer
    private val binder = Binder()
    private val handler = Handler(Looper.getMainLooper())
    private val pause = Runnable { exoPlayer.pause() }

    override fun onCreate() {
        super.onCreate()
        exoPlayer = ExoPlayer.Builder(this).build()
    }

    override fun onBind(intent: Intent?) = binder

    override fun onDestroy() {
        handler.removeCallbacks(pause)
        exoPlayer.release()
        super.onDestroy()
    }

    inner class Binder : android.os.Binder() {
        val player: Player get() = exoPlayer

        /** Pauses the player [minutes] from now, replacing any timer already running. */
        fun startSleepTimer(minutes: Int) {
            cancelSleepTimer()
            handler.postDelayed(pause, minutes * 60_000L)
        }

        fun cancelSleepTimer() = handler.removeCallbacks(pause)
    }
}
