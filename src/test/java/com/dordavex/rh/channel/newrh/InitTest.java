package com.dordavex.rh.channel.newrh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends HostHarness {

    @Test
    public void initThroughTheHostReachesSuccess() throws Exception {
        assertEquals("success", initThroughHost()[0]);
    }
}
