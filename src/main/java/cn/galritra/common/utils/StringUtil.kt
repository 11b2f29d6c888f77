/*
 * String helpers for joining, hashing, hex conversion, byte and width counting, digit extraction
 * and URL checks, gathered in one stateless object so every call is independent. The join
 * overloads form two chains: the collection forms pass an iterator to the iterator forms, and the
 * whole-array forms pass the full index range to the ranged array forms. getWordCount and
 * getSubWord share the isAscii width rule, and the digest methods encode text through getBytes
 * first.
 */
package cn.galritra.common.utils

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

object StringUtil {
    fun join(array: Array<*>?, separator: Char): String? {
        if (array == null) {
            return null
        }
        return join(array, separator, 0, array.size)
    }

    /**
     * Joins the elements with indices startIndex to endIndex minus one, and writes a null element
     * as nothing. Example: [a, null, c] with ',' gives "a,,c".
     */
    fun join(array: Array<*>?, separator: Char, startIndex: Int, endIndex: Int): String? {
        if (array == null) {
            return null
        }
        val bufSize = (endIndex - startIndex)
        if (bufSize <= 0) {
            return ""
        }
        // The buffer size is a guess taken from the first element's length, plus one for the
        // separator, or 16 when that element is null. For example, 3 elements whose first is "ab"
        // reserve 3*3=9 chars; this only sizes the buffer and does not change the result.
        var avgStrLen = if (array[startIndex] == null) 16 else array[startIndex].toString().length
        avgStrLen++
        val buf = StringBuilder(bufSize * avgStrLen)
        for (i in startIndex until endIndex) {
            if (i > startIndex) {
                buf.append(separator)
            }
            if (array[i] != null) {
                buf.append(array[i])
            }
        }
        return buf.toString()
    }

    @JvmOverloads
    fun join(array: Array<*>?, separator: String? = null): String? {
        if (array == null) {
            return null
        }
        return join(array, separator, 0, array.size)
    }

    fun join(array: Array<*>?, separator: String?, startIndex: Int, endIndex: Int): String? {
        var separator = separator
        if (array == null) {
            return null
        }
        if (separator == null) {
            separator = ""
        }
        val bufSize = (endIndex - startIndex)
        if (bufSize <= 0) {
            return ""
        }
        // The capacity guess adds the separator's full length rather than one character.
        val avgStrLen = ((if (array[startIndex] == null) 16 else array[startIndex].toString().length)
                + separator.length)
        val buf = StringBuilder(bufSize * avgStrLen)
        for (i in startIndex until endIndex) {
            if (i > startIndex) {
                buf.append(separator)
            }
            if (array[i] != null) {
                buf.append(array[i])
            }
        }
        return buf.toString()
    }

    /**
     * A lone element goes through Objects.toString, so a single null yields the text "null". Among
     * two or more elements, a null adds nothing between the separators.
     */
    fun join(iterator: Iterator<*>?, separator: Char): String? {

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null
        }
        if (!iterator.hasNext()) {
            return ""
        }
        val first = iterator.next()
        if (!iterator.hasNext()) {
            return Objects.toString(first)
        }

