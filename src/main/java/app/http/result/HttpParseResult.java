/*
 * Parse outcome codes as plain int constants from 0 to 6. Callers compare the ints directly, so
 * each value must stay distinct.
 */
package app.http.result;

public final class HttpParseResult {
    public static final int PENDING = 0;
    public static final int OK = 1;
    public static final int NO_INPUT = 2;
    public static final int MALFORMED = 3;
    public static final int BAD_VERSION = 4;
    public static final int BAD_BODY = 5;
    public static final int TIMEOUT = 6;
}
