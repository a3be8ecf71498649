/*
 * Reads one line from a byte stream one byte at a time, without buffering ahead, so the stream
 * stays positioned just after the line for the body reads that follow.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public final class HttpStreams {
    public static String readLine(InputStream in) throws IOException {
        String line = "";

        int bytesRead;
        try {
            bytesRead = 0;
            if (in != null) {
                boolean seenEndOfLineCharacter = false;

                while (!seenEndOfLineCharacter) {
                    int value = in.read();
                    if (value < 0) {
                        break;
                    }

                    ++bytesRead;
                    // Each byte becomes one char, so multi-byte UTF-8 is not decoded. A carriage
                    // return is dropped wherever it appears, not only before the line feed.
                    char c = (char) value;
                    if ('\n' == c) {
                        seenEndOfLineCharacter = true;
                    } else if ('\r' != c) {
                        line = line + c;
                    }
                }
            }
        } catch (SocketException ex) {
            return null;
        }

        // Null means nothing was read, whether from a null stream, an immediate end of stream or a
        // SocketException. An empty line returns an empty string instead.
        return bytesRead == 0 ? null : line;
    }
}
