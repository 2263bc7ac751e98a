/*
 * Shows the settings screens in one Compose activity and binds PlayerService so the sleep timer
 * page can reach its binder. onCreate binds the service before setting content. The binder arrives
 * later through the connection and lives in Compose state until onDestroy unbinds. A saved screen
 * string chooses the main list, the about page or the sleep timer page, and the main list's
 * buttons switch it in place.
 */
package com.github.jaltavo

import android.content.*
import android.os.*
import android.preference.*
import androidx.activity.*
import androidx.activity.compose.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.selection.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.*
import com.github.jaltavo.service.*
import com.github.jaltavo.ui.*
import unnamed.*

/** The settings: theme, about, and the sleep timer. SCREEN_ID opens "settings_about" or "settings_sleep_timer". */
class SettingsActivity : ComponentActivity() {
    // Compose state, so content recomposes when the binder arrives; it is null before connection
    // and after disconnection.
    private var playerService by mutableStateOf<PlayerService.Binder?>(null)
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type gives null, which leaves the sleep timer buttons inert.
            playerService = service as? PlayerService.Binder
        }

        override fun onServiceDisconnected(name: ComponentName) {
            playerService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, PlayerService::class.java), connection, BIND_AUTO_CREATE)
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    // Starts from the SCREEN_ID extra, or "settings" without one, and survives
                    // recreation; any unknown value falls to the main list.
                    var screen by rememberSaveable { mutableStateOf(intent.getStringExtra("SCREEN_ID") ?: "settings") }
                    Column(Modifier.systemBarsPadding().padding(16.dp)) {
                        when (screen) {
                            "settings_about" -> AboutContent()
                            "settings_sleep_timer" -> SleepTimerPage()
                            else -> {
                                ThemeChoice()
                                TextButton({ screen = "settings_sleep_timer" }) { Text("Sleep timer") }
                                TextButton({ screen = "settings_about" }) { Text("About") }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        unbindService(connection)
        super.onDestroy()
    }

    @Composable
    private fun ThemeChoice() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Read from preferences only on first composition; a missing preference shows System as
        // chosen.
        var theme by rememberSaveable { mutableStateOf(preferences.getString("appTheme", null) ?: zt.System.name) }
        Text("Theme", style = MaterialTheme.typography.titleMedium)
        for (choice in zt.entries) {
            val select = {
                theme = choice.name
                preferences.edit().putString("appTheme", choice.name).apply()
            }
            // The whole row is selectable and the radio button has no click handler, so a click
            // anywhere on the row selects that theme.
            Row(Modifier.selectable(theme == choice.name, onClick = select), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(theme == choice.name, null)
                Text(choice.name)
            }
        }
    }

    @Composable
    private fun SleepTimerPage() {
        var minutes by rememberSaveable { mutableStateOf<Int?>(null) }
        Text("Sleep timer", style = MaterialTheme.typography.titleMedium)
        Text(minutes?.let { "Pauses in $it minutes" } ?: "Off")
        for (choice in listOf(15, 30, 60)) {
            // While the service is not yet bound the click does nothing and the label stays.
            // Choosing 15 posts a pause 15 × 60,000 = 900,000 ms later, replacing any earlier
            // timer.
            TextButton({ playerService?.let { it.startSleepTimer(choice); minutes = choice } }) { Text("$choice minutes") }
        }
        TextButton({ playerService?.let { it.cancelSleepTimer(); minutes = null } }) { Text("Cancel timer") }
    }
}
