package com.callalin.platform.store.billing;

/**
 * Issues a subscription id for a subscription bought outside the app; the store purchase already
 * exists, so the order goes straight on to linking it.
 */
class OrderRecoverSubscriptionIssueState extends OrderSubscriptionIssueState {
    final public static String ISSUE_TYPE_RECOVER = "recover";

    @Override
    String getIssueType() {
        return ISSUE_TYPE_RECOVER;
    }

    @Override
    OrderState getNextState() {
        return new OrderSubscriptionLinkState();
    }
}
