// Stand-in for the ONE store in-app purchase SDK (no registry serves it): its product types.
package com.onestore.iap.api;

public class IapEnum {
    public enum ProductType {
        IN_APP("inapp"),
        AUTO("auto");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
