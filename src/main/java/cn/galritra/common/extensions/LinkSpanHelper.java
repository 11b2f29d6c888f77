/*
 * Parses HTML into a Spannable and replaces every link span with a subclass that draws in a fixed
 * color without underline and sends clicks to a listener instead of opening the URL.
 * adaptLinkStyleAndAction does the parse and the swap once. UrlSpanNoUnderline then applies the
 * style on each draw and forwards each click.
 */
package cn.galritra.common.extensions;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class LinkSpanHelper {

    public static Spannable adaptLinkStyleAndAction(Context context, String html, Integer colorRes, OnSpanLinkClickListener linkClickListener) {
        Spannable fragService = (Spannable) Html.fromHtml(html);
        // colorRes is unboxed here, so a null colorRes throws; the color is resolved once and
        // shared by all links.
        final int linkColor = context.getResources().getColor(colorRes);
        final int length = fragService.length();
        URLSpan[] spans = fragService.getSpans(0, length, URLSpan.class);
        for (URLSpan urlSpan : spans) {
            // Start, end and flags must be read before removeSpan, since a removed span no longer reports
            // its range.
            int start = fragService.getSpanStart(urlSpan);
            int end = fragService.getSpanEnd(urlSpan);
            int flags = fragService.getSpanFlags(urlSpan);
            fragService.removeSpan(urlSpan);
            // The new span keeps the original URL, range and flags, so only the drawing and the
            // click handling change.
            fragService.setSpan(new UrlSpanNoUnderline(urlSpan.getURL(), linkClickListener, linkColor), start, end, flags);
        }
        return fragService;
    }

    public static class UrlSpanNoUnderline extends URLSpan {
        private final OnSpanLinkClickListener linkClickListener;

        private final int linkColor;

        public UrlSpanNoUnderline(String url, OnSpanLinkClickListener linkClickListener, int linkColor) {
            super(url);
            this.linkClickListener = linkClickListener;
            this.linkColor = linkColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link color and turns the underline on first, so both must be
            // overridden afterwards for the fixed color and no underline to win.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(linkColor);
        }

        @Override
        public void onClick(View widget) {
            // The listener is called without a check, so a null listener throws on click.
            linkClickListener.onLinkClicked(widget, getURL());
        }
    }

    public interface OnSpanLinkClickListener{
        void onLinkClicked(View widget, String url);
    }
}
