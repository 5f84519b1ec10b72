/*
 * Holds the receipt totals as label and value pairs: total, delivery, amount paid and pay style,
 * each with its name string.
 */
package com.mireno.life.bean;

public class PrintTotalBean  extends BaseBean{

    public String total_name;
    public String total_price;
    public String delivery_name;
    public String delivery_price;
    public String pay_money_name;
    public String pay_money;
    public String pay_style_name;
    public String pay_style;
    
}
