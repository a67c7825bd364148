package com.pelrezo.nsgregistcenter;

/**
 * Kinds of unread data.
 */
public class UnReaderType {
    /**
     * Messages of the message centre.
     */
    public static final int MSG_TYPE = 1;
}
