/*
 * Exposes Compose runtime, UI and Material3 calls as plain methods that take the composer as an
 * argument, each forwarding to the library. The suppressions and opt-in let it reach internal
 * members such as ComposeUiNode and invalidApplier. xi1 wraps the Composer, and its compose() runs
 * a @Composable function in the caller's composition; the effect, inset and sheet adapters work
 * that way. d91 turns blocks taking xi1 into ComposableLambdas, and the Box helpers supply the
 * pieces for emitting a layout node by hand.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "ClassName", "FunctionName", "UNUSED_PARAMETER")
@file:OptIn(InternalComposeApi::class)

package unnamed

import androidx.activity.*
import androidx.activity.compose.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.internal.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.layout.*
import androidx.compose.ui.node.*
import androidx.compose.ui.platform.*
import kotlin.coroutines.*
import kotlinx.coroutines.*

// R8's names for the Compose runtime, UI and Material3 calls that MainActivity makes in their
// compiled form: each is a thin adapter onto the real library.

/** The Composer. */
class xi1(val composer: Composer) {
    // False means the parameters are unchanged and the group may be skipped with B().
    fun D(parametersChanged: Boolean, flags: Int) = composer.shouldExecute(parametersChanged, flags)
    fun <T> A(local: CompositionLocal<T>) = composer.consume(local)
    // Yields Composer.Empty, the value of xi1.a.a(), when nothing is remembered at this slot yet.
    // The usual step compares against it, computes the value and stores it with L.
    fun f() = composer.rememberedValue()
    fun L(value: Any?) = composer.updateRememberedValue(value)
    // Compares by identity, where U compares with equals.
    fun k(value: Any?) = composer.changedInstance(value)
    fun c(value: Boolean) = composer.changed(value)
    fun U(value: Any?) = composer.changed(value)
    // V and K must pair up on every path through the calling code.
    fun V(key: Int) = composer.startReplaceGroup(key)
    fun K() = composer.endReplaceGroup()
    fun B() = composer.skipToGroupEnd()
    fun H() = composer.currentCompositionLocalMap
    fun u() = composer.applier
    fun r() = composer.startReusableNode()
    // True on the first composition of this node, when l creates it; otherwise J reuses the
    // existing node.
    fun m() = composer.inserting
    fun <T> l(factory: () -> T) = composer.createNode(factory)
    fun J() = composer.useNode()
    fun S() = composer.endNode()

    /** Runs a composable from code that holds this composer. */
    fun <T> compose(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(composer, 1)

    companion object a {
        fun a() = Composer.Empty
    }
}

object jj1 {
    fun j() = isTraceInProgress()
    fun m(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
    fun l() = traceEventEnd()
}

object d91 {
    /**
     * Adapts a block taking xi1 into a ComposableLambda. This form is not remembered, while e
     * remembers its lambda in the composer under key.
     */
    fun c(key: Int, tracked: Boolean, block: (xi1, Int) -> Unit) =
        composableLambdaInstance(key, tracked) { c: Composer, changed: Int -> block(xi1(c), changed) }

    fun e(key: Int, tracked: Boolean, block: (xi1, Int) -> Unit, composer: xi1, changed: Int) =
        composableLambda(composer.composer, key, tracked) { c: Composer, ch: Int -> block(xi1(c), ch) }

    /**
     * The ColumnScope form, for content such as sheet bodies that receive a v51 receiver.
     */
    fun e(key: Int, tracked: Boolean, block: (v51, xi1, Int) -> Unit, composer: xi1, changed: Int) =
        composableLambda(composer.composer, key, tracked) { s: v51, c: Composer, ch: Int -> block(s, xi1(c), ch) }
}

typealias yz1 = CoroutineScope
typealias r03 = EmptyCoroutineContext

object sy2 {
    fun b(key: Any?, effect: (DisposableEffectScope) -> DisposableEffectResult, composer: xi1, changed: Int) =
        composer.compose { DisposableEffect(key, effect) }

    fun f(key: Any?, block: suspend yz1.() -> Unit, composer: xi1, changed: Int) =
        composer.compose { LaunchedEffect(key, block) }

