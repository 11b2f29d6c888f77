package cn.galritra.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

public class TextUtil {

    /**
     * text with every occurrence of each word set in typeface at relativeSize, and in color when
     * it is not null.
     */
    public static SpannableStringBuilder getSpannableWithTypeface(Typeface typeface, Context context, float relativeSize,
                                                                  Integer color, String text, String... words) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String word : words) {
            if (word == null || word.isEmpty()) continue;
            for (int start = text.indexOf(word); start >= 0; start = text.indexOf(word, start + word.length())) {
                int end = start + word.length();
                builder.setSpan(new TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (color != null) {
                    builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
