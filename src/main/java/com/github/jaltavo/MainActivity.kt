/*
 * Runs the main screen. It binds to PlayerService while started and keeps both the binder and any
 * incoming link in snapshot state, then builds the UI through MainContent. MainContent nests
 * ProvideActivityContent, ScaffoldContent, PlayerSheetContent and AboutContent as lambdas passed
 * to d91.c and d91.e. Next to that UI it registers keyed effects for update-file cleanup, theme
 * loading and saving, system bar styling, a player listener and link handling. playerService and
 * pendingUri are backed by mutableStateOf, so assignments from the service connection and from
 * onNewIntent reach the effects keyed on them. The bottom-sheet state created in MainContent is
 * shared by the sheet UI and by bindPlayerListener, which expands it.
 */
package com.github.jaltavo

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.preference.PreferenceManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import com.github.jaltavo.service.PlayerService
import java.io.File
import unnamed.a66
import unnamed.ai0
import unnamed.bp6
import unnamed.d91
import unnamed.dn9
import unnamed.dt6
import unnamed.er7
import unnamed.f58
import unnamed.fo8
import unnamed.gd1
import unnamed.go8
import unnamed.hp2
import unnamed.ii3
import unnamed.io9
import unnamed.irb
import unnamed.jj1
import unnamed.k3a
import unnamed.k81
import unnamed.k96
import unnamed.lqb
import unnamed.m22
import unnamed.mg1
import unnamed.ndb
import unnamed.nu7
import unnamed.ok1
import unnamed.qu5
import unnamed.r03
import unnamed.ra
import unnamed.ro8
import unnamed.ryb
import unnamed.sfb
import unnamed.sj4
import unnamed.sy2
import unnamed.u96
import unnamed.ug
import unnamed.v51
import unnamed.vi0
import unnamed.vl0
import unnamed.w3a
import unnamed.wi1
import unnamed.x68
import unnamed.xi1
import unnamed.xq6
import unnamed.xr9
import unnamed.y56
import unnamed.yq6
import unnamed.ys5
import unnamed.yva
import unnamed.yz1
import unnamed.zh1
import unnamed.zpb
import unnamed.zt

