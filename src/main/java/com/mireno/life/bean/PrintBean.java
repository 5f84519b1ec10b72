/*
 * Holds the text lines for one printed receipt: store title, order time, buyer name, address and
 * mobile, a dotted separator, a goods line and a remark. It also holds header, footer, blog and
 * activity strings.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class PrintBean  extends BaseBean{

	public String store_title;
	public String order_time;
	public String name;
	public String address;
	public String mobile;
	public String dotted_line;
	public String good_name;
	public String good_count;
	public String good_price;
	public String remark;
	public String dazhi_start_title;

	public String dazhi_end_title;
	public String strBlog;
	public String strDZActive;

    /**
     * Totals and per-goods lines are held in nested beans rather than as flat strings.
     */
    public PrintTotalBean printTotalBean;
    public ArrayList<PrintGoodsDetailBean> printGoodsDetailBeanList;

}
