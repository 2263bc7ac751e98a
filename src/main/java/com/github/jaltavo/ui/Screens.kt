/*
 * Composes the main screen, the browse page, the player sheet and the about content. MainScreen
 * puts a NavHost inside a bottom sheet scaffold whose sheet shows the given player content only
 * when showPlayer is set. Album, playlist and artist routes all open BrowsePage, which loads its
 * page once per id. PlayerSheet takes the player from LocalPlayerServiceBinder and mirrors its
 * current item and play state through a listener.
 */
package com.github.jaltavo.ui

import android.content.pm.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.unit.*
import androidx.media3.common.*
import androidx.navigation.*
import androidx.navigation.compose.*
import com.github.jaltavo.service.*
import kotlinx.serialization.*
import unnamed.*

@Serializable
object HomeRoute

@Composable
fun MainScreen(
    navController: NavHostController, onSettingsClick: () -> Unit, onSleepTimerClick: () -> Unit, sheetState: SheetState,
    windowInsets: PaddingValues, showPlayer: Boolean, playerContent: @Composable () -> Unit,
) {
    // The About button stores AboutContent in the y56 that a66's local provides here; that y56
    // counts as visible while it holds content.
    val modalSheet = a66.b().current
    BottomSheetScaffold(
        sheetContent = { if (showPlayer) playerContent() },
        modifier = Modifier.padding(windowInsets),
        scaffoldState = rememberBottomSheetScaffoldState(sheetState),
        sheetPeekHeight = if (showPlayer) 96.dp else 0.dp,
        sheetDragHandle = gd1.a.c(),
        topBar = {
            TopAppBar(
                title = { Text("Music Player") },
                actions = {
                    TextButton(onSettingsClick) { Text("Settings") }
                    TextButton(onSleepTimerClick) { Text("Sleep timer") }
                    TextButton({ modalSheet.show { AboutContent() } }) { Text("About") }
                },
                windowInsets = WindowInsets(0),
            )
        },
    ) { padding ->
        NavHost(navController, HomeRoute, Modifier.padding(padding)) {
            composable<HomeRoute> { Text("Open a YouTube Music or JioSaavn link to start.", Modifier.padding(16.dp)) }
            // toRoute rebuilds the route object from the entry's arguments; the artist route's
            // channelId serves as the browse id.
            composable<fo8> { BrowsePage(it.toRoute<fo8>().browseId) }
            composable<ro8> { BrowsePage(it.toRoute<ro8>().browseId) }
            composable<go8> { BrowsePage(it.toRoute<go8>().channelId) }
        }
    }
}

/** An album, playlist or artist page, loaded from YouTube by id. */
@Composable
fun BrowsePage(browseId: String) {
    // Starts at null and reruns the request whenever browseId changes; nu7.b yields a Result, so
    // errors arrive as a failure rather than an exception.
    val page by produceState<Result<unnamed.BrowsePage>?>(null, browseId) { value = nu7.b(sj4, browseId) }
    Column(Modifier.padding(16.dp)) {
        val loaded = page?.getOrNull()
        when {
            page == null -> Text("Loading…")
            // A failure, whether from the network or from parsing, shows the same text as a page
            // that is missing.
            loaded == null -> Text("Not found")
            else -> {
                Text(loaded.title, style = MaterialTheme.typography.headlineSmall)
                // A page with no songs has no shelf, so only its title shows.
                loaded.m()?.d()?.forEach { Text(it.title) }
            }
        }
    }
}

/** The current song with play/pause, and a settings button. */
@Composable
fun PlayerSheet(onSettingsClick: () -> Unit) {
    val player = LocalPlayerServiceBinder.current?.player
    // Keyed on the player, so a new binder's player restarts both values from that player.
    var item by remember(player) { mutableStateOf(player?.currentMediaItem) }
    var playing by remember(player) { mutableStateOf(player?.playWhenReady == true) }
    // Adds the listener to the current player and removes it when the player changes or the sheet
    // leaves, so an old player stops writing this state; each event batch re-reads both values.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                item = player.currentMediaItem
                playing = player.playWhenReady
            }
        }
        player?.addListener(listener)
        onDispose { player?.removeListener(listener) }
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(item?.mediaMetadata?.title?.toString() ?: "Nothing is playing", style = MaterialTheme.typography.titleMedium)
        item?.mediaMetadata?.artist?.let { Text(it.toString()) }
        Row {
            // The label follows playWhenReady; with no current item only the settings button
            // shows.
            if (item != null) TextButton({ if (playing) player?.pause() else player?.play() }) { Text(if (playing) "Pause" else "Play") }
            TextButton(onSettingsClick) { Text("Open settings") }
        }
    }
}

/** The app's name and version. */
@Composable
fun AboutContent() {
    val context = LocalContext.current
    val version = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName
    Column(Modifier.padding(16.dp)) {
        Text(context.applicationInfo.loadLabel(context.packageManager).toString(), style = MaterialTheme.typography.headlineSmall)
        Text("Version $version")
    }
}
