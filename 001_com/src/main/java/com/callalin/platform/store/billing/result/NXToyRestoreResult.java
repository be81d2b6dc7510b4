package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

/** Stamp server answer to a restore: the paid, undelivered stamps. */
public class NXToyRestoreResult extends NXToyResult {
    public List<RestoreStamp> restore_stamps;

    public static class RestoreStamp {
        public String stamp_id;
        public String stamp_token;
        public List<String> product_ids;
        public String service_payload;
        public String stamp_payload;

        @Override
        public String toString() {
            return "stamp_id:" + stamp_id + ", product_ids:" + product_ids;
        }
    }
}
