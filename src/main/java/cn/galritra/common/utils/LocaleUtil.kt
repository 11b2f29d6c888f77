/*
 * Reads the JVM default Locale and turns it into tag strings such as "en_us", plus boolean checks
 * for particular countries and languages. Every member queries Locale.getDefault() afresh, so
 * results follow locale changes with nothing cached, and an empty language falls back to
 * Chinese/China values.
 */
package cn.galritra.common.utils

import android.text.TextUtils
import java.util.Locale

object LocaleUtil {
    private const val COUNTRY_LNGUAGE_CN = "zh"

    const val PROFILE_KEY_FOR_LOCALE = "locale"

    const val COUNTRY_CODE_TR = "tr"

    const val COUNTRY_CODE_KR = "kr"

    @JvmStatic
    fun getCurrentLocale(): String = getCurrentLocale(true, false)

    fun getCurrentLocalNewISOCodes(): String = getCurrentLocale(true, true)

    fun getCurrentRegion(): String = Locale.getDefault().country.lowercase(Locale.US)

    /**
     * Returns the country as Locale reports it, or "CN" when the language or the country is empty;
     * e.g. a locale with language "fr" and no country gives "CN".
     */
    fun getCurrentCountyCode(): String {
        val locale = Locale.getDefault()
        val language: String = locale.language
        if (TextUtils.isEmpty(language)) return "CN"
        val country: String = locale.country
        return if (!TextUtils.isEmpty(country)) country else "CN"
    }

    /**
     * Builds the language plus an optional "_country"; language "iw" with country "IL" and
     * newISOCodes true gives "he_il", or "he_IL" when countryLowerCase is false.
     */
    fun getCurrentLocale(countryLowerCase: Boolean = true, newISOCodes: Boolean = false): String {
        val locale = Locale.getDefault()
        val language = locale.language
        if (TextUtils.isEmpty(language)) return if (countryLowerCase) "zh_cn" else "zh_CN"
        val country = locale.country
        var ret = language.lowercase(Locale.ROOT)
        if (TextUtils.isEmpty(country)) {
            if (newISOCodes) {
                ret = convertNewISOCodes(ret)
            }
        } else {
            if (newISOCodes) {
                ret = convertNewISOCodes(ret)
            }
            ret += "_" + (if (countryLowerCase) country.lowercase(Locale.ROOT) else country.uppercase(Locale.ROOT))
        }
        return ret
    }

    private fun convertNewISOCodes(language: String): String {
        return when (language) {
            "iw" -> "he"
            "in" -> "id"
            "ji" -> "yi"
            else -> language
        }
    }

    val isTR: Boolean
        get() = isSameCountry(COUNTRY_CODE_TR)

    /**
     * Compares case-insensitively, so "cn" matches the "CN" fallback of getCurrentCountyCode.
     */
    fun isSameCountry(country: String): Boolean {
        return country.equals(getCurrentCountyCode(), true)
    }

    fun isSameLanguage(language: String): Boolean {
        return language.equals(Locale.getDefault().language, true)
    }

    @JvmStatic
    val isCN: Boolean
        get() {
            // Matches any locale whose language starts with "zh", including zh_TW, and also the
            // empty-language fallback "zh_cn".
            val currentLocale = getCurrentLocale()
            return currentLocale.lowercase(Locale.ROOT).startsWith(COUNTRY_LNGUAGE_CN)
        }

    val isChinese : Boolean get() = isSimplifiedChinese || isTraditionalChinese

    val isSimplifiedChinese : Boolean get() = isSameCountry("cn") && isSameLanguage(COUNTRY_LNGUAGE_CN)

    /**
     * Locale equality needs language zh, country TW and no script or variant, so a zh_Hant_TW
     * locale does not match.
     */
    private val isTraditionalChinese : Boolean get() = Locale.TRADITIONAL_CHINESE == Locale.getDefault()

}
