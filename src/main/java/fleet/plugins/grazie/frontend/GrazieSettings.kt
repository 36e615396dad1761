/*
 * Declares two frontend settings, a daemon on/off flag defaulting to false and a checking delay
 * defaulting to 500, both limited to the LOCAL settings location, and exposes typed getters that
 * query them again on every read.
 */
package fleet.plugins.grazie.frontend

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.queryFrontendSettings
import fleet.util.enumSetOf
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.builtins.serializer

object GrazieSettings {

  object Keys {
    val EnableDaemon: SettingsKey<Boolean> =
      SettingsKey("grazie.daemon.enable", false, Boolean.serializer(), false,
                  availableLocations = enumSetOf(SettingsLocation.LOCAL))

    /**
     * Stored as a raw Long count of milliseconds; daemonCheckingDelay converts it, so the default
     * 500 becomes a 500 ms Duration.
     */
    val DaemonCheckingDelay: SettingsKey<Long> =
      SettingsKey("grazie.daemon.checking.delay", 500L, Long.serializer(), false,
                  availableLocations = enumSetOf(SettingsLocation.LOCAL))
  }

  /**
   * A custom getter, so each access reads the current setting instead of a cached value.
   */
  val isDaemonEnabled: Boolean get() = queryFrontendSettings(Keys.EnableDaemon)

  val daemonCheckingDelay: Duration get() = queryFrontendSettings(Keys.DaemonCheckingDelay).toDuration(DurationUnit.MILLISECONDS)
}
