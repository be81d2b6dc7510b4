/*
 * Forwards a menu item click to a button by calling performClick, so the button's own click
 * handling runs.
 */
package app.actions;

import android.view.MenuItem;
import android.widget.Button;

public final class PerformClickListener implements MenuItem.OnMenuItemClickListener {
    public final Button button;

    public PerformClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.button.performClick();
        // Returning true marks the menu click as handled.
        return true;
    }
}
