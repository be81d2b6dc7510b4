/*
 * Holds the response of the policy GET: the service id, token and two groups, push and kind. Each
 * group maps a policy key to an agree statement with a name, an enable flag and a category. The
 * constructors pre-fill nested objects with empty strings and empty maps.
 */
package com.callalin.core.push.result.v2;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyGetPolicyResult extends NXToyResult {
    public int svcID;
    public String npToken;
    public Kind kind;
    public Push push;

    public static class Category {
        public String categoryId;
        public String title;

        public Category() {
            this.categoryId = "";
            this.title = "";
        }
    }

    public static class PoliciesAgreeStatement {
        public String name;
        /**
         * A boxed Boolean with no default, so it stays null when unset, and unboxing it without a
         * check throws.
         */
        public Boolean enable;
        public Category category;

        public PoliciesAgreeStatement() {
            this.name = "";
            this.category = new Category();
        }
    }

    public static class Kind {
        public String name;
        public Map<String, PoliciesAgreeStatement> policies;

        public Kind() {
            this.policies = new HashMap<>();
        }
    }

    public static class Push {
        public String name;
        public Map<String, PoliciesAgreeStatement> policies;

        public Push() {
            this.policies = new HashMap<>();
        }
    }

    /**
     * Delegates with error code 0 and empty messages, so a bare instance starts with empty groups
     * rather than null ones.
     */
    public NXToyGetPolicyResult() {
        this(0, "", "");
    }

    public NXToyGetPolicyResult(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public NXToyGetPolicyResult(int errorCode, String errorMessage, String toyErrorMsg) {
        super(errorCode, errorMessage, toyErrorMsg);

        // Until something reassigns them, push, kind and their policy maps are non-null, while
        // name in Kind and Push stays null.
        this.push = new Push();
        this.kind = new Kind();
    }
}
