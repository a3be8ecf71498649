/*
 * Checks an HttpRequest parser that reads a request line or a status line, then headers and a
 * body, from a stream, and writes the message back as text. Each test reuses one instance, so its
 * assertions rely on parse replacing whatever the previous message left. Outcomes are compared
 * against HttpParseResult codes. Output from toString is fed back to parse to show that the
 * written form reads back unchanged.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.result.HttpParseResult;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;

public class HttpRequestTest {
    private final HttpRequest r = new HttpRequest();

    private static InputStream in(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    @Test
    public void parsesRequestAndWritesItBack() throws Exception {
        assertEquals(HttpParseResult.OK, r.parse(in("POST /api HTTP/1.1\r\nHost: x\r\nContent-Length: 5\r\n\r\nhello")));
        // The header is found under its lowercase name, although the input wrote Host.
        assertEquals("x", r.headers.get("host"));
        assertEquals(5, r.getContentLength());
        String out = r.toString();
        assertTrue(out.startsWith("POST /api HTTP/1.1\r\n"));
        // The written form puts an extra CRLF after the body. The round trip below shows that
        // reparsing still reads only the 5 bytes Content-Length gives and writes the same text.
        assertTrue(out.endsWith("\r\n\r\nhello\r\n"));
        // The two entries are host and content-length.
        assertEquals(2, r.headers.size());
        HttpRequest back = new HttpRequest();
        assertEquals(HttpParseResult.OK, back.parse(in(out)));
        assertEquals(out, back.toString());
    }

    @Test
    public void parsesResponse() throws Exception {
        assertEquals(HttpParseResult.OK, r.parse(in("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nhi")));
        assertEquals(404, r.statusCode);
        assertEquals("Not Found", r.reasonPhrase);
        // The exact expected string fixes the lowercase header name and the spacing that toString
        // writes after the colon.
        assertEquals("HTTP/1.1 404 Not Found\r\ncontent-length:  2\r\n\r\nhi\r\n", r.toString());
    }

    @Test
    public void decodesChunkedBody() throws Exception {
        r.parse(in("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nWiki\r\n5\r\npedia\r\n0\r\n\r\n"));
        assertTrue(r.toString().endsWith("\r\n\r\nWikipedia\r\n"));
        // After decoding, the chunked body gets a content-length equal to its decoded size: 4 + 5
        // = 9.
        assertEquals("9", r.headers.get("content-length"));
        r.parse(in("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\n\u00e9!\r\n2\r\nab\r\n0\r\n\r\n"));
        assertTrue(r.toString().endsWith("\r\n\r\n\u00e9!ab\r\n"));
        assertEquals("5", r.headers.get("content-length"));
        // chunk data is counted in bytes, line breaks included; the next message on the stream stays
        InputStream two = in("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\na\r\nb\u00e9!\r\n0\r\n\r\nHTTP/1.1 204 No Content\r\n\r\n");
        r.parse(two);
        assertTrue(r.toString().endsWith("\r\n\r\na\r\nb\u00e9!\r\n"));
        // A second parse on the same stream reads the 204 response that follows the terminating
        // empty chunk.
        assertEquals(HttpParseResult.OK, r.parse(two));
        assertEquals(204, r.statusCode);
    }

    @Test
    public void reportsBadInput() throws Exception {
        // An empty stream has nothing to parse.
        assertEquals(HttpParseResult.NO_INPUT, r.parse(in("")));
        assertEquals(HttpParseResult.MALFORMED, r.parse(in("hello\r\n\r\n")));
        // A status code that is not a number is malformed, not a version error.
        assertEquals(HttpParseResult.MALFORMED, r.parse(in("HTTP/1.1 20x OK\r\n\r\n")));
        // A request line with only two parts is malformed.
        assertEquals(HttpParseResult.MALFORMED, r.parse(in("GET HTTP/1.1\r\n\r\n")));
        // An old version and a protocol name other than HTTP both give BAD_VERSION.
        assertEquals(HttpParseResult.BAD_VERSION, r.parse(in("HTTP/0.9 200 OK\r\n\r\n")));
        assertEquals(HttpParseResult.BAD_VERSION, r.parse(in("GET / HTTPS/1.1\r\n\r\n")));
        // Content-Length 9 with only 5 body bytes left in the stream gives BAD_BODY.
        assertEquals(HttpParseResult.BAD_BODY, r.parse(in("POST / HTTP/1.1\r\nContent-Length: 9\r\n\r\nshort")));
    }
}
