/*
 * Single listener implementing two callback interfaces. Each callback casts the stored owner to a
 * different type: the community dialog for web scheme actions, and the thread list view for thread
 * clicks. An instance therefore works only for the interface that matches its owner's type.
 */
package com.callalin.platform.ui.community;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.community.models.NUICommunityThread;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

public final class DelegatingClickListener implements NUICommunityThreadItem.OnClickThreadListener, NUIWebSchemeActionListener {
	public final Object owner;

	public DelegatingClickListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(@Nullable String action, @Nullable String params) {
		// The action string is not consulted; every scheme action opens the ALARM tab with the
		// given params.
		var dialog = (NUICommunityDialog) owner;
		dialog.processTabScheme(NUICommunityDialog.NUICommunityTab.ALARM, params);
	}

	@Override
	public void onClickThread(NUICommunityThread item) {
		var view = (NUICommunityThreadListView) owner;
		// Forwards the clicked thread to the owning list view unchanged.
		view.notifyOnClickThread(item);
	}
}
