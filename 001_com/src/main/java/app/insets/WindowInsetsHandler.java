/*
 * Tracks a window's system insets and a ViewGroup's background color, and broadcasts changes to
 * registered InsetsListener objects. The constructor inserts a non-drawing helper child at index 0
 * of the group and hooks three sources onto it. Configuration changes re-read the background
 * color. Apply-insets passes go through a ListenerAdapter that updates insets and stableInsets.
 * Insets-animation callbacks report start, per-frame progress and end. Listeners are walked in
 * reverse on every event, and start and end are reported only for animations whose type mask
 * overlaps the tracked types.
 */
package app.insets;

import app.graphics.EdgeInsets;
import app.viewsupport.InsetsAnimation;
import app.viewsupport.InsetsSnapshot;
import app.viewsupport.ViewAnimator;
import app.viewsupport.ViewSupport;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class WindowInsetsHandler {
    /**
     * The group's background color if the background is a ColorDrawable, otherwise 0. It is
     * compared on configuration changes to decide whether to notify listeners.
     */
    public int backgroundColor;
    /**
     * Last combined insets seen by the apply-insets listener. It starts as EdgeInsets.NONE and is
     * replaced with a new value on change.
     */
    public EdgeInsets insets;
    public final ArrayList<InsetsListener> listeners = new ArrayList<>();
    public EdgeInsets stableInsets;
    /**
     * Helper child that receives every callback. The constructor creates it and adds it to the
     * group.
     */
    public final View view;

    public interface InsetsListener {
        void onBackgroundChanged();
        void onInsetsAnimationEnd();
        void onInsetsAnimationStart();
        void onInsetsApplied();
        void onInsetsChanged(EdgeInsets insets, EdgeInsets stableInsets);
    }

    public WindowInsetsHandler(final ViewGroup viewGroup) {
        EdgeInsets none = EdgeInsets.NONE;
        this.insets = none;
        this.stableInsets = none;
        Drawable background = viewGroup.getBackground();
        // Only a ColorDrawable yields a color. Any other background, or none at all, counts as 0,
        // so switching between two non-color drawables never triggers onBackgroundChanged.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        View view = new View(viewGroup.getContext()) {
            @Override // android.view.View
            public void onConfigurationChanged(Configuration configuration) {
                // The color is rechecked only here. A background replaced at other times goes
                // unnoticed until the next configuration change.
                Drawable background2 = viewGroup.getBackground();
                int color = background2 instanceof ColorDrawable ? ((ColorDrawable) background2).getColor() : 0;
                WindowInsetsHandler windowInsetsHandler = WindowInsetsHandler.this;
                if (windowInsetsHandler.backgroundColor != color) {
                    windowInsetsHandler.backgroundColor = color;
                    ArrayList<InsetsListener> arrayList = windowInsetsHandler.listeners;
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        arrayList.get(size).onBackgroundChanged();
                    }
                }
            }
        };
        this.view = view;
        view.setWillNotDraw(true);
        // The adapter's onApplyInsets casts its target back to this handler.
        ListenerAdapter applyListener = new ListenerAdapter(0, this);
        WeakHashMap<View, ViewAnimator> animators = ViewSupport.animators;
        ViewSupport.Listeners.setOnApplyInsetsListener(view, applyListener);
        ViewSupport.setInsetsAnimationCallback(view, new InsetsAnimation.Callback() {
            // Edges changed by each running animation: 1 left, 2 top, 4 right, 8 bottom.
            public final HashMap<InsetsAnimation, Integer> changedFlags = new HashMap<>();

            @Override // app.viewsupport.InsetsAnimation.Callback
            public final void onEnd(InsetsAnimation animation) {
                // The animation's edge flags are dropped before listeners are notified, so later
                // onProgress calls ignore it. This uses the same type filter as onPrepare, so each
                // listener's start and end counts stay paired.
                if ((animation.impl.getTypeMask() & 519) != 0) {
                    this.changedFlags.remove(animation);
                    WindowInsetsHandler windowInsetsHandler = WindowInsetsHandler.this;
                    for (int size = windowInsetsHandler.listeners.size() - 1; size >= 0; size--) {
                        windowInsetsHandler.listeners.get(size).onInsetsAnimationEnd();
                    }
                }
            }

            @Override // app.viewsupport.InsetsAnimation.Callback
            public final void onPrepare(InsetsAnimation animation) {
                if ((animation.impl.getTypeMask() & 519) != 0) {
                    WindowInsetsHandler windowInsetsHandler = WindowInsetsHandler.this;
                    for (int size = windowInsetsHandler.listeners.size() - 1; size >= 0; size--) {
                        windowInsetsHandler.listeners.get(size).onInsetsAnimationStart();
                    }
                }
            }

            @Override // app.viewsupport.InsetsAnimation.Callback
            public final InsetsSnapshot onProgress(InsetsSnapshot snapshot, List<InsetsAnimation> list) {
                // Each component starts at 1.0 and takes the fraction of an animation that moves
                // that edge. Because the loop runs backwards, the animation earliest in the list
                // wins. Example: for list [A, B], B (flags 9, fraction 0.5) first sets left and
                // bottom to 0.5, then A (flags 8, fraction 0.25) sets bottom to 0.25.
                RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
                for (int size = list.size() - 1; size >= 0; size--) {
                    InsetsAnimation animation = list.get(size);
                    Integer num = this.changedFlags.get(animation);
                    if (num != null) {
                        int intValue = num.intValue();
                        float fraction = animation.impl.getFraction();
                        if ((intValue & 1) != 0) {
                            rectF.left = fraction;
                        }
                        if ((intValue & 2) != 0) {
                            rectF.top = fraction;
                        }
                        if ((intValue & 4) != 0) {
                            rectF.right = fraction;
                        }
                        if ((intValue & 8) != 0) {
                            rectF.bottom = fraction;
                        }
                    }
                }
                WindowInsetsHandler windowInsetsHandler = WindowInsetsHandler.this;
                windowInsetsHandler.getClass();
                InsetsSnapshot.Impl impl = snapshot.impl;
                EdgeInsets.combine(impl.getInsets(519), impl.getInsets(64));
                ArrayList<InsetsListener> arrayList = windowInsetsHandler.listeners;
                // Every progress frame calls onInsetsApplied on all listeners, whatever the
                // animation's type, unlike start and end.
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    arrayList.get(size2).onInsetsApplied();
                }
                return snapshot;
            }

            @Override // app.viewsupport.InsetsAnimation.Callback
            public final InsetsAnimation.Bounds onStart(InsetsAnimation animation, InsetsAnimation.Bounds bounds) {
                if ((animation.impl.getTypeMask() & 519) != 0) {
                    EdgeInsets upper = bounds.upperBound;
                    int upperLeft = upper.left;
                    EdgeInsets lower = bounds.lowerBound;
                    // The flags mark which edges differ between the lower and upper bounds.
                    // Example: lower (0,0,0,0) and upper (0,0,0,300) give only bit 8, so only the
                    // bottom follows the fraction in onProgress.
                    int flags = upperLeft != lower.left ? 1 : 0;
                    if (upper.top != lower.top) {
                        flags |= 2;
                    }
                    if (upper.right != lower.right) {
                        flags |= 4;
                    }
                    if (upper.bottom != lower.bottom) {
                        flags |= 8;
                    }
                    this.changedFlags.put(animation, Integer.valueOf(flags));
                }
                // The bounds are returned unchanged, so this callback does not alter the
                // animation's range.
                return bounds;
            }
        });
        // Index 0 places the helper before the existing children, which ViewGroup visits in index
        // order when it dispatches insets.
        viewGroup.addView(view, 0);
    }
}
