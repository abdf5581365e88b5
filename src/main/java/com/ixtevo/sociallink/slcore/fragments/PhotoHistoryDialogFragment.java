/*
 * Shows a dialog that lists the people who acted on a photo, with a title, a close button and an
 * optional back button. onCreateView inflates the wrapper layout and binds its views. init then
 * wires the list adapter and the buttons, and the subclass is asked to load page 1; an exception
 * from that load is logged and the view is still returned. Subclasses supply the title, fill the
 * shared itemHistory list and call updateUI to refresh it. Tapping a row opens that entry's
 * profile, and both buttons send broadcasts instead of closing the dialog themselves.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.adapters.ItemHistoryAdapter;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.IItemHistory;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;

import timber.log.Timber;

public abstract class PhotoHistoryDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

	public static final String EXTRAS_SHOW_BACK_BUTTON = "EXTRAS_SHOW_BACK_BUTTON";
	protected ItemHistoryAdapter adapter;
	/**
	 * The adapter built in init wraps this same list. Rows change only after the list is modified
	 * and updateUI runs notifyDataSetChanged.
	 */
	protected ArrayList<IItemHistory> itemHistory = new ArrayList<>();

	@BindView(R.id.item_history_list_view)
	ListView listView = null;
	@BindView(R.id.item_history_progressbar)
	ProgressBar progressBar = null;

	/**
	 * This view is optional, so binding leaves it null when the layout lacks a toolbar; every
	 * other bound view is required.
	 */
	@Nullable
	@BindView(R.id.toolbar)
	Toolbar toolbar = null;
	@BindView(R.id.activity_photo_history_back_btn)
	ImageView backBtn = null;
	@BindView(R.id.activity_photo_history_close_btn)
	TextView closeBtn = null;
	@BindView(R.id.activity_photo_history_title)
	TextView title = null;
	@BindView(R.id.activity_photo_history_layout)
	LinearLayout mainLayout = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(com.ixtevo.sociallink.slcore.R.layout.dialog_photo_history_wrapper, container, false);
		// Binding has to come before init, which uses listView, closeBtn, backBtn and title.
		ButterKnife.bind(this, view);

		init();
		WidgetUtils.increaseTouchArea(backBtn, view, 3, 3, 5, 15);

		try {
			loadData(1);
		} catch (Exception e) {
			Timber.e(e, "Error loading data");
		}

		return view;
	}

	@Override
	protected void init() {
		super.init();

		adapter = new ItemHistoryAdapter(getContext().getApplicationContext(), getUserSessionManager().getSiteUrl(), com.ixtevo.sociallink.slcore.R.layout.item_history, itemHistory, com.ixtevo.sociallink.slcore.R.layout.photo_history_item);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		closeBtn.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Whatever listens for this action receives the wasDataModified flag, which is
				// false unless a subclass overrides it, to decide whether to refresh.
				intent.setAction("com.ixtevo.sociallink.slcore.DISMISS_ALL_DIALOGS_INTENT");
				intent.putExtra("EXTRAS_FORCE_REFRESH", wasDataModified());
				getActivity().sendBroadcast(intent);
			}
		});

		if (showBackBtn()) {
			backBtn.setVisibility(View.VISIBLE);
			// The old filter is cleared first, then the dark gray SRC_IN tint recolours the icon's
			// opaque pixels.
			backBtn.clearColorFilter();
			backBtn.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.dark_gray), PorterDuff.Mode.SRC_IN);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.ixtevo.sociallink.slcore.PHOTO_HISTORY_BACK_BTN_PRESSED_INTENT");
					getActivity().sendBroadcast(intent);
				}
			});
		} else {
			backBtn.setVisibility(View.GONE);
		}

		title.setText(getTitle());
	}

	protected void updateUI() {
		// Posting to the list view runs the notify on its UI thread even when updateUI is called
		// from a response callback.
		listView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Ignores clicks on positions beyond the entries loaded so far.
		if (itemHistory != null && position < itemHistory.size()) {

			Intent intent = new Intent(getActivity(), ProfileActivity.class);

			intent.putExtra("EXTRAS_PROFILE_ID", itemHistory.get(position).getConnectionId());
			startActivity(intent);
		}
	}

	protected boolean showBackBtn() {
		return getArguments().getBoolean(EXTRAS_SHOW_BACK_BUTTON, false);
	}

	protected abstract String getTitle();

	/**
	 * Pages start at 1. Implementations add that page's entries to itemHistory and then call
	 * updateUI.
	 */
	protected abstract void loadData(int page) throws Exception;

	@Override
	protected boolean wasDataModified() {
		return false;
	}
}
