/*
 * Holds one domain string, which is empty rather than null by default.
 */
package com.app.bfb.start_up.entities;

public class DomainNameInfo {
    public String myAppDomain = "";
}
