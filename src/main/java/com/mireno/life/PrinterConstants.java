package com.mireno.life;

/**
 * Receipt printer texts and the values PrintManager puts into the work thread's print bundles.
 */
public final class PrinterConstants {

    public static final String connectSuccessMsg = "打印机连接成功";
    public static final String connectFailMsg = "打印机连接失败";
    public static final String printSuccessMsg = "打印成功";
    public static final String printFailMsg = "打印失败";
    public static final String setBluetoothPrinterMsg = "请先设置蓝牙打印机";

    /** Text size factors (width/height times) of a printed line: normal and doubled. */
    public static final int textSizeNormal = 0;
    public static final int textSizeDouble = 1;

    /** Line alignment: centred or left. */
    public static final int alignCenter = 1;
    public static final int alignLeft = 0;
}
