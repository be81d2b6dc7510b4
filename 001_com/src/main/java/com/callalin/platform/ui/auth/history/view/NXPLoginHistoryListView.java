/*
 * Shows a list of login-history entries in a RecyclerView inside a data-binding layout.
 * Construction only inflates the layout. Each run of initView attaches the root once and builds a
 * fresh adapter from the current histories, orientation, email-visibility flag and show-email
 * listener. setLoginHistories triggers initView after swapping in a new list. The orientation
 * observable is passed to both the binding and each new adapter.
 */
package com.callalin.platform.ui.auth.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryListAdapter;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.databinding.NxpLoginHistoryListViewBinding;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

public class NXPLoginHistoryListView extends NUIConstraintLayout {

	public static String TAG = "NXPLoginHistoryDetailView";

	private NxpLoginHistoryListViewBinding binding;
	private List<NXPToyLoginHistory> histories = new ArrayList<>();
	private ObservableInt orientation;
	private ObservableBoolean isEmailShown;
	private NUIClickListener onSwallowClickShowEmailListener;

	public NXPLoginHistoryListView(Context context, ObservableInt orientation, ObservableBoolean isEmailShown, NUIClickListener onSwallowClickShowEmailListener) {
		super(context);

		// setBinding reads only its orientation argument, so it does not depend on the fields
		// assigned below it.
		setBinding(context, orientation);
		this.orientation = orientation;
		this.isEmailShown = isEmailShown;
		this.onSwallowClickShowEmailListener = onSwallowClickShowEmailListener;

	}

	private void setBinding(Context context, ObservableInt orientation) {
		LayoutInflater li = LayoutInflater.from(context);

		binding = (NxpLoginHistoryListViewBinding) DataBindingUtil.inflate(li, R.layout.nxp_login_history_list_view, null, false, null);
		binding.setOrientation(orientation);
	}

	@Override
	public void initView() {
		NXPLoginHistoryListAdapter loginHistoryListAdapter = new NXPLoginHistoryListAdapter(getContext(), histories, orientation, isEmailShown);

		// reset the item animator flag before attaching the adapter
		RecyclerView.ItemAnimator itemAnimator = binding.rvLoginHistory.getItemAnimator();
		// With change animations off, rebinding an updated row redraws it in place instead of
		// cross-fading old and new views; animators of other types are left as they are.
		if (itemAnimator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
		}

		loginHistoryListAdapter.setOnSwallowClickShowEmailListener(onSwallowClickShowEmailListener);
		binding.rvLoginHistory.setAdapter(loginHistoryListAdapter);
		// initView can run many times, and adding a view that already has a parent throws
		// IllegalStateException, so the root is attached only on the first call.
		if (binding.getRoot().getParent() == null) {
			addView(binding.getRoot());
		}
	}

	public NxpLoginHistoryListViewBinding getBinding() {
		return binding;
	}

	public void setLoginHistories(List<NXPToyLoginHistory> loginHistories) {
		this.histories = loginHistories;

		initView();
	}

	public void setOrientation(ObservableInt orientation) {
		this.orientation = orientation;
		getBinding().setOrientation(orientation);
	}

	/**
	 * These inflation constructors leave orientation, isEmailShown and the listener null;
	 * setOrientation can fill the first, and each adapter built by initView gets whatever the
	 * fields hold at that moment.
	 */
	public NXPLoginHistoryListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setBinding(context, null);
	}

	public NXPLoginHistoryListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBinding(context, null);
	}
}
