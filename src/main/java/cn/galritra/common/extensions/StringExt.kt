/*
 * Turns HTML text into a spannable whose links report clicks to a callback, and cuts strings to a
 * byte budget. clickSpannable parses the HTML, then hands each URLSpan in order to
 * setLinkClickable, which swaps it for a bold, underlined ClickableSpan over the same range.
 * subStringByByte works apart from these, adding each char's encoded size until the limit is
 * passed.
 */
package cn.galritra.common.extensions

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View

import androidx.lifecycle.MutableLiveData

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.getColor

import java.nio.charset.Charset

import kotlin.text.Charsets

fun String.toLiveData() = MutableLiveData(this)

fun String.clickSpannable(
    titles: Array<String?>? = null,
    highColorId: Int = -1,
    textSize: Int = -1,
    onClickListener: ((title: String?, url: String?) -> Unit)? = null,
): CharSequence {
    val linkTextSpan = Html.fromHtml(this)
    val builder = SpannableStringBuilder(linkTextSpan)
    var index = 0
    // titles is matched to links by position: the Nth URLSpan gets titles[N] as its title, or null
    // when titles is null or shorter.
    builder.getSpans(0, linkTextSpan.length, URLSpan::class.java)?.forEach {
        val url = titles?.getOrNull(index)
        setLinkClickable(builder, it, url, highColorId, onClickListener)
        index++
    }
    return builder
}

private fun setLinkClickable(
    builder: SpannableStringBuilder, urlSpan: URLSpan?, title: String?,
    highColorId: Int, listener: ((title: String?, url: String?) -> Unit)?
) {
    // Start and end are read before removeSpan, because a span that is no longer attached reports
    // -1 for both.
    val start: Int = builder.getSpanStart(urlSpan)
    val end: Int = builder.getSpanEnd(urlSpan)
    urlSpan?.let { builder.removeSpan(it) }
    val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    val spanClick: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (!urlSpan?.url.isNullOrEmpty()) {
                listener?.invoke(title, urlSpan!!.url)
            } else {
                Logger.i("url is empty or null")
            }

        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // -1 keeps the paint's default link color.
            if (highColorId != -1) {
                ds.color = highColorId.getColor()
            }
            ds.isUnderlineText = true
        }
    }
    val fontSpan = StyleSpan(Typeface.BOLD)

    builder.setSpan(spanClick, start, end, flags)
    builder.setSpan(fontSpan, start, end, flags)
}

/**
 * 按字节长度获取字符串
 * @param bytCounts 字节数
 * @param charset Charset
 */
fun String?.subStringByByte(bytCounts: Int, charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    var selectedBytes = 0
    // Each UTF-16 char is encoded on its own, so the running total grows one char at a time; e.g.
    // "ab" with bytCounts 1 in UTF-8 reaches 2 at 'b' and returns "a".
    repeat(this.length) {
        val str = substring(it, it + 1)
        selectedBytes += str.toByteArray(charset).size
        if (selectedBytes > bytCounts) {
            return if (str.toCharArray()[0].code in 0xDB00 until 0xDFFF) {  // surrogate half: drop the pair
                substring(0, Math.max(0, it - 1))
            } else {
                substring(0, it)
            }
        }
    }

    // Reached only when the whole string fits within bytCounts.
    return this
}

fun String.spannable(highColorId: Int, textSize: Int) {
}
