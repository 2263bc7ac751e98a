package com.github.jaltavo

import android.app.*
import android.content.*
import android.graphics.*
import android.os.*
import android.view.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import com.github.jaltavo.service.*
import java.io.*
import java.time.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Android system's part under Robolectric: creates PlayerService for bindService,
 * launches activities, lets them settle, and reads, clicks or draws what they show.
 */
object Host {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun startService() = Robolectric.buildService(PlayerService::class.java).create().also {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), it.get().onBind(null))
    }

    fun launch(intent: Intent = Intent()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }

    /** Runs the main looper, in steps of fake time, until [done] holds or [limitMs] have passed. */
    fun settle(limitMs: Int = 2000, done: () -> Boolean = { false }): Boolean {
        repeat(limitMs / 50) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        return done()
    }

    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun nodes(merged: Boolean) = windows().flatMap(::views).filterIsInstance<ViewRootForTest>().flatMap {
        nodes(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The texts on screen, in every window. */
    fun texts() = nodes(false).flatMap { it.texts() }

    /** Clicks what shows [text], as a person would. */
    fun click(text: String) {
        nodes(true).first { SemanticsActions.OnClick in it.config && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
        settle(1000)
    }

    /** Dismisses the modal sheet, as a swipe down would. */
    fun dismiss() {
        nodes(true).first { SemanticsActions.Dismiss in it.config }.config[SemanticsActions.Dismiss].action!!()
        settle(1000)
    }

    /** Whether the player sheet is expanded: its drag handle then offers to collapse it. */
    fun sheetExpanded() = nodes(true).any { SemanticsActions.Collapse in it.config }

    /** Draws every window, bottom first, into a PNG. */
    fun png(file: File) {
        val bitmap = windows().first().let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) }
        windows().forEach { it.draw(Canvas(bitmap)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
