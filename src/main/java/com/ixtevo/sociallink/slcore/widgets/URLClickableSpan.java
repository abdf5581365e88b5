/*
 * A clickable span that does nothing on click and draws its text without an underline.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

@SuppressLint("ParcelCreator")
public class URLClickableSpan extends ClickableSpan
{
    @Override
    public void onClick(View widget)
    {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
        super.updateDrawState(paint);
        // The super call turns underlining on, so it is cleared again afterwards, leaving only the
        // link color.
        paint.setUnderlineText(false);
    }
}
