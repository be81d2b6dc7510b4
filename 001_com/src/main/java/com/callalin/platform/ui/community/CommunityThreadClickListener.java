package com.callalin.platform.ui.community;

import android.view.View;

// Dispatches a click to the handler selected by kind.
public final class CommunityThreadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CommunityThreadClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Target type must match kind: 0 expects a kotlin.jvm.functions.Function1, anything else a
        // NUICommunityHomeType4ViewModel, or the cast fails on click.
        switch (kind) {
            case 0:
                NUICommunity$Companion$showRegionChangeAlertPopup$1.onCancelClick((kotlin.jvm.functions.Function1) target, view);
                return;
            default:
                NUIThreadTitleViewHolder.onResetSubBoardClick((NUICommunityHomeType4ViewModel) target, view);
                return;
        }
    }
}
