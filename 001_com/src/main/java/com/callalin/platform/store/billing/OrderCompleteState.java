package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * Last state of an order that ended Finished or Canceled; it only logs.
 */
class OrderCompleteState extends OrderState {
    @Override
    void process(Order order) {
        ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] completed. state:" + order.getTransaction().getState());
    }
}
