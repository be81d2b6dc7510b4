/*
 * Checked-change listener whose kind picks the receiver. Kind 0 relays the event to the chip's own
 * listener field when one is set, and any other kind passes the button and new state to the terms
 * view holder's static handler.
 */
package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ChipCheckedListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                // The field is read on every event, so a listener set or cleared later takes
                // effect at once; a null field drops the event.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
            default:
                NUITermsAdapter.NUITermsViewHolder.onCheckBoxChanged(
                        (NUITermsAdapter.NUITermsViewHolder) this.target, compoundButton, z);
                return;
        }
    }
}
