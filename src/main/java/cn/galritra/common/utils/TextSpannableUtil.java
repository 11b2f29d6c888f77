/*
 * Builds typeface-styled spannable text and places a drawable on one side of a TextView. The
 * resource-id overload loads the font only on API 26 and above, where Resources.getFont exists,
 * and otherwise keeps Typeface.DEFAULT. Both spannable overloads end in
 * TextUtil.getSpannableWithTypeface with null as the fourth argument.
 */
package cn.galritra.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class TextSpannableUtil {

    /**
     * These map to the left, top, right and bottom slots in that order; any unlisted value falls
     * to the default branch and uses the left slot, as POSITION_START does.
     */
    public static final int POSITION_START = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_END = 2;
    public static final int POSITION_BOTTOM = 3;

    public static SpannableStringBuilder getSpannableWithTypeface(Context context, float relativeSize, String text, int typeFaceResId, String... words) {
        Typeface typeface = Typeface.DEFAULT;
        if (Build.VERSION.SDK_INT >= 26) {
            // A font id that does not exist makes getFont throw Resources.NotFoundException.
            typeface = context.getResources().getFont(typeFaceResId);
        }
        return getSpannableWithTypeface(typeface, context, relativeSize, text, words);
    }

    public static SpannableStringBuilder getSpannableWithTypeface(Typeface typeface, Context context, float relativeSize, String text, String... words) {
        return TextUtil.getSpannableWithTypeface(typeface, context, relativeSize, null, text, words);
    }

    public static void setCompoundDrawables(Context context, TextView textView, int drawableResId, int position) {
        Drawable drawable = context.getDrawable(drawableResId);
        switch (position) {
            case POSITION_TOP:
                // IntrinsicBounds sizes the drawable from its own width and height; the three null
                // arguments clear any drawables already in the other slots.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case POSITION_END:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case POSITION_BOTTOM:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
        }
    }

    public static void setCompoundDrawables(Context context, TextView textView, int drawableResId) {
        setCompoundDrawables(context, textView, drawableResId, POSITION_START);
    }
}
