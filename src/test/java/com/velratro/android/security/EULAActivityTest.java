package com.velratro.android.security;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.webkit.WebView;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void acceptOpensGetStartedAndBackIsIgnored() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        WebView text = eula.findViewById(R.id.textWebViewEula);
        assertEquals("file:///android_asset/enduser.html", Shadows.shadowOf(text).getLastLoadedUrl());

        eula.onBackPressed();
        assertFalse(eula.isFinishing());

        ((ViewGroup) eula.findViewById(R.id.ll_support_faq)).getChildAt(1).performClick();
        assertEquals(GetStartedActivity.class.getName(),
                Shadows.shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void declineClosesTheApp() {
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
        ((ViewGroup) eula.findViewById(R.id.ll_support_faq)).getChildAt(0).performClick();
        assertTrue(eula.isFinishing());
        assertEquals(null, Shadows.shadowOf(eula).getNextStartedActivity());
    }
}
