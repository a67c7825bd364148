package com.sina.financefund.exception;

/**
 * Error raised by the fund modules and the command framework: a numeric code (server codes come
 * as strings and are parsed) and a message for the user.
 */
public class TTException extends Exception {

    private int code;

    /**
     * The message for the user (the same as getMessage()).
     */
    public String reason;

    public TTException(int code, String message) {
        super(message);
        this.code = code;
        this.reason = message;
    }

    public TTException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.reason = message;
    }

    public TTException(String code, String message) {
        super(message);
        this.code = parseCode(code);
        this.reason = message;
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "TTException: code=" + code + "; " + getMessage();
    }
}
