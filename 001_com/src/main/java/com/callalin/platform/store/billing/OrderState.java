package com.callalin.platform.store.billing;

/**
 * One step of an Order. A state does its work and moves the order on with setOrderState.
 */
abstract class OrderState {
    abstract void process(Order order);
}
