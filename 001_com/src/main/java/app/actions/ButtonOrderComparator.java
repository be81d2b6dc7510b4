/*
 * Orders MaterialButtons within a toggle group when they are sorted: first by the boolean u field,
 * then by pressed state, then by child index in the group. Boolean comparison puts false before
 * true. Buttons with u false or not pressed therefore sort first.
 */
package app.actions;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final com.google.android.material.button.a_2 toggleGroup;

    public ButtonOrderComparator(com.google.android.material.button.a_2 toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final int compare(Object lhsObj, Object rhsObj) {
        MaterialButton lhs = (MaterialButton) lhsObj;
        MaterialButton rhs = (MaterialButton) rhsObj;
        Object tag = com.google.android.material.button.a_2.t;
        ViewGroup group = this.toggleGroup;
        // getClass() throws NullPointerException here if the group is null.
        group.getClass();
        // Order by the u flag, then by pressed state, then by position in the group.
        int intValue = Boolean.valueOf(lhs.u).compareTo(rhs.u);
        if (intValue != 0) {
            return intValue;
        }
        intValue = Boolean.valueOf(lhs.isPressed()).compareTo(rhs.isPressed());
        if (intValue != 0) {
            return intValue;
        }
        // Index ties only for the same view, or when neither is a child, since indexOfChild then
        // returns -1.
        return Integer.compare(group.indexOfChild(lhs), group.indexOfChild(rhs));
    }
}
