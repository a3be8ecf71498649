/*
 * Accepts a status code only if the whole string is three digits 0-9, such as "404"; a null string
 * throws.
 */
package app.http.body;

public final class HttpValidator {
    public static boolean isValid(String statusCode) {
        return statusCode.matches("[0-9]{3}");
    }
}
