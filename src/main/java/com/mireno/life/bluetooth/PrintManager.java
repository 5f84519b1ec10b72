/*
 * Builds one receipt from the bound PrintBean and queues it on the shared work thread as a series
 * of messages. bind must be called first: it sets the activity used for toasts and the bean whose
 * fields fill every part of the receipt. printReceipt encodes text as GBK into byte arrays or
 * string bundles. It joins the goods rows and the totals rows with DataUtils.byteArraysToBytes. It
 * sends everything only when the work thread reports a connection, and otherwise shows a toast.
 * One lazily created instance is shared, so every caller sees whatever was bound last.
 */
package com.mireno.life.bluetooth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.mireno.life.PrinterConstants;
import com.mireno.life.bean.PrintBean;
import com.mireno.life.bean.PrintGoodsDetailBean;
import com.mireno.life.service.WorkService;
import com.mireno.life.util.ToastUtil;

import java.io.UnsupportedEncodingException;

public final class PrintManager {
    /**
     * Created on the first getInstance call and reused after that, so a later bind replaces the
     * activity and bean for all callers.
     */
    public static PrintManager instance;
    private Activity activity;
    
    private PrintManager() {}
    
    public static PrintManager getInstance() {
        if (instance == null) {
            instance = new PrintManager();
        }
        return instance;
    }
    
    /**
     * Both references are replaced on every call; printReceipt reads only these fields, so calling
     * it before bind leaves printBean null.
     */
    public final void bind(final Activity mainActivity, final PrintBean mPrintBean) {
        activity = mainActivity;
        this.printBean = mPrintBean;
    }
    
    private PrintBean printBean;

