/*
 * Robolectric tests for the main and settings screens, drawn with native graphics so the theme
 * tests can read real pixels. Each test gets a fresh StubServer and a started player service. It
 * drives the screens with view and share intents, extras and clicks on labelled text. It then
 * checks the visible texts, the player's queue and play state, the activities started, the
 * notification setup and the theme colours. The teardown frees the server and the service after
 * every test.
 */
package com.github.jaltavo

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.io.File
import java.util.concurrent.TimeUnit.MINUTES

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Declared before the service, so its constructor has already pointed the base-URL system
     * properties at the loopback server when the service starts.
     */
    private val server = StubServer()
    private val service = Host.startService()
    /**
     * A getter rather than a stored value, so every use calls onBind(null) again and reads the
     * player from the returned binder.
     */
    private val player get() = service.get().onBind(null).player

    @After
    fun stop() {
        // Runs after each test, failed ones too, so no service or open port carries over into the
        // next test.
        service.destroy()
        server.close()
    }

    /**
     * With no link the intent has null data. The expand extra is always present, false unless
     * asked for.
     */
    private fun open(link: String? = null, expand: Boolean = false) =
        Host.launch(Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)).putExtra("expandPlayerBottomSheet", expand))

    /**
     * The id serves as both media id and URI. The title "Song <id>" is what the tests look for on
     * screen, and the extra marks whether the item counts as restored from the persistent queue.
     */
    private fun song(id: String, fromPersistentQueue: Boolean = false) = MediaItem.Builder().setMediaId(id).setUri(id)
        .setMediaMetadata(MediaMetadata.Builder().setTitle("Song $id").setExtras(bundleOf("isFromPersistentQueue" to fromPersistentQueue)).build()).build()

    /** Whether the screen's colours are dark, and whether its system bars are styled for dark. */
    private fun dark(activity: Activity): List<Boolean> {
        val view = activity.window.decorView
        // Renders the whole window into an ARGB bitmap so a pixel's colour can be read back.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // A pixel with luminance under 0.5 counts as dark. Status bars not styled as light count
        // as dark too, so a dark screen gives [true, true] and a light one gives [false, false].
        return listOf(Color.luminance(bitmap.getPixel(10, 200)) < 0.5f, !WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars)
    }

    /**
     * A null screen starts settings with no page id. The activity is taken through create, start
     * and resume before the wait.
     */
    private fun settings(screen: String?) =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent().putExtra("SCREEN_ID", screen)).setup().also { Host.settle(500) }

    @Test
    fun startShowsTheMainScreenRegistersChannelsAndAsksForNotifications() {
        val activity = open().get()
        assertTrue(Host.texts().containsAll(listOf("Music Player", "Settings", "Sleep timer", "About", "Nothing is playing")))
        val channels = activity.getSystemService(NotificationManager::class.java)!!.notificationChannels
        assertEquals(setOf("player", "updates"), channels.map { it.id }.toSet())
        // Array equality, so POST_NOTIFICATIONS must be the only permission in the last request.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun startDeletesUpdatePackagesOnly() {
        val files = listOf("update.apk", "update_7.apk", "notes.txt").map { File(Host.app.externalCacheDir, it).apply { writeText("x") } }
        open()
        // Only notes.txt survives, so both "update.apk" and "update_7.apk" are treated as update
        // packages.
        assertEquals(listOf(false, false, true), files.map { it.exists() })
    }

    @Test
    fun themeFollowsTheStoredChoiceOrTheSystem() {
        // Rows are stored theme, system night mode and expected darkness. "Light" under night
        // stays light and "Pink" gives dark, so a stored choice wins over the system. With nothing
        // stored, notnight gives light.
        for ((stored, night, dark) in listOf(Triple("Dark", false, true), Triple("Light", true, false), Triple("Pink", true, true), Triple(null, false, false))) {
            // Set before the activity is opened, so it is created under that configuration.
            RuntimeEnvironment.setQualifiers(if (night) "+night" else "+notnight")
            // commit writes synchronously before the activity reads it. A null value removes the
            // key, which gives the no-choice row.
            PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putString("appTheme", stored).commit()
            val main = open()
            // The stored value is the failure message, so a failing row can be identified.
            assertEquals("$stored", listOf(dark, dark), dark(main.get()))
            // Each row's activity is torn down before the next row opens a new one.
            main.pause().stop().destroy()
        }
    }

    @Test
    fun playerServiceIsBoundWhileStartedAndProvidedToTheSheet() {
        // The song is queued before the screen opens, so its title must show at start without the
        // sheet expanding.
        player.setMediaItem(song("a"))
        val main = open()
        assertTrue("Song a" in Host.texts())
        assertFalse(Host.sheetExpanded())
        // single() fails unless exactly one connection is bound, and stopping must move that same
        // connection to the unbound list.
        val connection = shadowOf(Host.app).boundServiceConnections.single()
        main.pause().stop()
        assertTrue(shadowOf(Host.app).boundServiceConnections.isEmpty())
        assertTrue(connection in shadowOf(Host.app).unboundServiceConnections)
    }

    @Test
    fun sheetExpandsForTheFirstSongUnlessItComesFromThePersistentQueue() {
        open()
        player.setMediaItem(song("a", fromPersistentQueue = true))
        // A fixed wait, since the absence of an expansion can't be polled for.
        Host.settle(500)
        assertFalse(Host.sheetExpanded())
        // Clearing the queue first makes "b" a first song again.
        player.clearMediaItems()
        player.setMediaItem(song("b"))
        assertTrue(Host.settle { Host.sheetExpanded() })
    }

    @Test
    fun expandPlayerBottomSheetExpandsASheetWithASong() {
        player.setMediaItem(song("a"))
        open(expand = true)
        assertTrue(Host.sheetExpanded())
    }

    @Test
    fun jioSaavnLinkQueuesItsListAndPlays() {
        open("https://www.jiosaavn.com/featured/monsoon-mix/monsoon_mix")
        // The list arrives from the stub server, so the test waits until both songs are queued.
        assertTrue(Host.settle { player.mediaItemCount == 2 })
        val items = List(2, player::getMediaItemAt)
        assertEquals(listOf("js1", "js2"), items.map { it.mediaId })
        assertEquals(listOf("Monsoon Road", "City of Lamps"), items.map { "${it.mediaMetadata.title}" })
        // Several artists are joined with ", " into one artist string.
        assertEquals("Arjun Sen, Meera Iyer", "${items[1].mediaMetadata.artist}")
        assertEquals("Monsoon Mix", "${items[0].mediaMetadata.albumTitle}")
        // Only the suffix is checked because the stub server's port is picked by the system on
        // each run.
        assertTrue("${items[0].mediaMetadata.artworkUri}".endsWith("/images/js1.jpg"))
        assertTrue(player.playWhenReady)
    }

    @Test
    fun jioSaavnAlbumSegmentOrUnknownTokenChangesNothing() {
        val main = open("https://www.jiosaavn.com/featured/x/album")
        // newIntent hands a second link to the same activity. Neither the "album" segment nor the
        // unknown token may queue anything.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jiosaavn.com/featured/x/nothing_here")))
        Host.settle(1000)
        assertEquals(0, player.mediaItemCount)
    }

    @Test
    fun youTubeLinksOpenPlaylistAlbumAndArtistPages() {
        val main = open()
        // One activity handles every link. "UCnobody" is not in the catalogue, so the stub answers
        // 404 and the screen must show "Not found".
        for ((link, texts) in listOf(
            "https://music.youtube.com/playlist?list=PLroadtrip" to listOf("Road Trip", "Paper Kites", "Morning Light"),
            "https://music.youtube.com/playlist?list=OLAK5uy_harbour" to listOf("Harbour Lights", "Low Tide"),
            "https://music.youtube.com/channel/UCharbours" to listOf("The Harbours", "Low Tide"),
            "https://www.youtube.com/c/NilaRao" to listOf("Nila Rao", "Paper Kites"),
            "https://music.youtube.com/channel/UCnobody" to listOf("Not found"),
        )) {
            main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            assertTrue(link, Host.settle { Host.texts().containsAll(texts) })
        }
    }

    @Test
    fun songLinksQueueThatSongAndPlay() {
        val main = open("https://music.youtube.com/watch?v=hb1")
        assertTrue(Host.settle { player.currentMediaItem?.mediaMetadata?.title == "Morning Light" })
        assertTrue(player.playWhenReady)
        // A shared text containing a short link is handled like a view link.
        main.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://youtu.be/nr1"))
        assertTrue(Host.settle { player.currentMediaItem?.mediaId == "nr1" })
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://music.youtube.com/watch?list=x")))
        Host.settle(1000)
        // Only "nr1" remains, so the shared song replaced "hb1" rather than being added. The link
        // with a list but no song id changed nothing.
        assertEquals(listOf("nr1"), List(player.mediaItemCount) { player.getMediaItemAt(it).mediaId })
    }

    @Test
    fun settingsActionsStartSettingsActivityAtTheirPage() {
        val main = open()
        for ((label, screen) in listOf("Settings" to null, "Sleep timer" to "settings_sleep_timer", "Open settings" to null)) {
            Host.click(label)
            // nextStartedActivity takes the started intents in order, so each pass checks exactly
            // the activity its click started.
            val started = shadowOf(Host.app).nextStartedActivity
            assertEquals(SettingsActivity::class.java.name, started.component!!.className)
            assertEquals(screen, started.getStringExtra("SCREEN_ID"))
        }
        // An intent carrying only the NAVIGATE_TO_ABOUT flag opens settings at the about page.
        main.newIntent(Intent().putExtra("NAVIGATE_TO_ABOUT", true))
        assertEquals("settings_about", shadowOf(Host.app).nextStartedActivity.getStringExtra("SCREEN_ID"))
    }

    @Test
    fun settingsOpensThePageItIsGivenAndItsThemeChoiceRestylesMainActivity() {
        // Starting from "Light" makes the later switch to "Dark" a visible change.
        PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putString("appTheme", "Light").commit()
        val main = open()
        for ((screen, text) in listOf("settings_about" to "Version 1.0", "settings_sleep_timer" to "Cancel timer")) {
            val page = settings(screen)
            assertTrue(text in Host.texts())
            page.pause().stop().destroy()
        }
        settings(null)
        Host.click("Dark")
        assertEquals("Dark", PreferenceManager.getDefaultSharedPreferences(Host.app).getString("appTheme", null))
        // The main activity opened earlier must restyle itself to dark without being reopened.
        assertTrue(Host.settle { dark(main.get()) == listOf(true, true) })
    }

    @Test
    fun sleepTimerPausesThePlayerWhenItRunsOut() {
        player.setMediaItem(song("a"))
        player.play()
        settings("settings_sleep_timer")
        Host.click("15 minutes")
        // The looper clock moves 14 minutes, still short of the 15-minute timer, so playback must
        // go on. Two more minutes pass the limit and playback must pause.
        ShadowLooper.idleMainLooper(14, MINUTES)
        assertTrue(player.playWhenReady)
        ShadowLooper.idleMainLooper(2, MINUTES)
        assertFalse(player.playWhenReady)
    }

    @Test
    fun aboutActionShowsTheModalSheetUntilDismissed() {
        open()
        Host.click("About")
        // The about sheet shows the same version text as the about settings page, and dismissing
        // it must remove that text.
        assertTrue("Version 1.0" in Host.texts())
        Host.dismiss()
        assertFalse("Version 1.0" in Host.texts())
    }
}
