/*
 * Holds a points balance, a total count and point records; the record list starts empty, and each
 * inner-class record needs an enclosing instance.
 */
package com.mireno.life.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopPointsBean {
	public List<ShopPointsDataBean> shopPointsDataBeans;
	public String totalcount;
	public String points;
	public ShopPointsBean(){
		shopPointsDataBeans = new ArrayList<ShopPointsBean.ShopPointsDataBean>();
	}
	public class ShopPointsDataBean {
		public String pointname;
		public String point;
		public String pointtype;
		public String pointtime;
	}
}