        // two or more elements
        val buf = StringBuilder(256) // Java default is 16
        if (first != null) {
            buf.append(first)
        }
        while (iterator.hasNext()) {
            buf.append(separator)
            val obj = iterator.next()
            if (obj != null) {
                buf.append(obj)
            }
        }
        return buf.toString()
    }

    fun join(iterator: Iterator<*>?, separator: String?): String? {

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null
        }
        if (!iterator.hasNext()) {
            return ""
        }
        val first = iterator.next()
        if (!iterator.hasNext()) {
            return Objects.toString(first)
        }

        // two or more elements
        val buf = StringBuilder(256) // Java default is 16
        if (first != null) {
            buf.append(first)
        }
        while (iterator.hasNext()) {
            // A null separator joins the elements with nothing between them.
            separator?.let { buf.append(separator) }
            val obj = iterator.next()
            if (obj != null) {
                buf.append(obj)
            }
        }
        return buf.toString()
    }

    fun join(collection: Collection<*>?, separator: Char): String? {
        if (collection == null) {
            return null
        }
        return join(collection.iterator(), separator)
    }

    fun join(collection: Collection<*>?, separator: String?): String? {
        if (collection == null) {
            return null
        }
        return join(collection.iterator(), separator)
    }

    /**
     * Draws len characters from the 62 letters and digits with java.util.Random, so a len of zero
     * or less gives "".
     */
    fun generateRandomString(len: Int): String {
        val nonce = Random()
        val builder = StringBuilder()
        val ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        for (i in 0 until len) {
            builder.append(ch[nonce.nextInt(ch.length)])
        }
        return builder.toString()
    }

    /**
     * Counts bytes rather than chars, for example "a中" is 1+3=4, and an empty string gives 0.
     */
    fun getStringUTF8Length(str: String): Int {
        var size = 0
        if (!TextUtils.isEmpty(str)) {
            try {
                val mbs = str.toByteArray(charset("UTF-8"))
                size = mbs.size
            } catch (e: UnsupportedEncodingException) {
            }
        }
        return size
    }

    /**
     * Imitates a contains search as done in some database operations
     *
     * @param searchableString The string to be searched
     * @param restriction The search restrictions
     */
    fun contains(searchableString: String, restriction: String): Boolean {
        // Tests whether restriction's characters appear in searchableString in order, with gaps
        // allowed. Example: "abc" in "aXbXc" is true, but "cb" in "abc" is false because the scan
        // never moves back.
        var matches = 0
        var si = 0
        while (matches < restriction.length && si < searchableString.length) {
            if (restriction[matches] == searchableString[si++]) {
                matches++
            }
        }
        return matches == restriction.length
    }

    fun getHexString(b: ByteArray): String {
        var result = ""
        for (i in b.indices) {
            // Adding 256 forces three hex digits so substring(1) keeps two with a leading zero.
            // Example: 0x0a gives 266, which is "10a", which becomes "0a".
            result += ((b[i].toInt() and 0xff) + 256).toString(16).substring(1)
        }
        return result
    }

    /**
     * Each pair of hex characters becomes one byte, high nibble first, so the input must have even
     * length because every step reads s[i+1]. Example: "0aff" gives {0x0a, 0xff}.
     */
    fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(s[i], 16) shl 4)
                    + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    fun stringToInt(src: String, defaultValue: Int): Int {
        var value = defaultValue
        try {
            // toInt (NumberExt) gives null on non-integer text, which leaves defaultValue in place.
            value = src.toInt() ?: defaultValue
        } catch (e: NumberFormatException) {
        }
        return value
    }

    /**
     * String取md5摘要得到String
     * @param pInput 输入的String
     */
    fun getMd5Digest(pInput: String): String {
        val md5: MessageDigest
        return try {
            md5 = MessageDigest.getInstance("MD5")
            md5.update(getBytes(pInput))
            // Signum 1 makes the digest a non-negative number, and %032X pads it with zeros to 32
            // uppercase hex digits, so leading zero bytes are kept.
            val bigInt = BigInteger(1, md5.digest())
            String.format("%1\$032X", bigInt)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    fun getBytes(s: String): ByteArray {
        try {
            return s.toByteArray(Charset.forName("UTF-8"))
        } catch (ex: UnsupportedEncodingException) {
            return s.toByteArray(Charsets.UTF_8)
        }
    }

    fun toLongArray(arrList: MutableList<Long>): LongArray {
        val lis = LongArray(arrList.size)
        for (i in 0 until arrList.size) {
            lis[i] = arrList[i]
        }
        return lis
    }

    fun toIntArray(l: MutableList<Int>): IntArray {
        val result = IntArray(l.size)
        for (i in 0 until l.size) {
            result[i] = l[i]
        }
        return result
    }

    /**
     * String取SHA1摘要得到String
     * @param pInput 输入的String
     */
    fun getSHA1Digest(pInput: String): String {
        val SHA1: MessageDigest
        return try {
            SHA1 = MessageDigest.getInstance("SHA1")
            SHA1.update(getBytes(pInput))
            val bigInt = BigInteger(1, SHA1.digest())
            // SHA-1 gives 20 bytes, so the value is padded to 40 hex digits. The lowercase variant
            // below differs only by using %x.
            String.format("%1\$040X", bigInt)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    fun getSHA1DigestInLowerCase(pInput: String): String {
        val SHA1: MessageDigest
        return try {
            SHA1 = MessageDigest.getInstance("SHA1")
            SHA1.update(getBytes(pInput))
            val bigInt = BigInteger(1, SHA1.digest())
            String.format("%1\$040x", bigInt)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * 获取编码为GBK中字节长度
     *
     * @param str String
     * @return int
     */
    fun getWordCount(str: String): Int {
        // Counts width rather than length: code points below 256 count 1 and others count 2. For
        // example, "ab中" gives 4.
        val toplimitedlength = str.length
        var counter = 0
        var i = 0
        while (i < toplimitedlength) {
            if (isAscii(str, i)) {
                counter++
            } else {
                counter += 2
            }
            i++
        }
        return counter
    }

    /**
     * Cuts str at the last char that still fits in a width of length, using the same 1 or 2 rule
     * as getWordCount. For "ab中", a length of 3 gives "ab" because 中 would push the count to 4,
     * and a length of 4 gives "ab中". When the whole string fits, str comes back unchanged.
     */
    fun getSubWord(str: String, length: Int): String {
        val toplimitedlength = str.length
        var counter = 0
        var i = 0
        while (i < toplimitedlength) {
            if (isAscii(str, i)) {
                counter++
            } else {
                counter += 2
            }
            if (counter == length) {
                return str.substring(0, i + 1)
            } else if (counter > length) {
                return str.substring(0, i)
            }
            i++
        }
        return str
    }

    fun isAscii(str: String?, index: Int): Boolean {
        return isAscii(Character.codePointAt(str, index))
    }

    fun isAscii(code: Int): Boolean {
        // Treats every code point below 256 as single-width, which includes Latin-1 as well as
        // 7-bit ASCII.
        return code >= 0 && code < 256
    }

    @JvmStatic
    fun isBlank(cs: CharSequence?): Boolean {
        var strLen = 0
        // A null or empty sequence counts as blank, and otherwise the sequence is blank only when
        // every char is whitespace.
        return if (cs == null || cs.length.also { strLen = it } == 0) {
            true
        } else {
            for (i in 0 until strLen) {
                if (!Character.isWhitespace(cs[i])) {
                    return false
                }
            }
            true
        }
    }

    @JvmStatic
    fun isNotBlank(str: String?): Boolean {
        return !isBlank(str)
    }

    fun getNonNullString(text: String?): String {
        return text ?: ""
    }

    /**
     * 获取字符串中的数字
     */
    fun getNumFromString(str: String?): String {
        str ?: return ""
        if (str.isNullOrEmpty()) {
            return ""
        }
        // Deletes every non-digit, so "a1b-2" gives "12".
        val matcher: Matcher = Pattern.compile("[^0-9]").matcher(str)
        return matcher.replaceAll("").trim { it <= ' ' }
    }

    fun isUrlEffective(url: String?): Boolean {
        try {
            val u = URL(url)
            // Rebuilding the URL through the multi-argument URI constructor quotes illegal
            // characters in the path and query, and a syntax failure there reports false. A null
            // url or an unknown protocol fails in the URL constructor and also gives false.
            val uri = URI(u.protocol, u.host, u.path, u.query, null)
            if (uri.scheme != null) {
                return true
            }
        } catch (ex: MalformedURLException) {
            return false
        } catch (ex: URISyntaxException) {
            return false
        }
        return false
    }
}
