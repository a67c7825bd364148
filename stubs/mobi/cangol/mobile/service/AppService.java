/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.service;

/** A service of the application, looked up by name. */
public interface AppService {
    String getName();
}
