// Stand-in for the host editor's settings keys.
package fleet.common.settings

import kotlinx.serialization.KSerializer

enum class SettingsLocation { LOCAL }

class SettingsKey<T>(val key: String, val defaultValue: T, val serializer: KSerializer<T>, flag: Boolean,
                     availableLocations: Set<SettingsLocation>)
