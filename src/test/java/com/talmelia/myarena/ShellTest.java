package com.talmelia.myarena;

import android.content.Intent;

import com.talmelia.myarena.host.AppTest;
import com.talmelia.myarena.ui.MainTabAcivity;
import com.talmelia.myarena.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

public class ShellTest extends AppTest {

    @Test
    public void splashOpensTheTabScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabAcivity.class.getName(), next.getComponent().getClassName());
        MainTabAcivity main = Robolectric.buildActivity(MainTabAcivity.class, next).setup().get();
        assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
    }
}
