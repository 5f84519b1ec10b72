// Stand-in for the lvrenyang printer SDK's network heartbeat (NETHeartBeatThread; the SDK is not
// served). The SDK polls the printer between jobs; the stand-in printer needs no polling, so only
// the state is kept.
package com.lvrenyang.rwnet;

public class NETHeartBeatThread {

    private static boolean beating;
    private static boolean paused;

    public static synchronized void BeginHeartBeat() {
        beating = true;
        paused = false;
    }

    public static synchronized void PauseHeartBeat() {
        paused = true;
    }

    public static synchronized void ResumeHeartBeat() {
        paused = false;
    }
}
