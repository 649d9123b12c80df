/*
 * Reads typed values from the Firebase Remote Config singleton on every call, with no caching, so
 * callers see whatever RalnolorApplication's setup has activated so far, or the defaults before
 * that. Keys found nowhere yield the library's static defaults.
 */
package br.com.ralnolor

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object RemoteConfigValues {
@JvmStatic
fun isPlacesUpdateEnabled(): Boolean =
    Firebase.remoteConfig.getBoolean("places_update_is_enabled")

@JvmStatic
fun getPlacesUpdateIntervalDays(): Int =
    Firebase.remoteConfig.getLong("places_update_interval_days").toInt()

@JvmStatic
fun getMapsApiKey(): String =
    Firebase.remoteConfig.getString("maps_api")

@JvmStatic
fun getRatingDialogShowtimeMillis(): Long =
    Firebase.remoteConfig.getLong("rating_dialog_showtime_millis")

@JvmStatic
fun getPremiumHeaderShowtimeMillis(): Long =
    Firebase.remoteConfig.getLong("premium_header_showtime_millis")

@JvmStatic
fun getIncomeMaxFreeEntries(): Int =
    Firebase.remoteConfig.getLong("income_max_free_entries").toInt()

@JvmStatic
fun getPlayStoreUrl(): String =
    Firebase.remoteConfig.getString("play_store_url")

@JvmStatic
fun getTwitterUrl(): String =
    Firebase.remoteConfig.getString("twitter_url")

@JvmStatic
fun getInstagramUrl(): String =
    Firebase.remoteConfig.getString("instagram_url")

@JvmStatic
fun getPrivacyPolicyUrl(): String =
    Firebase.remoteConfig.getString("privacy_policy_url")

@JvmStatic
fun getEmailContact(): String =
    Firebase.remoteConfig.getString("email_contact")
}
