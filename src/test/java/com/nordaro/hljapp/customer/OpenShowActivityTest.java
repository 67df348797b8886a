/*
 * Checks which screen the splash activity starts for each value of "type" saved through SPUtils,
 * with no value standing for a user who has not signed in. homeAfterSplash starts AppRun, stores
 * the type when one is given, opens OpenShowActivity and waits for the intent it starts. It stops
 * AppRun before returning that intent's class name, so one test can call it several times in a
 * row.
 */
package com.nordaro.hljapp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordaro.hljapp.AppRun;
import com.nordaro.hljapp.business.activity.BHomeActivity;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.customer.activity.CHomeActivity;
import com.nordaro.hljapp.customer.activity.LoginActivity;
import com.nordaro.hljapp.customer.activity.OpenShowActivity;
import com.nordaro.hljapp.supplier.activity.SHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenShowActivityTest {

    private String homeAfterSplash(String type) throws Exception {
        AppRun.start();
        // A null type writes nothing, so the splash sees no stored sign-in.
        if (type != null) SPUtils.put(RuntimeEnvironment.getApplication(), "type", type);
        OpenShowActivity splash = AppRun.open(OpenShowActivity.class);
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the one-element array carries the first intent the
        // splash starts out of the wait.
        AppRun.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        AppRun.stop();
        return next[0].getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutSignIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), homeAfterSplash(null));
    }

    @Test
    public void splashOpensTheHomeOfTheStoredType() throws Exception {
        assertEquals(CHomeActivity.class.getName(), homeAfterSplash("1"));
        assertEquals(BHomeActivity.class.getName(), homeAfterSplash("2"));
        assertEquals(SHomeActivity.class.getName(), homeAfterSplash("3"));
        // Type "4" leads to the same home as type "2".
        assertEquals(BHomeActivity.class.getName(), homeAfterSplash("4"));
    }
}
