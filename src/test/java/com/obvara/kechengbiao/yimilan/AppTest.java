/*
 * Starts the Robolectric application and checks that it is StudentApp, and that startup handed
 * Analytics the app type 3 and the expected key. Analytics keeps both values in static fields.
 */
package com.obvara.kechengbiao.yimilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.Analytics;

import com.student.kedaibiao.yimilan.StudentApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void studentAppStartsAndHandsItsKeyOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StudentApp);
        assertEquals(3, Analytics.appType);
        assertEquals("UMENG_APPKEY_PLACEHOLDER", Analytics.appKey);
    }
}
