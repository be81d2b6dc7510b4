package kr.co.callalin.npaccount.auth.request.model;

import java.util.HashMap;

/**
 * The body of a user security information request, as each environment builds it.
 */
public interface UserSecurityInfoOptionalBodyInterface {
    HashMap<String, Object> getUserSecurityInfoBody();
}
