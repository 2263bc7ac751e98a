@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER", "DEPRECATION")

package unnamed

import android.app.*
import android.content.*
import android.net.*
import android.os.*
import android.preference.*
import androidx.activity.*
import androidx.activity.result.*
import androidx.activity.result.contract.*
import androidx.core.splashscreen.*
import androidx.lifecycle.*
import androidx.media3.common.*
import androidx.navigation.*
import androidx.navigation.compose.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

// R8's names for the AndroidX, coroutines, navigation and Media3 calls that MainActivity makes:
// each is a thin adapter onto the real library.

open class f81 : ComponentActivity() {
    fun <I, O> K(contract: ActivityResultContract<I, O>, callback: (O) -> Unit) =
        Launcher(registerForActivityResult(contract) { callback(it) })

    class Launcher<I>(private val launcher: ActivityResultLauncher<I>) {
        fun a(input: I) = launcher.launch(input)
    }
}

typealias l6 = ActivityResultContracts.RequestPermission

object nx2 {
    fun b(activity: ComponentActivity, statusBarStyle: SystemBarStyle, navigationBarStyle: SystemBarStyle) =
        activity.enableEdgeToEdge(statusBarStyle, navigationBarStyle)
}

object zha {
    val e get() = this
    fun e(lightScrim: Int, darkScrim: Int) = SystemBarStyle.auto(lightScrim, darkScrim)
    fun f(scrim: Int) = SystemBarStyle.dark(scrim)
    fun g(scrim: Int, darkScrim: Int) = SystemBarStyle.light(scrim, darkScrim)
}

object l5a {
    object b {
        fun a(activity: Activity) = activity.installSplashScreen()
    }
}

object lg5 {
    fun a(owner: LifecycleOwner) = owner.lifecycleScope
}

object h08 {
    fun i(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

object vl0 {
    fun d(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit) =
        scope.launch(context, block = block)

    suspend fun <T> j(context: CoroutineContext, block: suspend CoroutineScope.() -> T) = withContext(context, block)
}

object hp2 {
    fun b() = Dispatchers.IO
    fun c() = Dispatchers.Main
}

object ii3 {
    fun <T : Any> v(flow: Flow<T?>) = flow.filterNotNull()
    suspend fun <T> w(flow: Flow<T>) = flow.first()
}

typealias dt6 = Navigator<out NavDestination>
typealias xq6 = NavHostController

object yq6 {
    fun a(navigators: Array<dt6>, composer: xi1, changed: Int) = composer.compose { rememberNavController(*navigators) }
}

object bp6 {
    fun B(navController: NavController, route: Any) = navController.navigate(route)
}

/** A Media3 Player. */
class yq7(val player: Player) {
    private val listeners = HashMap<d, Player.Listener>()

    fun j0(mediaItems: List<c26>) = player.setMediaItems(mediaItems.map { it.mediaItem })
    fun c() = player.prepare()
    fun i() = player.play()
    fun p() = player.currentMediaItem?.let(::c26)

    fun t(listener: d) {
        val adapter = object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = listener.Z(mediaItem?.let(::c26), reason)
        }
        listeners[listener] = adapter
        player.addListener(adapter)
    }

    fun W(listener: d) {
        listeners.remove(listener)?.let(player::removeListener)
    }

    interface d {
        fun Z(mediaItem: c26?, reason: Int)
    }
}

/** A Media3 MediaItem. */
class c26(val mediaItem: MediaItem) {
    val e get() = e36(mediaItem.mediaMetadata)

    class Builder {
        private val builder = MediaItem.Builder()
        fun d(mediaId: String) = apply { builder.setMediaId(mediaId) }
        fun i(uri: String) = apply { builder.setUri(uri) }
        fun e(metadata: e36) = apply { builder.setMediaMetadata(metadata.metadata) }
        fun a() = c26(builder.build())
    }

    companion object {
        fun c() = Builder()
    }
}

/** Media3 MediaMetadata. */
class e36(val metadata: MediaMetadata) {
    val I: Bundle? get() = metadata.extras

    class Builder {
        private val builder = MediaMetadata.Builder()
        fun s0(title: String?) = apply { builder.setTitle(title) }
        fun S(artist: String?) = apply { builder.setArtist(artist) }
        fun R(albumTitle: String?) = apply { builder.setAlbumTitle(albumTitle) }
        fun U(artworkUri: Uri?) = apply { builder.setArtworkUri(artworkUri) }
        fun M() = e36(builder.build())
    }

    companion object {
        fun b() = Builder()
    }
}
