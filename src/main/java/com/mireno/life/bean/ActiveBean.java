/*
 * Holds a configuration response: payment and scan URLs, pay and withdrawal limits, help, shop and
 * business links, and contact numbers. It also carries shop hours, delivery and shipment lists,
 * agreement data, the image server, the device id and the printer URL, plus role, bank and
 * cancel-order reason lists.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class ActiveBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String appsecret;
	public String scanpayurl;
	public String pointurl;
	public int recommendproduct;
	/**
	 * The limits come in max/min pairs, for paying and for drawing, all kept as int.
	 */
	public int maxPay;
	public int minPay;
	public int maxDraw;
	public int minDraw;

	public String openHelpUrl;
	public String customertel;
	public String shopurl;
	public String businessurl;
	public ArrayList<ShopHoursBean> shopHoursList;
	
	public ArrayList<String> deliverydistanceList;
	public ArrayList<String> deliverypriceList;
	public ArrayList<String> shipmentList;
	
	public String agreementName;
	
	public String agreementUrl;
	
    //图片服务器地址
    public String imgserver;

    public String deviceid;

    public String printer_url;
    
    public ArrayList<RoleBean> roleList;
    
    public ArrayList<BankBean> bankList;
    
    public ArrayList<CancelOrderReasonBean> canelOrderReasonList;
    
}
