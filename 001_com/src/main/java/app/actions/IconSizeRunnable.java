/*
 * Defers setting a MaterialButton's icon size, capturing the button and size at construction so
 * run() applies them later.
 */
package app.actions;

import com.google.android.material.button.MaterialButton;

public final class IconSizeRunnable implements Runnable {
    public final MaterialButton button;
    public final int iconSize;

    public IconSizeRunnable(MaterialButton button, int iconSize) {
        this.button = button;
        this.iconSize = iconSize;
    }

    @Override
    public final void run() {
        this.button.setIconSize(this.iconSize);
    }
}
