/*
 * Holds the pending presents given to onGetPendingList, split into a user list and an admin list;
 * both stay null until set.
 */
package com.linecorp.game.present.android.domain;

import java.util.List;

/**
 * <b>AcceptPendingPresentList Data Model.</b>
 *
 */
public class PendingList {
    private List<ReceivedPresent> user;
    private List<ReceivedPresent> admin;

    public List<ReceivedPresent> getUser() {
        return user;
    }

    public void setUser(List<ReceivedPresent> user) {
        this.user = user;
    }

    public List<ReceivedPresent> getAdmin() {
        return admin;
    }

    public void setAdmin(List<ReceivedPresent> admin) {
        this.admin = admin;
    }
}
