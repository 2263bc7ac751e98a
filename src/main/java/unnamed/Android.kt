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
import androidx.navigation.*
import androidx.navigation.compose.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

// R8's names for the AndroidX, coroutines and navigation calls that MainActivity makes:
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