    /**
     * ticketStyle "1" puts doubleHeight before and after the two payment labels and sets
     * intpara3 on the name and address bundles. Any other value puts bold before those labels
     * instead. ticketStyle must not be null, since equals is called on it.
     */
    public final void printReceipt(String ticketStyle) {
        // These byte sequences go to the printer unchanged. goodsTabStops opens each goods row and
        // the header, and totalsTabStops opens each totals row.
        final byte[] goodsTabStops = {0x1b, 0x44, 0x01, 0x15, 0x1a, 0x00};  
        final byte[] totalsTabStops = {0x1b, 0x44, 0x01, 0x14, 0x00};  
        final byte[] tab = { 0x09 };  
        final byte[] line = { 0x0D, 0x0A };  
        final byte[] doubleHeight = {0x1D, 0x21,(byte) 0x01}; 
        final byte[] bold = { 0x1b, 0x45, 0x01 };  
        
        // Nine fixed header slots plus seven per item. For example, three items give 9 + 21 = 30
        // slots, and an empty list gives the header alone.
        final byte[][] goods = new byte[9+printBean.printGoodsDetailBeanList.size()*7][];
        try {
            // Header: dotted line, then the name, quantity and subtotal column titles separated by
            // tab, then line and a second dotted line.
            goods[0] = printBean.dotted_line.getBytes("GBK"); // 虚线
            goods[1] = goodsTabStops;
            goods[2] = "货品名称".getBytes("GBK");
            goods[3] = tab;
            goods[4] = "数量".getBytes("GBK");
            goods[5] = tab;
            goods[6] = "小计".getBytes("GBK");
            goods[7] = line;
            goods[8] = printBean.dotted_line.getBytes("GBK"); // 虚线
            int index  = 0;
            PrintGoodsDetailBean printGoodsDetailBean = null;
            // Steps by 7 so each item fills goodsTabStops, name, tab, count, tab, price, line.
            // (i-9)/7 maps a slot back to its list index, e.g. slot 16 gives item 1.
            for(int i = 9; i < goods.length; i+=7){
                index = (i-9)/7;
                printGoodsDetailBean = printBean.printGoodsDetailBeanList.get(index);
                goods[i] = goodsTabStops;
                goods[i+1] = printGoodsDetailBean.name.getBytes("GBK");
                goods[i+2] = tab;
                // Count and price are encoded with the platform default charset, not GBK like the
                // name.
                goods[i+3] = printGoodsDetailBean.count.getBytes();
                goods[i+4] = tab;
                goods[i+5] = printGoodsDetailBean.price.getBytes();
                goods[i+6] = line;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        final byte[] data = com.lvrenyang.utils.DataUtils.byteArraysToBytes(goods);
        
        // Byte bundles carry the joined array in bytespara1, with 0 in intpara1 and its full
        // length in intpara2; bTotals below uses the same layout.
        final Bundle bGoods = new Bundle();
        bGoods.putByteArray("bytespara1", data);
        bGoods.putInt("intpara1", 0);
        bGoods.putInt("intpara2", data.length);

        final Bundle bStartTitle = new Bundle();
        // Text bundles hold the string in strpara1 and the charset name in strpara2. Title bundles
        // also set size values in intpara2 and intpara3, while the plain lines leave both unset.
        bStartTitle.putString("strpara1", printBean.dazhi_start_title);
        bStartTitle.putString("strpara2", "GBK");
        bStartTitle.putInt("intpara2", PrinterConstants.textSizeDouble);
        bStartTitle.putInt("intpara3", PrinterConstants.textSizeDouble);
        
        final Bundle bEndTitle = new Bundle();
        bEndTitle.putString("strpara1", printBean.dazhi_end_title);
        bEndTitle.putString("strpara2", "GBK");
        bEndTitle.putInt("intpara2", PrinterConstants.textSizeDouble);
        bEndTitle.putInt("intpara3", PrinterConstants.textSizeDouble);

        final Bundle bStoreTitle = new Bundle();
        bStoreTitle.putString("strpara1", printBean.store_title);
        bStoreTitle.putString("strpara2", "GBK");
        bStoreTitle.putInt("intpara2", PrinterConstants.textSizeNormal);
        bStoreTitle.putInt("intpara3", PrinterConstants.textSizeNormal);
        
        final Bundle bDottedLine = new Bundle();
        bDottedLine.putString("strpara1", printBean.dotted_line);
        bDottedLine.putString("strpara2", "GBK");

        final Bundle bOrderTime = new Bundle();
        bOrderTime.putString("strpara1", printBean.order_time);
        bOrderTime.putString("strpara2", "GBK");
        
        final Bundle bName = new Bundle();
        // Name and mobile are joined with no separator into a single string.
        bName.putString("strpara1", printBean.name+printBean.mobile);
        bName.putString("strpara2", "GBK");
        
        final Bundle bAddress = new Bundle();
        bAddress.putString("strpara1",printBean.address);
        bAddress.putString("strpara2", "GBK");
        
        final Bundle bRemark = new Bundle();
        bRemark.putString("strpara1",printBean.remark);
        bRemark.putString("strpara2", "GBK");

        // Alignment bundles carry only intpara1 and can be sent more than once; bAlignCenter goes
        // out twice.
        final Bundle bAlignCenter = new Bundle();
        bAlignCenter.putInt("intpara1", PrinterConstants.alignCenter);
        final Bundle bAlignLeft = new Bundle();
        bAlignLeft.putInt("intpara1", PrinterConstants.alignLeft);
        
        // Totals block: four rows, each starting with totalsTabStops, with label and value split
        // by tab.
        byte[][] totalsRows;
        
        if(ticketStyle.equals("1")){
            try {
                totalsRows= new byte[][]{
                        totalsTabStops,
                        printBean.printTotalBean.total_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.total_price.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        printBean.printTotalBean.delivery_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.delivery_price.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        doubleHeight,
                        printBean.printTotalBean.pay_style_name.getBytes("GBK"),
                        doubleHeight,
                        tab,
                        printBean.printTotalBean.pay_style.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        doubleHeight,
                        printBean.printTotalBean.pay_money_name.getBytes("GBK"),
                        doubleHeight,
                        tab,
                        printBean.printTotalBean.pay_money.getBytes("GBK"),
                        line,
                };
            } catch (Exception e1) {
                e1.printStackTrace();
                // Any exception while building the rows, such as a null total field, leaves
                // totalsRows null.
                totalsRows = null;
            }
            
            // Only style "1" gives the name and address bundles a size value; with other styles
            // they have no intpara3.
            bName.putInt("intpara3", PrinterConstants.textSizeDouble);
            bAddress.putInt("intpara3", PrinterConstants.textSizeDouble);
        }else{
            try {
                totalsRows= new byte[][]{
                        totalsTabStops,
                        printBean.printTotalBean.total_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.total_price.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        printBean.printTotalBean.delivery_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.delivery_price.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        bold,
                        printBean.printTotalBean.pay_style_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.pay_style.getBytes("GBK"),
                        line,
                        
                        totalsTabStops,
                        bold,
                        printBean.printTotalBean.pay_money_name.getBytes("GBK"),
                        tab,
                        printBean.printTotalBean.pay_money.getBytes("GBK"),
                        line,
                };
            } catch (Exception e1) {
                e1.printStackTrace();
                totalsRows = null;
            }
        }
        // The four totals rows are joined into one array and sent as a single byte bundle.
        final byte[] totalsBytes = com.lvrenyang.utils.DataUtils.byteArraysToBytes(totalsRows);
        final Bundle bTotals  = new Bundle();
        bTotals.putByteArray("bytespara1", totalsBytes);
        bTotals.putInt("intpara1", 0);
        bTotals.putInt("intpara2", totalsBytes.length);
        final Bundle blog = new Bundle();
        blog.putString("strpara1", printBean.strBlog);
        blog.putString("strpara2", "GBK");
        // blog and activite are the last two lines of the receipt; activite uses the same double
        // size values as the titles.
        final Bundle activite = new Bundle();
        activite.putString("strpara1", printBean.strDZActive);
        activite.putString("strpara2", "GBK");
        activite.putInt("intpara2", PrinterConstants.textSizeDouble);
        activite.putInt("intpara3", PrinterConstants.textSizeDouble);
        
        // When no connection is reported, nothing is queued. The toast is shown instead, and the
        // bound bean stays for a later call.
        if (WorkService.workThread.isAnyConnected()) {
            ToastUtil.show("打印中");
            
            // The send order is the receipt layout: titles, order time, goods, totals, name and
            // address, remark, then the closing titles. bAlignCenter goes out
            // before the start and end titles, and bAlignLeft right after the store
            // title.
            WorkService.workThread.sendMessage(100112, bAlignCenter);
            WorkService.workThread.sendMessage(100110, bStartTitle);
            WorkService.workThread.sendMessage(100110, bStoreTitle);
            WorkService.workThread.sendMessage(100112, bAlignLeft);
            // One bDottedLine bundle is sent five times, so the same separator string appears
            // between the sections.
            WorkService.workThread.sendMessage(100110, bDottedLine);
            WorkService.workThread.sendMessage(100110, bOrderTime);
            
            // Goods and totals go out as byte bundles under 100100, text lines under 100110, and
            // alignment under 100112.
            WorkService.workThread.sendMessage(100100, bGoods);
            
            WorkService.workThread.sendMessage(100110, bDottedLine);
            WorkService.workThread.sendMessage(100100, bTotals);
            WorkService.workThread.sendMessage(100110, bDottedLine);
            WorkService.workThread.sendMessage(100110, bName);
            WorkService.workThread.sendMessage(100110, bAddress);
            WorkService.workThread.sendMessage(100110, bDottedLine);
            
            WorkService.workThread.sendMessage(100110, bRemark);
            WorkService.workThread.sendMessage(100110, bDottedLine);
            // Center alignment is restored only after the remark, so the closing title, blog and
            // activite lines are sent after it.
            WorkService.workThread.sendMessage(100112, bAlignCenter);
            WorkService.workThread.sendMessage(100110, bEndTitle);
            WorkService.workThread.sendMessage(100110, blog);
            WorkService.workThread.sendMessage(100110, activite);
        }else{
            Toast.makeText(activity, PrinterConstants.setBluetoothPrinterMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
