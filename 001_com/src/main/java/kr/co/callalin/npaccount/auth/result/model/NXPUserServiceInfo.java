package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * A game the user has joined, by its title.
 */
public class NXPUserServiceInfo extends NXClassInfo {
    public String title;

    public NXPUserServiceInfo() {
    }

    public NXPUserServiceInfo(String title) {
        this.title = title;
    }
}
