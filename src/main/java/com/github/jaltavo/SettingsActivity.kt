package com.github.jaltavo

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.jaltavo.service.PlayerService
import com.github.jaltavo.ui.AboutContent
import unnamed.h08
import unnamed.zt

/** The settings: theme, about, and the sleep timer. SCREEN_ID opens "settings_about" or "settings_sleep_timer". */
class SettingsActivity : ComponentActivity() {
    private var playerService by mutableStateOf<PlayerService.Binder?>(null)
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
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
                Surface {
                    var screen by rememberSaveable { mutableStateOf(intent.getStringExtra("SCREEN_ID") ?: "settings") }
                    Column(Modifier.padding(16.dp)) {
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
        val preferences = h08.i(this)
        var theme by rememberSaveable { mutableStateOf(preferences.getString("appTheme", null) ?: zt.System.name) }
        Text("Theme", style = MaterialTheme.typography.titleMedium)
        for (choice in zt.entries) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(theme == choice.name, {
                    theme = choice.name
                    preferences.edit().putString("appTheme", choice.name).apply()
                })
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
            TextButton({ playerService?.startSleepTimer(choice)?.also { minutes = choice } }) { Text("$choice minutes") }
        }
        TextButton({ playerService?.cancelSleepTimer()?.also { minutes = null } }) { Text("Cancel timer") }
    }
}
