package com.talmelia.myarena.host;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Base of the tests that run the app: the backend stand-in is up before the first application
 * starts (its onCreate already asks for the room and desk geometry), and each test begins with
 * the stand-in at its seed and the device as a person would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void prepareDevice() throws Exception {
        backend = AppDriver.prepare();
    }

    @After
    public void closeApp() throws Exception {
        AppDriver.finishAll();
    }
}
