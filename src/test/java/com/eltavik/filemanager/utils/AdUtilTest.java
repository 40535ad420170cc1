/*
 * Checks that AdUtil.isShowAd, given a year-month-day-hour-minute-second time joined by dashes, is
 * true for a past or unparsable time and false for a future one.
 */
package com.eltavik.filemanager.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdUtilTest {

    @Test
    public void showsFromThePastOrAnUnparsableTimeButNotBeforeAFutureOne() {
        assertTrue(AdUtil.isShowAd("2001-02-03-04-05-06"));
        assertFalse(AdUtil.isShowAd("2999-01-01-00-00-00"));
        assertTrue(AdUtil.isShowAd("next tuesday"));
    }
}
