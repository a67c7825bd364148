package lthj.exchangestock.common.service;

/**
 * The system services of the unlock screen pass through here by name; they are handed on as the
 * system gives them.
 */
public class ServiceWrapper {

    public static Object wrap(Object service, String name) {
        return service;
    }
}
