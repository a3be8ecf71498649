/*
 * Stores a message body as an ordered list of byte arrays and joins them on demand. Parsers append
 * pieces with add as they read, and getBytes copies them into one array in insertion order.
 */
package app.http.body;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class HttpBodyBuffer implements HttpBody {
    private List<byte[]> chunks;

    public HttpBodyBuffer() {
        this.chunks = new ArrayList<>();
    }

    public HttpBodyBuffer(String body) {
        this.chunks = new ArrayList<>();

        try {
            byte[] bytes = body.getBytes("UTF-8");
            int totalBytes = bytes.length;
            if (totalBytes > 0) {
                // The UTF-8 bytes are split into 4095-byte pieces with the remainder last, so 9000
                // bytes give 4095, 4095 and 810; an empty string stores no pieces.
                int partitions = totalBytes % 4095 == 0 ? totalBytes / 4095 : totalBytes / 4095 + 1;

                for (int i = 0; i < partitions; ++i) {
                    if (i == partitions - 1) {
                        byte[] chunk = new byte[totalBytes - 4095 * i];
                        System.arraycopy(bytes, 4095 * i, chunk, 0, chunk.length);
                        this.chunks.add(chunk);
                    } else {
                        byte[] chunk = new byte[4095];
                        System.arraycopy(bytes, 4095 * i, chunk, 0, chunk.length);
                        this.chunks.add(chunk);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final byte[] getBytes() {
        // Each call sums the piece lengths first so the new array is sized exactly, then allocates
        // and fills it afresh.
        int totalAmount = 0;

        for (int i = 0; i < this.chunks.size(); ++i) {
            totalAmount += this.chunks.get(i).length;
        }

        byte[] result = new byte[totalAmount];
        int offset = 0;

        for (int i = 0; i < this.chunks.size(); ++i) {
            System.arraycopy(this.chunks.get(i), 0, result, offset, this.chunks.get(i).length);
            offset += this.chunks.get(i).length;
        }

        return result;
    }

    public final int add(byte[] bytes) {
        // Stores the given array itself, so later writes to it show in the body; returns the new
        // piece's index.
        this.chunks.add(bytes);
        return this.chunks.size() - 1;
    }

    @Override
    public final int size() {
        // Counts pieces, not bytes.
        return this.chunks.size();
    }
}
