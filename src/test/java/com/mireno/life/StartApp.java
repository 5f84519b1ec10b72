package com.mireno.life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): brings up the stand-in server on the
 * server_url setting's port, has Robolectric launch the manifest's launcher activity
 * (SplashActivity) on a fresh install and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start(SplashStartTest.serverPort());
        try {
            String screen = SplashStartTest.launch().getComponent().getClassName();
            System.out.println("SplashActivity opened " + screen);
        } finally {
            server.stop();
        }
    }
}
