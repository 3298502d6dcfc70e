package com.brabelio.dsx.bean;

// Payload of a push message: its type and the unread count.
public class PushBean {
    /**
     * The snake_case names match the push JSON keys, and the unread count arrives as a string.
     */
    private String message_type;
    private String unread_message_count;

    public String getMessage_type() {
        return message_type;
    }

    public String getUnread_message_count() {
        return unread_message_count;
    }
}
