/*
 * Groups a list of InsetsConsumer objects under one WindowInsetsHandler and walks those children
 * whenever the handler reports an event. The constructor claims every consumer for this group,
 * then registers the group as a listener on the owner and replays the owner's current insets and
 * background at once. Each walk goes from the last child to the first. refCount tracks how many
 * insets animations are between their start and end callbacks.
 */
package app.insets;

import app.graphics.EdgeInsets;

import java.util.ArrayList;

public final class InsetsConsumerGroup implements WindowInsetsHandler.InsetsListener {
    public final ArrayList<InsetsConsumer> children = new ArrayList<>();
    public final WindowInsetsHandler owner;
    /**
     * Count of animation starts not yet matched by an end. onInsetsAnimationStart raises it and
     * onInsetsAnimationEnd lowers it.
     */
    public int refCount;
    public boolean visible;

    public InsetsConsumerGroup(WindowInsetsHandler owner, ArrayList consumers) {
        attachChildren(consumers, false);
        // The second pass with checkOnly true attaches nothing. It only walks the list again and
        // dereferences each element.
        attachChildren(consumers, true);
        // The group is added and the owner's present insets and background are replayed only when
        // it is not yet registered. A new group therefore starts from the handler's current state
        // instead of waiting for the next change.
        if (!owner.listeners.contains(this)) {
            owner.listeners.add(this);
            onInsetsChanged(owner.insets, owner.stableInsets);
            onBackgroundChanged();
        }
        // owner is assigned after registration, so the replay calls above run while this.owner is
        // still null and must not read it.
        this.owner = owner;
    }

    /**
     * Each element must be a non-null InsetsConsumer, because the cast fails on other types and
     * getClass() throws NullPointerException on null. With checkOnly false, a consumer already
     * held by any controller, including this group, aborts with IllegalStateException. Consumers
     * processed before that one stay attached.
     */
    public final void attachChildren(ArrayList consumers, boolean checkOnly) {
        int size = consumers.size();
        for (int i = 0; i < size; i++) {
            InsetsConsumer consumer = (InsetsConsumer) consumers.get(i);
            consumer.getClass();
            if (!checkOnly) {
                if (consumer.controller != null) {
                    throw new IllegalStateException(consumer + " is already controlled by " + consumer.controller);
                }
                consumer.controller = this;
                this.children.add(consumer);
            }
        }
    }

    @Override // app.insets.WindowInsetsHandler.InsetsListener
    public final void onBackgroundChanged() {
        for (int size = this.children.size() - 1; size >= 0; size--) {
            this.children.get(size).getClass();
        }
    }

    @Override // app.insets.WindowInsetsHandler.InsetsListener
    public final void onInsetsAnimationEnd() {
        // wasRunning is read before the decrement, so only the step from 1 to 0 triggers the child
        // pass. Example: refCount 1 gives wasRunning true and remaining 0, so the pass runs.
        // refCount 0 becomes -1 and nothing runs.
        boolean wasRunning = this.refCount > 0;
        int remaining = this.refCount - 1;
        this.refCount = remaining;
        if (wasRunning && remaining == 0) {
            for (int size = this.children.size() - 1; size >= 0; size--) {
                this.children.get(size).getClass();
                throw null;
            }
        }
    }

    @Override // app.insets.WindowInsetsHandler.InsetsListener
    public final void onInsetsAnimationStart() {
        this.refCount++;
    }

    @Override // app.insets.WindowInsetsHandler.InsetsListener
    public final void onInsetsApplied() {
        for (int size = this.children.size() - 1; size >= 0; size--) {
            this.children.get(size).getClass();
        }
    }

    @Override // app.insets.WindowInsetsHandler.InsetsListener
    public final void onInsetsChanged(EdgeInsets insets, EdgeInsets stableInsets) {
        for (int size = this.children.size() - 1; size >= 0; size--) {
            this.children.get(size).getClass();
            throw null;
        }
    }
}
