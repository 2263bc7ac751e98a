@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import android.app.*
import android.content.*
import android.net.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.internal.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.*
import androidx.media3.common.*
import com.github.jaltavo.service.*
import com.github.jaltavo.ui.*
import kotlinx.serialization.*

// The app's own classes under the names that MainActivity uses.

/** The app theme choice, stored by name in the "appTheme" preference. */
enum class zt { System, Dark, Light }

/** The app theme; it also provides the screen's modal sheet state (a66). */
object yva {
    fun c(flag1: Boolean, flag2: Boolean, darkTheme: Boolean, flag4: Boolean, content: ComposableLambda, composer: xi1, changed: Int, default: Int) =
        composer.compose {
            MaterialTheme(if (darkTheme) darkColorScheme() else lightColorScheme()) {
                CompositionLocalProvider(a66.b() provides remember { y56() }, content = content as @Composable () -> Unit)
            }
        }
}

/** The player's notification channel. */
object ryb {
    fun b(context: Context) = createChannel(context, "player", "Player", NotificationManager.IMPORTANCE_LOW)
}

/** The updates notification channel. */
object w3a {
    fun c(context: Context) = createChannel(context, "updates", "Updates", NotificationManager.IMPORTANCE_DEFAULT)
}

private fun createChannel(context: Context, id: String, name: String, importance: Int) =
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel(id, name, importance))

/** The composition local of the player service binder. */
class ys5 {
    fun d(binder: PlayerService.Binder?) = LocalPlayerServiceBinder provides binder

    companion object {
        private val local = ys5()
        fun d() = local
    }
}

/** The modal sheet: visible while it holds content. */
class y56 {
    private var content by mutableStateOf<(@Composable () -> Unit)?>(null)

    fun d() = content != null
    fun c() {
        content = null
    }

    fun show(content: @Composable () -> Unit) {
        this.content = content
    }

    fun b() = Content(content ?: {})

    class Content(private val content: @Composable () -> Unit) {
        fun s(composer: xi1, changed: Int) = composer.compose(content)
    }
}

object a66 {
    private val local = staticCompositionLocalOf { y56() }
    fun b() = local
}

/** The sheets' drag handle. */
class gd1 {
    fun c(): @Composable () -> Unit = {
        Box(Modifier.padding(12.dp).size(32.dp, 4.dp).background(MaterialTheme.colorScheme.outline, RoundedCornerShape(2.dp)))
    }

    companion object {
        val a = gd1()
    }
}

/** The main screen. */
object dn9 {
    fun v(
        navController: xq6, onSettingsClick: () -> Unit, onSleepTimerClick: () -> Unit, sheetState: SheetState,
        windowInsets: PaddingValues, showPlayer: Boolean, playerContent: ComposableLambda, composer: xi1, changed: Int,
    ) = composer.compose {
        MainScreen(navController, onSettingsClick, onSleepTimerClick, sheetState, windowInsets, showPlayer, playerContent as @Composable () -> Unit)
    }
}

/** The player sheet. */
object qu5 {
    fun L(navController: xq6, sheetState: SheetState, onSettingsClick: () -> Unit, composer: xi1, changed: Int) =
        composer.compose { PlayerSheet(onSettingsClick) }
}

/** Album page route. */
@Serializable
data class fo8(val browseId: String)

/** Online playlist page route. */
@Serializable
data class ro8(val browseId: String)

/** Artist page route. */
@Serializable
data class go8(val channelId: String)

/** A play queue. */
class sfb(val songs: List<Song>) {
    companion object {
        fun c(song: Song) = sfb(listOf(song))
    }
}

/** Plays a queue: its songs that have a stream become the player's items. */
object er7 {
    fun c(player: Player, queue: sfb) {
        player.setMediaItems(queue.songs.mapNotNull { song ->
            song.streamUrl?.let {
                MediaItem.Builder().setMediaId(song.id).setUri(it)
                    .setMediaMetadata(
                        MediaMetadata.Builder().setTitle(song.title).setArtist(song.artist).setAlbumTitle(song.o()?.text)
                            .setArtworkUri(song.thumbnailUrl?.let(Uri::parse)).build()
                    )
                    .build()
            }
        })
        player.prepare()
        player.play()
    }
}