    /**
     * Creates a coroutine scope tied to the composition through the given composer.
     */
    fun m(context: CoroutineContext, composer: xi1) = createCompositionCoroutineScope(context, composer.composer)
}

object ok1 {
    fun d(value: ProvidedValue<*>, content: ComposableLambda, composer: xi1, changed: Int) =
        composer.compose { CompositionLocalProvider(value, content as @Composable () -> Unit) }
}

object f58 {
    /**
     * Read reflectively once, when f58 is first used; getField throws if ProvidedValue has no
     * public field of that name.
     */
    @JvmField
    val i = ProvidedValue::class.java.getField("\$stable").getInt(null)
}

object ug {
    fun h() = LocalContext
}

object m22 {
    fun a(composer: xi1, changed: Int) = composer.compose { isSystemInDarkTheme() }
}

object k81 {
    fun b(activity: ComponentActivity, parent: CompositionContext?, content: ComposableLambda) =
        activity.setContent(parent, content as @Composable () -> Unit)
}

// The inlined Box.
object u96 {
    val a: Modifier = Modifier
}

object xr9 {
    fun f(modifier: Modifier) = modifier.fillMaxSize()
}

object ra {
    object a {
        fun o() = Alignment.TopStart
    }
}

object vi0 {
    /**
     * Gets Box's measure policy for this alignment and propagateMinConstraints.
     */
    fun h(alignment: Alignment, propagateMinConstraints: Boolean) =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

object wi1 {
    /**
     * Resolves composed modifiers against the composer before they are set on the node.
     */
    fun f(composer: xi1, modifier: Modifier) = composer.composer.materialize(modifier)
}

object mg1 {
    fun b(composer: xi1, changed: Int) = composer.composer.compositeKeyHashCode
    fun d() = invalidApplier()
}

object ndb {
    /**
     * With the Updater, set runs its block only when inserting or when the value differs from the
     * one remembered, while reconcile runs its block on every pass.
     */
    fun b(composer: xi1) = Updater<Any>(composer.composer)
    fun <V> e(updater: Updater<Any>, value: V, block: Any.(V) -> Unit) = updater.set(value, block)
    fun d(updater: Updater<Any>, block: Any.() -> Unit) = updater.reconcile(block)
}

// ComposeUiNode is internal to compose ui: its setters are passed on as setters of Any.
object zh1 {
    object b {
        /**
         * The casts change only the declared receiver type; each setter still expects a
         * ComposeUiNode at run time.
         */
        fun k() = ComposeUiNode.Constructor as () -> Any
        fun m() = ComposeUiNode.SetMeasurePolicy as Any.(MeasurePolicy) -> Unit
        fun o() = ComposeUiNode.SetResolvedCompositionLocals as Any.(CompositionLocalMap) -> Unit
        fun l() = ComposeUiNode.SetCompositeKeyHash as Any.(Int) -> Unit

        // ApplyOnDeactivatedNodeAssertion came with compose ui 1.10; ui 1.9 has nothing to apply.
        fun j(): Any.() -> Unit = {}
        fun n() = ComposeUiNode.SetModifier as Any.(Modifier) -> Unit
    }
}

object zpb {
    val a = WindowInsets.Companion
}

object irb {
    /**
     * systemBars is composable, so it is read inside the caller's composition.
     */
    fun c(insets: WindowInsets.Companion, composer: xi1, changed: Int) = composer.compose { insets.systemBars }
}

object lqb {
    fun c(insets: WindowInsets, composer: xi1, changed: Int) = composer.compose { insets.asPaddingValues() }
}

// Material3 sheets.
typealias io9 = SheetValue
typealias v51 = ColumnScope

object ai0 {
    /**
     * The default mask is not consulted: all three arguments reach the library as given.
     */
    fun b(initialValue: io9, confirmValueChange: (io9) -> Boolean, skipHiddenState: Boolean, composer: xi1, changed: Int, default: Int) =
        composer.compose { rememberStandardBottomSheetState(initialValue, confirmValueChange, skipHiddenState) }
}

object k96 {
    /**
     * A null confirmValueChange becomes one that accepts every change.
     */
    fun v(skipPartiallyExpanded: Boolean, confirmValueChange: ((io9) -> Boolean)?, composer: xi1, changed: Int, default: Int) =
        composer.compose { rememberModalBottomSheetState(skipPartiallyExpanded, confirmValueChange ?: { true }) }

    /** ModalBottomSheet; the arguments that `default` marks as defaults are left to the library. */
    fun l(
        onDismissRequest: () -> Unit, modifier: Modifier?, sheetState: SheetState, sheetMaxWidth: Float,
        sheetGesturesEnabled: Boolean, shape: Shape?, containerColor: Long, contentColor: Long, tonalElevation: Float,
        scrimColor: Long, dragHandle: (@Composable () -> Unit)?, contentWindowInsets: Any?, properties: Any?,
        content: ComposableLambda, composer: xi1, changed: Int, changed1: Int, default: Int,
    ) = composer.compose {
        // A plain cast would check the arity of a Kotlin lambda, which a ComposableLambda is not.
        fun <T> Any.asContent() = this as T
        // Only onDismissRequest, sheetState, dragHandle and content reach ModalBottomSheet.
        // Modifier, width, gestures, shape, colors, elevation, scrim, insets and properties are
        // ignored whatever default holds.
        ModalBottomSheet(onDismissRequest, sheetState = sheetState, dragHandle = dragHandle, content = content.asContent())
    }
}
