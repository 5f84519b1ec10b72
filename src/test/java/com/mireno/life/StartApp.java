package com.mireno.life;

import org.junit.Test;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): brings up the stand-in server, has
 * Robolectric launch the manifest's launcher activity (SplashActivity) on a fresh install and
 * prints the screen that opens.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("SplashActivity opened " + launch().getComponent().getClassName());
    }
}
