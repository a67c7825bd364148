package com.sina.financefund.exception;

/**
 * Error raised by the fund modules and the command framework: a numeric code (server codes come
 * as strings and are parsed) and a message for the user.
 */
public class TTException extends Exception {

    private int code;

    public TTException(int code, String message) {
        super(message);
        this.code = code;
    }

    public TTException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public TTException(String code, String message) {
        super(message);
        this.code = parseCode(code);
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
