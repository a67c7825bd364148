/*
 * Each error constant pairs a numeric code, 1001 to 1007, with a fixed English description, read
 * through the two getters.
 */
package com.sina.financefund.constants;

/**
 * Error codes of the command framework.
 */
public enum FrameworkErrorCode {
    CC_COMMAND_HASNT_STARTUP(1001, "CommandCenter hasn't startup"),
    CC_COMMAND_NOT_FOUND(1002, "Command not found"),
    CC_COMMAND_URI_IS_MALFORMED(1003, "Command uri is malformed"),
    CC_COMMAND_ILLEGAL_PARAM(1004, "Illegal command parameters"),
    CC_COMMAND_ILLEGAL_ACCESS(1005, "Illegal command access"),
    CC_COMMAND_EXCEPTION_OCCURED(1006, "Command threw an exception"),
    CC_COMMAND_UNKNOWN_ERROR(1007, "Unknown command error");

    /**
     * Codes are plain ints and nothing checks them for uniqueness, so a new constant must pick an
     * unused number by hand.
     */
    private final int code;
    private final String description;

    FrameworkErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
