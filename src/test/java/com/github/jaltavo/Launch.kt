/*
 * Runs the app once under Robolectric, set up by system properties. It then prints the screen's
 * texts, whether the player sheet is expanded and the player's queue, and saves every window as a
 * PNG. The server and PlayerService start before any activity, so the activity's bindService finds
 * the service.
 */
package com.github.jaltavo

import android.content.*
import android.net.*
import android.preference.*
import java.io.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.annotation.*
import stubs.*

/**
 * Starts the app under Robolectric as its host would, with the stand-in server (see README):
 * mvn -q test -Dtest=Launch [-Duri=LINK] [-Dtext=SHARED_TEXT] [-Dextras=name=true,...] [-DappTheme=Dark]
 * [-Dscreen=SCREEN_ID|main] [-Dclick=LABEL] [-Dpng=target/screen.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        val server = StubServer()
        // commit writes synchronously, so the theme is stored before the activity reads it.
        System.getProperty("appTheme")?.let { PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putString("appTheme", it).commit() }
        val service = Host.startService()
        val screen = System.getProperty("screen")
        if (screen != null) {
            val intent = Intent(Host.app, SettingsActivity::class.java)
            // "main" opens SettingsActivity without SCREEN_ID, which shows its main list.
            if (screen != "main") intent.putExtra("SCREEN_ID", screen)
            Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        } else {
            val intent = Intent(Intent.ACTION_VIEW, System.getProperty("uri")?.let(Uri::parse))
            // Shared text turns the view intent into ACTION_SEND; with no uri the intent has no
            // data.
            System.getProperty("text")?.let { intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, it) }
            // Each "name=value" pair becomes a boolean extra; "a=true,b=yes" gives a true and b
            // false.
            System.getProperty("extras")?.split(",")?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=").toBoolean()) }
            Host.launch(intent)
        }
        Host.settle(3000)
        System.getProperty("click")?.let(Host::click)
        println("Screen:")
        Host.texts().forEach { println("  $it") }
        println("Player sheet: " + if (Host.sheetExpanded()) "expanded" else "collapsed")
        // onBind returns the service's single binder, so this is the same player the app was
        // given.
        val player = service.get().onBind(null).player
        println("Queue:")
        for (i in 0 until player.mediaItemCount) player.getMediaItemAt(i).mediaMetadata.let { println("  ${it.title} - ${it.artist}") }
        File(System.getProperty("png", "target/screen.png")).also(Host::png).let { println("Picture: $it") }
        service.destroy()
        server.close()
    }
}
