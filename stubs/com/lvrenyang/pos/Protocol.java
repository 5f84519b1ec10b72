// Stand-in for the lvrenyang printer SDK's device protocol exchange (Protocol; the SDK is not
// served): the SDK frames a command (device test, firmware blocks, Bluetooth name/PIN) and waits for
// the printer's answer. The stand-in printer is a plain ESC/POS receipt printer with no firmware
// protocol: nothing answers, so every exchange fails.
package com.lvrenyang.pos;

public class Protocol {

    public static boolean ExecCommand(int cmd, int address, int length, byte[] data, int[] outLength, byte[] outBuffer) {
        outLength[0] = 0;
        return false;
    }
}
