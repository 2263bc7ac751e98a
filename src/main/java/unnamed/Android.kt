/*
 * Exposes coroutine launch, context switching, dispatcher lookup, flow reads and navigation as
 * small objects whose methods forward straight to kotlinx.coroutines and Navigation Compose.
 */
@file:Suppress("ClassName", "FunctionName", "UNUSED_PARAMETER")

package unnamed

import androidx.navigation.*
import androidx.navigation.compose.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

// R8's names for the coroutines and navigation calls that MainActivity makes:
// each is a thin adapter onto the real library.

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
    /**
     * Paired with ii3.v, this awaits the first non-null value; first() throws if the flow
     * completes without one.
     */
    suspend fun <T> w(flow: Flow<T>) = flow.first()
}

typealias dt6 = Navigator<out NavDestination>
typealias xq6 = NavHostController

object yq6 {
    /**
     * Runs rememberNavController in the caller's composition, so the controller is remembered
     * there.
     */
    fun a(navigators: Array<dt6>, composer: xi1, changed: Int) = composer.compose { rememberNavController(*navigators) }
}

object bp6 {
    fun B(navController: NavController, route: Any) = navController.navigate(route)
}
