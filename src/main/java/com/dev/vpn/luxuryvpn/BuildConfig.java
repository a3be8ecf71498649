package com.dev.vpn.luxuryvpn;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dev.vpn.luxuryvpn";
    // Speed test: length of each transfer test and time between its progress reports, in ms.
    public static final int TEST_REPEAT_WINDOW = 2000;
    public static final int TEST_REPORT_INTERVAL = 500;
    // Size of the upload test's payload, in bytes.
    public static final long FILE_SIZE_OCTET = 1000000L;
    // VPN config API (the loopback stand-in, stubs/com/dev/vpn/stub/ConfigServer).
    public static final String CONFIG_URL = "http://localhost:8463/api/";
}
