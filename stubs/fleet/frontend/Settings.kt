// Stand-in for the host editor's settings: a system property named by the key, else its default.
package fleet.frontend.settings

import fleet.common.settings.SettingsKey
import kotlinx.serialization.json.Json

fun <T> queryFrontendSettings(key: SettingsKey<T>): T =
  System.getProperty(key.key)?.let { Json.decodeFromString(key.serializer, it) } ?: key.defaultValue
