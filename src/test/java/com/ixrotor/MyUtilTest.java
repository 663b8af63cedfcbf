package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The .NET date rules that the lists, the live countdown and the cards rest on. */
public class MyUtilTest {

    private final MyUtil util = new MyUtil(null);
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void netDatesGiveSortKeysCountdownBaseAndShortDates() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // sort key: the instant; an offset suffix names a zone, not a shift
        assertEquals(1545730073000L, util.getTimeStampFromNETString("/Date(1545730073000)/"));
        assertEquals(1545730073000L, util.getTimeStampFromNETString("/Date(1545730073000+0530)/"));
        assertTrue(util.getTimeStampFromNETString("/Date(1545730073001-0800)/") > util.getTimeStampFromNETString("/Date(1545730073000+0530)/"));
        assertEquals(0, util.getTimeStampFromNETString("null"));

        // countdown: a match a minute away is a minute away on the device clock, whatever the zones
        long inAMinute = System.currentTimeMillis() + 60000;
        long remaining = util.getLocalTimeStampFromNETString("/Date(" + inAMinute + "+0530)/") - System.currentTimeMillis();
        assertTrue(remaining > 59000 && remaining <= 60000);

        // cards show the device's local time; transactions show the server's date as written
        assertEquals("25 Dec 2018, 02:57 PM", util.getShortDateFromNETString("/Date(1545730073000)/"));
        assertEquals("", util.getShortDateFromNETString("null"));
        assertEquals("25 Dec 2018, 03:27 PM", util.getShortDateFromNETString2("2018-12-25T15:27:53"));
    }
}
