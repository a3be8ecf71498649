/*
 * Exposes a message body as a byte array plus an int size.
 */
package app.http.body;

public interface HttpBody {
    byte[] getBytes();

    int size();
}
