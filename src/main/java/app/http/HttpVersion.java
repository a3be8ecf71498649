/*
 * Holds an HTTP major and minor version, either parsed from text such as HTTP/1.1 or set to 1.1 by
 * the no-argument constructor.
 */
package app.http;

public final class HttpVersion {
    public int major;
    public int minor;

    public HttpVersion() {
        this.major = 1;
        this.minor = 1;
    }

    public HttpVersion(String version) {
        // Only single digits at fixed offsets after the slash are read, so HTTP/1.1 gives 1 and 1.
        // A string without the prefix, or of 7 characters or fewer, leaves both fields at 0 rather
        // than 1.1.
        if (version.startsWith("HTTP/") && version.length() > 7) {
            // A version that is not digits leaves major at 0, which makes a response a bad version.
            if (!Character.isDigit(version.charAt(version.indexOf('/') + 1)) || !Character.isDigit(version.charAt(version.indexOf('/') + 3))) {
                return;
            }
            int major = Integer.parseInt(version.substring(version.indexOf('/') + 1, version.indexOf('/') + 2));
            int minor = Integer.parseInt(version.substring(version.indexOf('/') + 3, version.indexOf('/') + 4));
            this.major = major;
            this.minor = minor;
        }
    }

    public final String toString() {
        return "HTTP/" + this.major + "." + this.minor;
    }
}
