/*
 * Holds the server base address and the login endpoint built from it.
 */
package com.nordaro.hljapp.common.config;

public class HljConfig {


    public static String HttpIP = "http://203.0.113.2:8080/HLJ/";
    public static String URL_login = HttpIP + "login";// 登录


}
