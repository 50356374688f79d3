/*
 * Checks that URLs are built by id on the singleton's current host, and that the current host
 * switches between primary and backup.
 */
package com.dordavex.blend.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class UrlConfigTest {

    @Test
    public void eachHostGetsThreeTriesAndUrlsAreBuiltById() {
        UrlConfig urls = UrlConfig.getInstance();
        assertEquals("http://0.ly.sdk.primary.example/V9/Accounts/AccountVisitor", urls.getApiUrl(38));
        assertEquals("http://0.ly.Login.sdk.primary.example/V7/Accounts/cidLogin", urls.getApiUrl(37));
        assertEquals("", urls.getApiUrl(30));
        List<String> hosts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            hosts.add(URI.create(urls.getApiUrl(2)).getHost());
            urls.nextHost();
        }
        String p = "0.ly.sdk.primary.example";
        String b = "0.ly.sdk.backup.example";
        // Each host is recorded before a nextHost call: the third call moves to the backup, and
        // the sixth moves back to the primary.
        assertEquals(List.of(p, p, p, b, b, b, p), hosts);
    }
}
