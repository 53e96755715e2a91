package com.linecorp.game.present.android.domain;

/**
 * <b>Received (pending) Present Data Model.</b>
 * id is what acceptPresent sends back; contentId names the PresentMeta; from is the sender's mid.
 */
public class ReceivedPresent {
    /**
     * Declares no accessors or constructor, so these fields can be set only through reflection.
     */
    private String id;
    private String contentId;
    private String from;
}
