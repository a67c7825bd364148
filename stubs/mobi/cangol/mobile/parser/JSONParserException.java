/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.parser;

public class JSONParserException extends Exception {
    public JSONParserException(String message) {
        super(message);
    }

    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
