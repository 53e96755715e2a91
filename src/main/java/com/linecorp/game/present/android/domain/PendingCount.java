package com.linecorp.game.present.android.domain;

/**
 * <b>GetPendingCount Data Model.</b>
 * The number of presents waiting in the box, counted like PendingList: from users and from admins.
 */
public class PendingCount {
    /**
     * Declares no accessors or constructor, so these fields can be set only through reflection.
     */
    private int user;
    private int admin;
}
