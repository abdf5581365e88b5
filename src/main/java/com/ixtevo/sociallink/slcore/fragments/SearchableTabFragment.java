/*
 * Gives a main tab a search box header and passes its text to the subclass's search method. The
 * header is created once, in onAttach or lazily in getSubHeader, and reused after that; selecting
 * or reselecting the tab reapplies branding to it. Every text change runs a search. The editor
 * action closes the keyboard and then searches, and tapping the icon focuses the box and forces
 * the soft keyboard open.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import timber.log.Timber;

/**
 * Sub fragment support for search capable tabs
 */
public abstract class SearchableTabFragment extends MainTabFragment {
    protected View subHeaderSearch;
    protected String searchText = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach creates the header, so later reattachments keep the same view and
        // its listeners.
        if (subHeaderSearch == null) {
            subHeaderSearch = createSubHeader(getContext());
        }
    }

    @Override
    public View getSubHeader(Context context) {
        // Returns null when no header exists yet and the given context is null.
        if (subHeaderSearch == null && context != null) {
            subHeaderSearch = createSubHeader(context);
        }
        return subHeaderSearch;
    }

    @Override
    public void onReselected() {
        applyBrandingToTopbar(subHeaderSearch);
    }

    @Override
    public void onSelected() {
        applyBrandingToTopbar(subHeaderSearch);
    }

    protected abstract void search(String searchText);

    protected void applyBrandingToTopbar(View searchSubHeader) {
        // Null is accepted because onSelected and onReselected pass the field, which can still be
        // unset.
        if (searchSubHeader != null) {
            WidgetUtils.applyBrandingToToolbar(
                    searchSubHeader,
                    (EditText) searchSubHeader.findViewById(R.id.search_text),
                    (ImageView) searchSubHeader.findViewById(R.id.search_icon),
                    (LinearLayout) searchSubHeader.findViewById(R.id.search_text_underline));
        }
    }

    protected View createSubHeader(final Context context) {
        // Inflated without a parent, so the caller decides where the header goes.
        View view = LayoutInflater.from(context).inflate(R.layout.search_text, null);
        final EditText searchEdit = (EditText) view.findViewById(R.id.search_text);
        final ImageView searchIcon = (ImageView) view.findViewById(R.id.search_icon);

        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setText("");
        applyBrandingToTopbar(view);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                closeKeyboard(searchEdit);
                search(v.getText().toString());
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Runs a search on every edit, including deletions down to an empty string.
                search(text.toString());
            }
        });

        if (searchIcon != null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        searchEdit.requestFocus();
                        searchEdit.setSelected(true);
                        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Any
                        // exception from focusing or from the input service is logged at debug
                        // level and ignored.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } catch (Exception e) {
                        Timber.d(e);
                    }
                }
            });
        }

        return view;
    }
}
