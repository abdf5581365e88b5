/*
 * Base for tab fragments. Subclasses must supply an icon and reselection behaviour, and may
 * override onSelected, getHeader and getSubHeader, whose defaults are a no-op, the title_header
 * layout showing the given title, and null. closeKeyboard hides the soft keyboard for a view's
 * window.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;

import timber.log.Timber;

public abstract class MainTabFragment extends BaseFragment {
    public void onSelected()
    {

    }

    public View getHeader(Context context, String title) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.title_header, null);
        TextView titleView = ((TextView) headerView.findViewById(R.id.title));

        titleView.setText(title);

        return headerView;
    }

    public View getSubHeader(Context context){
        return null;
    }

    abstract public int getIconDrawableResourceId();

    abstract  public void onReselected();

    public void closeKeyboard(View view) {
        // Does nothing while detached, since there is no context from which to get the input
        // method service.
        if (getContext() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Timber.v("programmatically closed keyboard");
        }
    }
}
