/*
 * Turns web addresses in a TextView's text into links that open inside the app. setupUrlLinks lets
 * Linkify find URLs in one copy of the text and keeps those whose text starts with http, https or
 * www, as judged by isValidUrl. It places a click span over the same range in a second copy, which
 * then replaces the view's text.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.widgets.URLClickableSpan;

public class LinkClickHandler
{

    public static void setupUrlLinks(final TextView textView, UserSessionManager userSessionManager)
    {
        // The link colour comes from the session's branding options, so a UserSessionManager must
        // be supplied; LinkMovementMethod is what lets the spans receive taps.
        textView.setLinkTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

            // This first copy is only scanned for URL positions; it is never set on the view.
            SpannableStringBuilder stripper = new SpannableStringBuilder(textView.getText());
            Linkify.addLinks(stripper, Linkify.WEB_URLS);
            URLSpan[] spans = stripper.getSpans(0, stripper.length(), URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
            for (final URLSpan span : spans)
            {
                int flags = ssb.getSpanFlags(span);
                final int spanStart = stripper.getSpanStart(span);
                final int spanEnd = stripper.getSpanEnd(span);
                try
                {
                    // Ranges are taken from the first copy, which has the same characters as the
                    // view text, so they index both copies. Any exception for one span is
                    // swallowed, and that address stays plain text.
                    CharSequence target = textView.getText().toString().substring(spanStart, spanEnd);
                    if (isValidUrl(target.toString()))
                    {
                        ssb.setSpan(new URLClickableSpan()
                        {
                            @Override
                            public void onClick(View widget)
                            {
                                String url = span.getURL();
                                if (!url.contains("http://") && !url.contains("https://"))
                                    url = "http://" + url;

                                if (span != null && span.getURL() != null)
                                {
                                    textView.getContext().startActivity(WebViewActivity.createIntent(textView.getContext(), url));
                                }
                            }
                        }, spanStart, spanEnd, flags);
                        ssb.removeSpan(span);
                    }
                } catch (Exception ex) { }
            }

            textView.setText(ssb);

    }

    private static boolean isValidUrl(String str){
        if(str == null ||
                str.isEmpty()){
            return false;
        } else {
            String toLower = str.toLowerCase();

            if (toLower.indexOf("http") == 0 ||
                    toLower.indexOf("https") == 0 ||
                    toLower.indexOf("www") == 0){
                return true;
            } else {
                return false;
            }
        }
    }
}