class MainActivity : ComponentActivity() {
    /**
     * Callbacks for the bind made in onStart. Both write through the playerService setter, so
     * every change lands in playerServiceState and is seen by the composition that reads it.
     */
    private val serviceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName,
                service: IBinder,
            ) {
                // An IBinder of any other type is ignored, which leaves the previous value of
                // playerService in place.
                if (service is PlayerService.Binder) {
                    playerService = service
                }
            }

            // With null here, playerService?.player in MainContent becomes null, so the key given
            // to sy2.b changes. bindPlayerListener then reads the same null and returns its empty
            // DisposableEffectResult.
            override fun onServiceDisconnected(name: ComponentName) {
                playerService = null
            }
        }

    /**
     * Created in a field initializer, so registration happens before the activity is started, as
     * registerForActivityResult requires. onCreate launches it for POST_NOTIFICATIONS on API 33
     * and above.
     */
    private val permissionLauncher =
        registerForActivityResult(RequestPermission()) {
            // The result is not used
        }

    /**
     * Backing state for playerService. It stays null until onServiceConnected runs after the bind
     * in onStart. Composables read the binder through the property, so a bind or a disconnect
     * shows up to them as a state change.
     */
    private val playerServiceState = mutableStateOf<PlayerService.Binder?>(null)
    private var playerService: PlayerService.Binder?
        get() = playerServiceState.value
        set(playerService) {
            playerServiceState.value = playerService
        }

    /**
     * Backing state for pendingUri, the link still waiting to be handled. It is the key of the
     * link-handling effect in MainContent, so each change of its value reruns that effect. The
     * value changes in onCreate, in onNewIntent and in the reset to null after dispatch.
     */
    private val pendingUriState = mutableStateOf<Uri?>(null)

    private var pendingUri: Uri?
        get() = pendingUriState.value
        set(value) {
            pendingUriState.value = value
        }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate, which is the order the splash screen
        // library requires.
        installSplashScreen()
        // From API 26, ryb.b and w3a.c receive the application context, and edge-to-edge is turned
        // on with transparent colors for both bar styles. Older versions skip all of this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ryb.b(applicationContext)
            w3a.c(applicationContext)

            // 使沉浸式支持全屏，左右两侧导航栏样式调整
            enableEdgeToEdge(
                SystemBarStyle.auto(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT
                ),
                SystemBarStyle.auto(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT
                )
            )


            // On API 29 and above the system may draw a contrast scrim behind a transparent
            // navigation bar. Turning enforcement off keeps the bar fully transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }

        } else {
            // Below API 26 the navigation bar only gets a fixed black color.
            window.navigationBarColor = Color.BLACK
        }


        super.onCreate(savedInstanceState)

        // The request is made on every creation from API 33. The result callback ignores the
        // outcome, so the UI behaves the same whether or not notifications are allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Read only here, from the launching intent. A missing extras bundle or a missing key
        // gives false. The value is captured by MainContent and later becomes one input of the
        // player-listener effect. onNewIntent never reads this extra.
        val shouldExpandBottomSheet =
            intent
                ?.extras
                ?.getBoolean("expandPlayerBottomSheet") ?: false

        // Robust extraction of the incoming intent data (Uri)
        val data = intent?.data
            ?: intent?.getStringExtra(Intent.EXTRA_TEXT)?.let { Uri.parse(it) }
        // The intent's data Uri comes first. Otherwise shared text in EXTRA_TEXT is parsed as a
        // Uri. If neither is present the result is null, which the link effect treats as nothing
        // to do.
        pendingUri = data

        // The integer given to d91.c is the same one MainContent passes to jj1.m.
        // shouldExpandBottomSheet is captured as a val, so later intents cannot change what
        // MainContent receives.
        k81.b(
            this,
            null,
            d91.c(794927684, true) { composer: xi1, changed: Int ->
                MainContent(shouldExpandBottomSheet, composer, changed)
            }
        )
    }


    /**
     * Handles intents delivered to this existing instance. The link and the About request are both
     * taken from the new intent here, not in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Store the new deep link URI so the composition can react to it.
        pendingUri = intent.data
            ?: intent.getStringExtra(Intent.EXTRA_TEXT)?.let { Uri.parse(it) }
        // 检查是否包含“跳转到关于页面”的指令
        val navigateToAbout = intent.getBooleanExtra("NAVIGATE_TO_ABOUT", false)
        // Opens SettingsActivity with SCREEN_ID set to settings_about. This is independent of the
        // link stored above, so one intent can do both.
        if (navigateToAbout) {
            val screenIntent = Intent(
                this,
                SettingsActivity::class.java
            ).apply {
                // 跳转到“设置 > 关于页面”
                putExtra("SCREEN_ID", "settings_about")
            }
            startActivity(screenIntent)
        }

        // After setIntent, getIntent returns this intent. bindPlayerListener reads activity.intent
        // when it clears the extras.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The service is bound on every start and unbound in onStop, so binds and unbinds stay
        // paired across start/stop cycles. BIND_AUTO_CREATE creates the service if it is not
        // already running.
        bindService(Intent(this, PlayerService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // The unbind comes before super.onStop, mirroring the bind that comes after super.onStart.
        unbindService(serviceConnection)
        super.onStop()
    }

    /**
     * Builds the top-level content and its effects. Every remembered value follows one pattern.
     * composer.f() is read, and a new value is built and handed to composer.L in two cases: the
     * read equals xi1.a.a(), or a composer.k, composer.c or composer.U check on a captured input
     * returns true. Otherwise the stored value is reused.
     */
    private fun MainContent(
        shouldExpandBottomSheet: Boolean,
        composer: xi1,
        changed: Int,
    ) {
        // When composer.D returns false, the whole body is skipped and only composer.B runs.
        if (composer.D(changed and 3 != 2, changed and 1)) {
            if (jj1.j()) {
                jj1.m(
                    794927684,
                    changed,
                    -1,
                    "com.github.jaltavo.MainActivity.onCreate.<anonymous> (MainActivity.kt:137)"
                )
            }
            // context is what composer.A returns for ug.h(), cast to Context. It is passed down to
            // ProvideActivityContent and ends up in the settings callbacks.
            val context = composer.A(ug.h()) as Context

            // Remove leftover update packages, then report that the first frame is drawn
            var cleanupEffect = composer.f()
            // At sy2.f this effect is keyed on Unit, so its key never changes. The lambda itself
            // is rebuilt only when composer.k(this) is true or nothing was stored yet.
            if (composer.k(this) || cleanupEffect === xi1.a.a()) {
                val effect: suspend yz1.() -> Unit = {
                    vl0.j(hp2.b()) {
                        // The deletions run inside vl0.j(hp2.b()). reportFullyDrawn is called only
                        // after vl0.j returns, so it always comes after the cleanup.
                        val updateFile = File(externalCacheDir, "update.apk")
                        if (updateFile.exists()) {
                            updateFile.delete()
                        }
                        // If externalCacheDir is null, listFiles is not called and the loop is
                        // skipped.
                        val files = externalCacheDir?.listFiles()
                        if (files != null) {
                            for (file in files) {
                                // Both the prefix and the suffix must match. For example
                                // update_12.apk is deleted, while update_12.txt and old_update.apk
                                // are kept.
                                if (file.name.startsWith("update_") && file.name.endsWith(".apk")) {
                                    file.delete()
                                }
                            }
                        }
                    }
                    reportFullyDrawn()
                }
                cleanupEffect = effect
                composer.L(cleanupEffect)
            }
            sy2.f(Unit, cleanupEffect as suspend yz1.() -> Unit, composer, 6)

            // navController comes from yq6.a with an empty dt6 array. The same instance is used by
            // the link handler and passed down to the scaffold and to the player sheet.
            val navController = yq6.a(arrayOf<dt6>(), composer, 0)

            // Created once by sy2.m and then reused. bindPlayerListener launches sheet expansion
            // in this scope, and the scope is one of the inputs checked before the listener lambda
            // is rebuilt.
            var coroutineScope = composer.f()
            if (coroutineScope === xi1.a.a()) {
                coroutineScope = sy2.m(r03, composer)
                composer.L(coroutineScope)
            }
            coroutineScope as yz1

            // Starts as true and is stored once. ScaffoldContent reads its value and passes it to
            // dn9.v.
            var shouldShowPlayer = composer.f()
            if (shouldShowPlayer === xi1.a.a()) {
                shouldShowPlayer = mutableStateOf(true)
                composer.L(shouldShowPlayer)
            }
            shouldShowPlayer as MutableState<Boolean>

            // This lambda returns false only for io9.Hidden and true for every other value. It is
            // created once and passed to ai0.b.
            var confirmValueChange = composer.f()
            if (confirmValueChange === xi1.a.a()) {
                confirmValueChange = { value: io9 -> value != io9.Hidden }
                composer.L(confirmValueChange)
            }
            // The state starts at io9.PartiallyExpanded. It is shared by the scaffold, the player
            // sheet and bindPlayerListener, which calls expand on it.
            val playerBottomSheetState =
                ai0.b(
                    io9.PartiallyExpanded,
                    confirmValueChange as (io9) -> Boolean,
                    true,
                    composer,
                    438,
                    0
                )

            // App theme, kept in sync with the "appTheme" preference
            val defaultTheme = zt.System
            // preferences is looked up on every pass, but the stored theme is parsed only on the
            // first pass, when nothing has been stored yet. After that, themeState is kept current
            // by the listener below.
            val preferences = PreferenceManager.getDefaultSharedPreferences(composer.A(ug.h()) as Context)
            var themeState = composer.f()
            if (themeState === xi1.a.a()) {
                // A missing key, or a string that is not an exact zt entry name, falls back to
                // zt.System. For example "Dark" gives zt.Dark, while "dark" or "Blue" makes
                // valueOf throw IllegalArgumentException and yields System.
                val storedTheme = preferences.getString("appTheme", null)
                val initialTheme =
                    if (storedTheme != null) {
                        (try {
                            zt.valueOf(storedTheme)
                        } catch (e: IllegalArgumentException) {
                            null
                        }) ?: defaultTheme
                    } else {
                        defaultTheme
                    }
                themeState = mutableStateOf(initialTheme)
                composer.L(themeState)
            }
            themeState as MutableState<zt>

            // The listener is registered inside the lambda passed to sy2.b with the key
            // "appTheme". The returned DisposableEffectResult unregisters the same listener
            // object. The stored value is parsed the same way as in the initial read, so a removed
            // key or an unknown name resets the state to zt.System.
            var themeListenerEffect = composer.f()
            if (composer.k(preferences) || themeListenerEffect === xi1.a.a()) {
                themeListenerEffect = { _: DisposableEffectScope ->
                    val listener =
                        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                            if (key == "appTheme") {
                                var theme: zt = defaultTheme
                                val storedTheme = sharedPreferences.getString("appTheme", null)
                                if (storedTheme != null) {
                                    val parsedTheme =
                                        try {
                                            zt.valueOf(storedTheme)
                                        } catch (e: IllegalArgumentException) {
                                            null
                                        }
                                    if (parsedTheme != null) {
                                        theme = parsedTheme
                                    }
                                }
                                // Writing a value equal to the current one leaves themeState
                                // unchanged. So when the save effect's own write triggers this
                                // listener, no further update or loop follows.
                                themeState.value = theme
                            }
                        }
                    preferences.registerOnSharedPreferenceChangeListener(listener)
                    object : DisposableEffectResult {
                        override
                        fun dispose() {
                            preferences.unregisterOnSharedPreferenceChangeListener(listener)
                        }
                    }
                }
                composer.L(themeListenerEffect)
            }
            sy2.b("appTheme", themeListenerEffect as (DisposableEffectScope) -> DisposableEffectResult, composer, 6)

            var themeSaveEffect = composer.f()
            if (composer.k(preferences) || themeSaveEffect === xi1.a.a()) {
                // Keyed on themeState.value at sy2.f, so it runs on the first pass and again after
                // each theme change. It writes only when the state differs from what is stored.
                // For example, stored "Light" with state zt.Dark writes "Dark". A missing key with
                // state zt.System writes nothing, because a missing key also parses as System.
                val effect: suspend yz1.() -> Unit = {
                    val currentTheme = themeState.value
                    var savedTheme: zt = defaultTheme
                    val storedTheme = preferences.getString("appTheme", null)
                    if (storedTheme != null) {
                        val parsedTheme =
                            try {
                                zt.valueOf(storedTheme)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        if (parsedTheme != null) {
                            savedTheme = parsedTheme
                        }
                    }
                    if (currentTheme != savedTheme) {
                        val editor = preferences.edit()
                        editor.putString("appTheme", themeState.value.name)
                        editor.apply()
                    }
                }
                themeSaveEffect = effect
                composer.L(themeSaveEffect)
            }
            sy2.f(themeState.value, themeSaveEffect as suspend yz1.() -> Unit, composer, 0)

            // Turns the theme into a dark flag. System defers to m22.a, Dark is always true and
            // Light is always false. Each branch sits between composer.V with its own integer and
            // composer.K.
            val darkTheme =
                when (themeState.value) {
                    zt.System -> {
                        composer.V(-578632039)
                        val systemDarkTheme = m22.a(composer, 0)
                        composer.K()
                        systemDarkTheme
                    }

                    zt.Dark -> {
                        composer.V(-757663801)
                        composer.K()
                        true
                    }

                    zt.Light -> {
                        composer.V(-757620116)
                        composer.K()
                        false
                    }
                }

            // Adapt the system bar styles to the current theme
            var barStyleEffect = composer.f()
            // The lambda is rebuilt when darkTheme changes, and sy2.f is keyed on darkTheme, so
            // the bars are restyled on every switch. Dark uses SystemBarStyle.dark with a
            // transparent color. Light uses SystemBarStyle.light with transparent values for both
            // bars, replacing the auto styles chosen in onCreate.
            if (composer.k(this) or composer.c(darkTheme) || barStyleEffect === xi1.a.a()) {
                val effect: suspend yz1.() -> Unit = {
                    enableEdgeToEdge(
                        if (darkTheme) SystemBarStyle.dark(Color.TRANSPARENT)
                        else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                        if (darkTheme) SystemBarStyle.dark(Color.TRANSPARENT)
                        else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Set again because enableEdgeToEdge may change it, matching the order used in
                        // onCreate.
                        window.isNavigationBarContrastEnforced = false
                    }
                }
                barStyleEffect = effect
                composer.L(barStyleEffect)
            }
            sy2.f(darkTheme, barStyleEffect as suspend yz1.() -> Unit, composer, 0)

            // appContent wraps ProvideActivityContent, and its integer matches that method's jj1.m
            // call. darkTheme is passed to yva.c together with this content.
            val appContent =
                d91.e(1161519403, true, { innerComposer: xi1, innerChanged: Int ->
                    ProvideActivityContent(
                        navController,
                        context,
                        playerBottomSheetState,
                        shouldShowPlayer,
                        innerComposer,
                        innerChanged
                    )
                }, composer, 54)
            yva.c(false, false, darkTheme, false, appContent, composer, 24630, 8)

            // Reading playerService here ties this pass to playerServiceState. The player it
            // yields is the key of sy2.b below, so binding or losing the service runs the listener
            // setup again.
            val player = playerService?.player
            var playerListenerEffect = composer.f()
            // The rebuild checks cover only the values the lambda captures: the activity, the
            // expand flag, the scope and the sheet state. The player is not captured;
            // bindPlayerListener reads it again from activity.playerService.
            if (composer.k(this) or composer.c(shouldExpandBottomSheet) or composer.k(coroutineScope) or
                composer.U(playerBottomSheetState) || playerListenerEffect === xi1.a.a()
            ) {
                playerListenerEffect = { effectScope: DisposableEffectScope ->
                    bindPlayerListener(
                        this,
                        shouldExpandBottomSheet,
                        coroutineScope,
                        playerBottomSheetState,
                        effectScope
                    )
                }
                composer.L(playerListenerEffect)
            }
            sy2.b(player, playerListenerEffect as (DisposableEffectScope) -> DisposableEffectResult, composer, 0)

            // Deep links: YouTube playlists, albums, channels and videos, and JioSaavn pages
            var deepLinkEffect = composer.f()
            // The lambda is rebuilt when the activity or navController changes, and sy2.f is keyed
            // on pendingUri, so a new link from onNewIntent starts it again. The work is launched
            // in lifecycleScope with hp2.c(), and pendingUri is cleared right after the launch,
            // not when the work ends. The launched block keeps its own copy in uri.
            if (composer.k(this) or composer.k(navController) || deepLinkEffect === xi1.a.a()) {
                val effect: suspend yz1.() -> Unit = {
                    val uri = pendingUri
                    if (uri != null) {
                        vl0.d(lifecycleScope, hp2.c()) {
                            // Routing goes by the first path segment. "playlist" and "channel" or
                            // "c" navigate inside the app. Any other segment is treated as a
                            // source of songs: a watch link, a youtu.be link or a jiosaavn.com
                            // page.
                            val firstSegment = uri.pathSegments.firstOrNull()
                            when (firstSegment) {
                                "playlist" -> {
                                    val playlistId = uri.getQueryParameter("list")
                                    if (playlistId != null) {
                                        // The browse id is the list parameter with "VL" in front,
                                        // so list=abc gives VLabc. A link without a list parameter
                                        // is ignored.
                                        val browseId = "VL$playlistId"
                                        // Lists starting with OLAK5uy_ are first looked up through
                                        // nu7.b(sj4, browseId), and the call chain on that result
                                        // gives the id for fo8. If any step yields null or an
                                        // empty list, nothing is opened. Every other list goes
                                        // straight to ro8(browseId).
                                        if (playlistId.startsWith("OLAK5uy_")) {
                                            val albumId =
                                                nu7.b(sj4, browseId)
                                                    ?.getOrNull()
                                                    ?.m()
                                                    ?.d()
                                                    ?.firstOrNull()
                                                    ?.o()
                                                    ?.a()
                                                    ?.e()
                                            if (albumId != null) {
                                                bp6.B(navController, fo8(albumId))
                                            }
                                        } else {
                                            bp6.B(navController, ro8(browseId))
                                        }
                                    }
                                }

                                "channel", "c" -> {
                                    // The last path segment is the id, so /channel/xyz and /c/xyz
                                    // both give xyz. A bare /channel path gives "channel" itself.
                                    val channelId = uri.lastPathSegment
                                    if (channelId != null) {
                                        bp6.B(navController, go8(channelId))
                                    }
                                }

                                else -> {
                                    // videoId is the v parameter for /watch and the first path
                                    // segment for host youtu.be (youtu.be/abc gives abc). It is
                                    // null otherwise. A /watch link with no v parameter also ends
                                    // with null and does nothing.
                                    val videoId =
                                        if (firstSegment == "watch") {
                                            uri.getQueryParameter("v")
                                        } else if (uri.host == "youtu.be") {
                                            firstSegment
                                        } else {
                                            val host = uri.host
                                            if (host != null && host.contains("jiosaavn.com")) {
                                                val lastPathSegment = uri.lastPathSegment
                                                if (lastPathSegment != null && !lastPathSegment.isBlank() &&
                                                    lastPathSegment != "album"
                                                ) {
                                                    // k3a.a.g is called with the last segment inside
                                                    // vl0.j(hp2.b()). A null result, or one whose c()
                                                    // list is empty, stops here.
                                                    val playlist = vl0.j(hp2.b()) { k3a.a.g(lastPathSegment) }
                                                    if (playlist != null && !playlist.c().isEmpty()) {
                                                        // The binder comes from a snapshotFlow over
                                                        // playerService, passed through ii3.v and then
                                                        // ii3.w. The player calls then run inside
                                                        // vl0.j(hp2.c()).
                                                        val binder = ii3.w(ii3.v(snapshotFlow { playerService }))
                                                        vl0.j(hp2.c()) {
                                                            // mapNotNull drops songs whose e() is null. Each
                                                            // kept song becomes a MediaItem: d() is the media
                                                            // id, e() the uri, g() the title, b() the artist,
                                                            // the playlist's e() the album title, and f(), when
                                                            // present, is parsed as the artwork uri.
                                                            val mediaItems =
                                                                playlist.c().mapNotNull { song ->
                                                                    song.e()?.let { url ->
                                                                        MediaItem.Builder()
                                                                            .setMediaId(song.d())
                                                                            .setUri(url)
                                                                            .setMediaMetadata(
                                                                                MediaMetadata.Builder()
                                                                                    .setTitle(song.g())
                                                                                    .setArtist(song.b())
                                                                                    .setAlbumTitle(playlist.e())
                                                                                    .setArtworkUri(song.f()?.let { Uri.parse(it) })
                                                                                    .build()
                                                                            )
                                                                            .build()
                                                                    }
                                                                }
                                                            // Only a non-empty list replaces the queue, which is
                                                            // then prepared and started in that order. If every
                                                            // song lacked e(), the current playback is left
                                                            // alone.
                                                            if (mediaItems.isNotEmpty()) {
                                                                binder.player.setMediaItems(mediaItems)
                                                                binder.player.prepare()
                                                                binder.player.play()
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // This branch has already done its own playback, so it
                                            // yields null and never reaches the single-song lookup
                                            // below.
                                            null
                                        }
                                    if (videoId != null) {
                                        // A null or failed result from x68.b(sj4, videoId) is
                                        // ignored. Otherwise er7.c receives the bound player and
                                        // sfb.c(song).
                                        val song = x68.b(sj4, videoId)?.getOrNull()
                                        if (song != null) {
                                            val binder = ii3.w(ii3.v(snapshotFlow { playerService }))
                                            vl0.j(hp2.c()) {
                                                er7.c(binder.player, sfb.c(song))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The reset to null changes the effect's key again. On that rerun uri is
                        // null, so nothing more happens.
                        pendingUri = null
                    }
                }
                deepLinkEffect = effect
                composer.L(deepLinkEffect)
            }
            sy2.f(pendingUri, deepLinkEffect as suspend yz1.() -> Unit, composer, 0)

            if (jj1.j()) {
                jj1.l()
            }
        } else {
            composer.B()
        }
    }

    /**
     * Composes ScaffoldContent inside a node built from xr9.f(u96.a) and vi0.h(ra.a.o(), false).
     * playerService is read here through playerServiceState, so this content is composed again
     * when the binder changes, and ok1.d receives ys5.d().d of the current binder.
     */
    private fun ProvideActivityContent(
        navController: xq6,
        context: Context,
        sheetState: SheetState,
        shouldShowPlayerState: MutableState<Boolean>,
        composer: xi1,
        changed: Int,
    ) {
        if (composer.D(changed and 3 != 2, changed and 1)) {
            if (jj1.j()) {
                jj1.m(
                    1161519403,
                    changed,
                    -1,
                    "com.github.jaltavo.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:190)"
                )
            }
            // Full-size box that provides the player service binder to its content
            val modifier = xr9.f(u96.a)
            val measurePolicy = vi0.h(ra.a.o(), false)
            val compositeKeyHash = mg1.b(composer, 0).hashCode()
            val localMap = composer.H()
            val materializedModifier = wi1.f(composer, modifier)
            val nodeFactory = zh1.b.k()
            if (composer.u() == null) {
                mg1.d()
            }
            composer.r()
            if (composer.m()) {
                composer.l(nodeFactory)
            } else {
                composer.J()
            }
            val updater = ndb.b(composer)
            ndb.e(updater, measurePolicy, zh1.b.m())
            ndb.e(updater, localMap, zh1.b.o())
            ndb.e(updater, compositeKeyHash, zh1.b.l())
            ndb.d(updater, zh1.b.j())
            ndb.e(updater, materializedModifier, zh1.b.n())
            ok1.d(
                ys5.d().d(playerService),
                d91.e(-291018971, true, { innerComposer: xi1, innerChanged: Int ->
                    ScaffoldContent(
                        navController,
                        context,
                        sheetState,
                        shouldShowPlayerState,
                        innerComposer,
                        innerChanged
                    )
                }, composer, 54),
                composer,
                f58.i or 0x30
            )
            composer.S()
            if (jj1.j()) {
                jj1.l()
            }
        } else {
            composer.B()
        }
    }

    /**
     * Reads the bottom-sheet navigator and the window insets. It then gives dn9.v the nav
     * controller, the two settings callbacks, the sheet state, the insets, the shouldShowPlayer
     * flag and PlayerSheetContent. A second sheet holding AboutContent is composed after it only
     * while bottomSheetNavigator.d() is true.
     */
    fun ScaffoldContent(
        navController: xq6,
        context: Context,
        sheetState: SheetState,
        shouldShowPlayerState: MutableState<Boolean>,
        composer: xi1,
        changed: Int
    ) {
        if (composer.D(changed and 3 != 2, changed and 1)) {
            if (jj1.j()) {
                jj1.m(
                    -291018971,
                    changed,
                    -1,
                    "com.github.jaltavo.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:194)"
                )
            }

            val bottomSheetNavigator = composer.A(a66.b()) as y56
            val windowInsets = lqb.c(irb.c(zpb.a, composer, 6), composer, 0)
            // Reading the value here, not inside dn9.v, means a change to shouldShowPlayerState
            // composes this function again with the new flag.
            val shouldShowPlayer = shouldShowPlayerState.value

            var onSettingsClick = composer.f()
            // Both callbacks are rebuilt only when context changes. One opens settings with no
            // extra; the other passes SCREEN_ID settings_sleep_timer.
            if (composer.k(context) || onSettingsClick === xi1.a.a()) {
                onSettingsClick = { openSettings(context) }
                composer.L(onSettingsClick)
            }

            var onSleepTimerClick = composer.f()
            if (composer.k(context) || onSleepTimerClick === xi1.a.a()) {
                onSleepTimerClick = { openSleepTimerSettings(context) }
                composer.L(onSleepTimerClick)
            }

            dn9.v(
                navController,
                onSettingsClick as () -> Unit,
                onSleepTimerClick as () -> Unit,
                sheetState,
                windowInsets,
                shouldShowPlayer,
                d91.e(-7881908, true, { innerComposer: xi1, innerChanged: Int ->
                    PlayerSheetContent(navController, sheetState, context, innerComposer, innerChanged)
                }, composer, 54),
                composer,
                1572864
            )

            // Each branch uses its own integer for composer.V, so the sheet's group never shares a
            // key with the empty group of the else branch.
            if (bottomSheetNavigator.d()) {
                composer.V(1794351969)
                var onDismissRequest = composer.f()
                if (composer.U(bottomSheetNavigator) || onDismissRequest === xi1.a.a()) {
                    // Kept until composer.U reports a different navigator, so dismissing always
                    // calls c on the navigator currently in use.
                    onDismissRequest = bottomSheetNavigator::c
                    composer.L(onDismissRequest)
                }
                // k96.l receives the dismiss callback, k96.v(true, null, composer, 6, 2),
                // gd1.a.c() and AboutContent as its body. The remaining arguments are null, false
                // or zero.
                k96.l(
                    onDismissRequest as () -> Unit,
                    null,
                    k96.v(true, null, composer, 6, 2),
                    0.0f,
                    false,
                    null,
                    0L,
                    0L,
                    0.0f,
                    0L,
                    gd1.a.c(),
                    null,
                    null,
                    d91.e(-1828053492, true, { columnScope: v51, innerComposer: xi1, innerChanged: Int ->
                        AboutContent(bottomSheetNavigator, columnScope, innerComposer, innerChanged)
                    }, composer, 54),
                    composer,
                    0,
                    3078,
                    7162
                )
                composer.K()
            } else {
                composer.V(1795239933)
                composer.K()
            }

            if (jj1.j()) {
                jj1.l()
            }
        } else {
            composer.B()
        }
    }

    /**
     * 导航到 App 的设置界面
     */
    private fun openSettings(context: Context) {
        // Starts SettingsActivity without a SCREEN_ID extra, unlike openSleepTimerSettings and the
        // About path in onNewIntent.
        val intent = Intent(context, SettingsActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 导航到 App 的睡眠时间设置界面
     */
    private fun openSleepTimerSettings(context: Context) {
        // onNewIntent uses the same SCREEN_ID key with the value settings_about.
        val intent = Intent(context, SettingsActivity::class.java).apply {
            // 使用一个特殊的额外数据来告诉 SettingsActivity 直接打开睡眠时间页面
            putExtra("SCREEN_ID", "settings_sleep_timer")
        }
        context.startActivity(intent)
    }

    /**
     * Content handed to dn9.v for the player sheet. It passes the shared nav controller and sheet
     * state to qu5.L, together with a settings callback rebuilt only when context changes.
     */
    fun PlayerSheetContent(
        navController: xq6,
        sheetState: SheetState,
        context: Context,
        composer: xi1,
        changed: Int
    ) {
        if (composer.D(changed and 3 != 2, changed and 1)) {
            if (jj1.j()) {
                jj1.m(
                    -7881908,
                    changed,
                    -1,
                    "com.github.jaltavo.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:212)"
                )
            }

            var onSettingsClick = composer.f()
            if (composer.k(context) || onSettingsClick === xi1.a.a()) {
                onSettingsClick = { openSettingsScreen(context) }
                composer.L(onSettingsClick)
            }
            qu5.L(navController, sheetState, onSettingsClick as () -> Unit, composer, 0)

            if (jj1.j()) {
                jj1.l()
            }
        } else {
            composer.B()
        }
    }

    /**
     * 导航到 SettingsActivity
     */
    private fun openSettingsScreen(context: Context) {
        // Behaves the same as openSettings: SettingsActivity is started with no extras.
        val intent = Intent(context, SettingsActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Body of the k96.l sheet in ScaffoldContent. It draws what bottomSheetNavigator.b() returns
     * by calling its s with this composer. The skip check masks changed with 17 and 16, where the
     * other composables use 3 and 2.
     */
    fun AboutContent(
        bottomSheetNavigator: y56,
        columnScope: v51,
        composer: xi1,
        changed: Int
    ) {

        if (composer.D(changed and 17 != 16, changed and 1)) {
            if (jj1.j()) {
                jj1.m(
                    -1828053492,
                    changed,
                    -1,
                    "com.github.jaltavo.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:236)"
                )
            }

            bottomSheetNavigator.b().s(composer, 0)

            if (jj1.j()) {
                jj1.l()
            }
        } else {
            composer.B()
        }
    }

    /**
     * Returns the DisposableEffectResult for the player-listener effect in MainContent. With no
     * bound service or no player, it returns a result whose dispose does nothing. Otherwise it may
     * expand the sheet once for the launching intent, then adds a Player.Listener that expands the
     * sheet when a playlist starts from an empty state. The returned result removes exactly that
     * listener.
     */
    private fun bindPlayerListener(activity: MainActivity, shouldExpandBottomSheet: Boolean, scope: yz1, sheetState: SheetState, effectScope: DisposableEffectScope): DisposableEffectResult
    {
        activity.playerService?.let { playerService ->
            playerService.player?.let { player ->
                if (player.currentMediaItem != null) {
                    // The launch request only takes effect when something is already loaded. The
                    // intent's extras are then replaced by an empty Bundle, so later reads of
                    // getIntent no longer see expandPlayerBottomSheet as true.
                    if (shouldExpandBottomSheet) {
                        activity.intent.replaceExtras(Bundle())
                        vl0.d(scope) {
                            sheetState.expand()
                        }
                    }
                }

                // Starts as the item loaded when the listener is attached and is updated on every
                // transition, so the check below compares against the item that was current just
                // before.
                var previousMediaItem = player.currentMediaItem
                val listener = object : Player.Listener {
                    override
                    fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        // Expands only on a playlist change from no item to some item. For
                        // example, null to song A with PLAYLIST_CHANGED expands, while song A to
                        // song B, or a transition for any other reason, does not.
                        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED && mediaItem != null && previousMediaItem == null) {
                            val extras = mediaItem.mediaMetadata.extras
                            // Items whose metadata extras carry isFromPersistentQueue=true do not
                            // expand the sheet. Items with no extras bundle do.
                            if (extras == null || !extras.getBoolean("isFromPersistentQueue")) {
                                vl0.d(scope) {
                                    sheetState.expand()
                                }
                            }
                        }
                        previousMediaItem = mediaItem
                    }
                }
                // The listener is added to the player that was current when this ran. A new player
                // changes the effect key, so setup runs again for it.
                player.addListener(listener)

                // dispose removes only this listener and leaves any other listeners on the player
                // in place.
                return object : DisposableEffectResult {
                    override
                    fun dispose() {
                        player.removeListener(listener)
                    }
                }
            }
        }
        // Returned when playerService or its player is null. Nothing was registered, so dispose
        // has nothing to undo.
        return object : DisposableEffectResult {
            override
            fun dispose() {
            }
        }
    }

}
