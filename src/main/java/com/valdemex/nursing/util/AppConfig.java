package com.valdemex.nursing.util;

/**
 * Addresses of the web service. The hosts come from the system property "valdemex.server", the
 * test server from "valdemex.testServer" (default: the same host); without them they point at the
 * stand-in web service on this machine's loopback.
 */
public class AppConfig {
    public static String formalServerHost = System.getProperty("valdemex.server", "http://127.0.0.1:18080/");
    public static String testServerHost = System.getProperty("valdemex.testServer", formalServerHost);
    public static String currentServerHost = formalServerHost;
    public static String serverHost = formalServerHost;
    public static String BASE_URL = formalServerHost;
}
