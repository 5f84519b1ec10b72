/*
 * Carries one printed goods line: name, price and count as strings.
 */
package com.mireno.life.bean;

public class PrintGoodsDetailBean  extends BaseBean{

    public String name;
    public String price;
    public String count;
    
}
