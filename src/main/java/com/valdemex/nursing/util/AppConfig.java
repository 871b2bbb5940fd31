package com.valdemex.nursing.util;

/**
 * Addresses of the web service. Every host comes from one setting, the system property
 * "valdemex.server"; without it they point at the stand-in web service on this machine's
 * loopback.
 */
public class AppConfig {
    public static String formalServerHost = System.getProperty("valdemex.server", "http://127.0.0.1:18080/");
    public static String testServerHost = formalServerHost;
    public static String currentServerHost = formalServerHost;
    public static String serverHost = formalServerHost;
    public static String BASE_URL = formalServerHost;
}
