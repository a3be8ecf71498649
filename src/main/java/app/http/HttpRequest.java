/*
 * Reads one HTTP request or response from a stream, holds its parts, and writes them back out as
 * text. parse resets the fields and then calls parseStatusLine and parseHeaders. It then either
 * decodes a chunked body inline or calls parseBody for a Content-Length body. Each step returns an
 * HttpParseResult code, and parse stops at the first one that is not OK. Header names are stored
 * lowercased, so every lookup here uses lowercase keys.
 */
package app.http;

import app.http.body.HttpBody;
import app.http.body.HttpBodyBuffer;
import app.http.body.HttpValidator;
import app.http.result.HttpParseResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class HttpRequest {
    public HashMap<String, String> headers;
    public String reasonPhrase;
    public int statusCode;
    private boolean isRequest;
    private boolean isResponse;
    private boolean isChunked;
    private HttpVersion version;
    private HttpStreams lineReader;
    private String method;
    private String path;
    private String host;
    private String query;
    private HttpBody body;

    public HttpRequest() {
        this.version = new HttpVersion();
        this.headers = new HashMap<>();
        this.method = "";
        this.path = "";
        this.query = "";
        this.body = new HttpBodyBuffer();
        this.statusCode = -1;
        this.reasonPhrase = "";
        this.isRequest = false;
        this.isResponse = false;
        this.isChunked = false;
        this.lineReader = new HttpStreams();
        this.host = "";
    }

    /**
     * Emits a request line when method is set and a status line otherwise, then the headers in
     * HashMap order, a blank line, the body decoded as UTF-8 and a final line break.
     */
    public final String toString() {
        String s = "";
        if (!this.method.equals("")) {
            s += this.method + " " + this.path + " " + this.version.toString() + "\r\n";
        } else {
            s += this.version.toString() + " " + this.statusCode + " " + this.reasonPhrase + "\r\n";
        }

        // Writes content-length into the header map itself, so this call changes the object.
        // body.size() counts stored chunks, not bytes, while the value written is the byte total:
        // chunks of 4089 and 100 bytes give 4189.
        if (!this.headers.containsKey("content-length") && this.body.size() > 0) {
            this.headers.put("content-length", String.valueOf(this.body.getBytes().length));
        }

        for (String name : this.headers.keySet()) {
            s += name + ":  " + this.headers.get(name) + "\r\n";
        }

        s += "\r\n";

        try {
            s += new String(this.body.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        s += "\r\n";
        return s;
    }

    /**
     * A socket read timeout is thrown as SocketTimeoutException, which readLine does not catch,
     * and is turned into TIMEOUT here.
     */
    public final int parse(InputStream is) throws IOException, InterruptedException {
        try {
            int parseResult = HttpParseResult.PENDING;
            this.version = new HttpVersion();
            this.headers = new HashMap<>();
            this.method = "";
            this.path = "";
            this.body = new HttpBodyBuffer();
            this.statusCode = -1;
            this.reasonPhrase = "";
            this.isRequest = false;
            this.isResponse = false;
            this.host = "";

            // Holds the stream's monitor for the whole message, so other code locking the same
            // stream cannot read between its lines.
            synchronized (is) {
                parseResult = this.parseStatusLine(is);
                if (parseResult == HttpParseResult.OK) {
                    parseResult = this.parseHeaders(is);
                    if (parseResult == HttpParseResult.OK) {
                        // The value must equal chunked exactly; only header names were lowercased,
                        // so Chunked, or a list such as gzip, chunked, falls through to parseBody.
                        if (this.headers.containsKey("transfer-encoding") && this.headers.get("transfer-encoding").equals("chunked")) {
                            this.isChunked = true;
                            boolean finished = false;
                            HttpBodyBuffer buffer = new HttpBodyBuffer();

                            // A size line is followed by that many data bytes and a line break; a size of 0
                            // ends the body, and the trailer lines up to an empty one follow. The stream is
                            // read no further, so a next message on it stays there.
                            String line;
                            int len = 0;
                            // End of stream also ends the loop, keeping what was read and
                            // returning OK.
                            while ((line = HttpStreams.readLine(is)) != null) {
                                finished = len != 0 && finished;

                                try {
                                    if (!finished) {
                                        // Extensions after a semicolon are dropped and the size is
                                        // parsed as hex, so 1a;name=v gives 26. A line that is not
                                        // hex ends the loop through the catch below, keeping the
                                        // chunks read so far and still returning OK.
                                        len = (int) Long.parseLong(line.split(";")[0].trim().toUpperCase(), 16);
                                        if (len == 0) {
                                            while ((line = HttpStreams.readLine(is)) != null && line.length() != 0) {
                                            }
                                            break;
                                        }

                                        if (len != 0) {
                                            finished = true;
                                        }
                                    }

                                    if (finished) {
                                        byte[] chunk = new byte[len];
                                        for (int j = 0; j < len; j++) {
                                            int value = is.read();
                                            if (value < 0) {
                                                return HttpParseResult.BAD_BODY;
                                            }
                                            chunk[j] = (byte) value;
                                        }

                                        buffer.add(chunk);
                                        HttpStreams.readLine(is);
                                        len = 0;
                                    }
                                } catch (NumberFormatException e) {
                                    break;
                                }
                            }

                            this.body = buffer;
                            return parseResult;
                        }
                    } else {
                        return parseResult;
                    }
                } else {
                    return parseResult;
                }

                // Reached only when the status line and headers were OK and the body is not
                // chunked.
                this.isChunked = false;
                parseResult = this.parseBody(is);
                return parseResult;
            }
        } catch (SocketTimeoutException e) {
            return HttpParseResult.TIMEOUT;
        }
    }

    /**
     * A first token that is one of the five listed methods marks a request line such as GET
     * /index.html HTTP/1.1. A first token starting with HTTP/ marks a status line such as HTTP/1.1
     * 404 Not Found. Any other start is MALFORMED.
     */
    public final int parseStatusLine(InputStream is) throws IOException, InterruptedException {
        String requestLine = HttpStreams.readLine(is);
        if (requestLine == null) {
            return HttpParseResult.NO_INPUT;
        } else if (!requestLine.contains("HTTP")) {
            return HttpParseResult.MALFORMED;
        } else {
            StringTokenizer tokenizer = new StringTokenizer(requestLine, " ");
            String value = tokenizer.nextToken();
            if (!value.equals("POST") && !value.equals("GET") && !value.equals("OPTIONS") && !value.equals("DELETE") && !value.equals("PUT")) {
                if (value.startsWith("HTTP/")) {
                    this.version = new HttpVersion(value);
                    // Only the response branch rejects a version whose major is 0; the request
                    // branch below checks only the HTTP/ prefix.
                    if (this.version.major == 0) {
                        return HttpParseResult.BAD_VERSION;
                    } else if (!tokenizer.hasMoreTokens()) {
                        return HttpParseResult.MALFORMED;
                    } else {
                        value = tokenizer.nextToken();
                        // Integer.parseInt runs only on a value HttpValidator accepts.
                        if (!HttpValidator.isValid(value)) {
                            return HttpParseResult.MALFORMED;
                        } else {
                            this.statusCode = Integer.parseInt(value);
                            if (!tokenizer.hasMoreTokens()) {
                                return HttpParseResult.MALFORMED;
                            } else {
                                // An empty delimiter set makes nextToken return the rest of the
                                // line, so a multi-word phrase such as Not Found is kept whole
                                // after trimming.
                                this.reasonPhrase = tokenizer.nextToken("").trim();
                                this.isResponse = true;
                                return HttpParseResult.OK;
                            }
                        }
                    }
                } else {
                    return HttpParseResult.MALFORMED;
                }
            } else {
                this.method = value;
                if (!tokenizer.hasMoreTokens()) {
                    return HttpParseResult.MALFORMED;
                } else {
                    this.path = tokenizer.nextToken();
                    if (!tokenizer.hasMoreTokens()) {
                        return HttpParseResult.MALFORMED;
                    } else {
                        value = tokenizer.nextToken();
                        if (value.startsWith("HTTP/")) {
                            this.version = new HttpVersion(value);
                            this.isRequest = true;
                            return HttpParseResult.OK;
                        } else {
                            return HttpParseResult.BAD_VERSION;
                        }
                    }
                }
            }
        }
    }

    public final int parseHeaders(InputStream is) throws IOException {
        String line;
        // Reads up to the blank line that ends the header block, or to end of stream. Lines with
        // no colon, or with a colon as the first character, are skipped; for a repeated name the
        // last value wins.
        while ((line = HttpStreams.readLine(is)) != null && line.length() != 0) {
            int colon = line.indexOf(":");
            if (colon > 0) {
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                name = name.toLowerCase();
                this.headers.put(name, value);
            }
        }

        if (this.headers.containsKey("host")) {
            this.host = this.headers.get("host");
        }

        return HttpParseResult.OK;
    }

    private int parseBody(InputStream is) throws IOException {
        // A missing header gives 0 and an empty body. An unparsable or negative value, such as -5,
        // is below zero and gives BAD_BODY.
        int contentLength = this.getContentLength();
        if (contentLength < 0) {
            return HttpParseResult.BAD_BODY;
        }
        if (contentLength > 0) {
            int totalBytes = contentLength;
            // The body is read in 4089-byte pieces with the remainder last: 10000 gives 3
            // partitions of 4089, 4089 and 1822, and 8178 gives two full ones.
            int partitions = contentLength % 4089 == 0 ? contentLength / 4089 : contentLength / 4089 + 1;
            HttpBodyBuffer buffer = new HttpBodyBuffer();

            for (int i = 0; i < partitions; i++) {
                if (totalBytes % 4089 != 0 && i == partitions - 1) {
                    byte[] partition = new byte[totalBytes - i * 4089];

                    for (int j = 0; j < partition.length; j++) {
                        // Bytes are read one at a time; end of stream before the declared length
                        // gives BAD_BODY and discards what was read.
                        int value = is.read();
                        if (value < 0) {
                            return HttpParseResult.BAD_BODY;
                        }
                        partition[j] = (byte) value;
                    }

                    buffer.add(partition);
                } else {
                    byte[] chunk = new byte[4089];

                    for (int j = 0; j < 4089; j++) {
                        int value = is.read();
                        if (value < 0) {
                            return HttpParseResult.BAD_BODY;
                        }
                        chunk[j] = (byte) value;
                    }

                    buffer.add(chunk);
                }
            }

            // Only when more bytes are already waiting must they start with a line break;
            // otherwise nothing after the body is consumed.
            if (is.available() > 0) {
                if (is.read() != '\r') {
                    return HttpParseResult.BAD_BODY;
                }
                if (is.read() != '\n') {
                    return HttpParseResult.BAD_BODY;
                }
            }
            this.body = buffer;
            return HttpParseResult.OK;
        } else {
            this.body = new HttpBodyBuffer();
            return HttpParseResult.OK;
        }
    }

    /**
     * Returns 0 without the header and -1 when its value is not an int; negative values pass
     * through unchanged.
     */
    public final int getContentLength() {
        if (this.headers.containsKey("content-length")) {
            try {
                return Integer.parseInt(this.headers.get("content-length"));
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return 0;
        }
    }
}
