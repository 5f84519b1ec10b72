package com.mireno.life.bean;

public class ShopDetailsBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	public	String shopid;				//店铺id
	public String name;					//店名
	public String imgurl;				//头像
	public String mobile;				//手机
	/**
	 * The location arrives as a single string. Split and parse it before use, allowing for null or
	 * empty.
	 */
	public String location;				//坐标
	public String place;				//位置
	public String address;				//地址
	public String category;				//分类名
	public String qrcode;				//二维码地址
	public String shipment;				//配送时间
	public String bakPhone;
	public String shopHours;				//配送时间标签
	public String deliveryDistance;		//送货距离
	/**
	 * Distance, price and points are strings too; parse them before arithmetic.
	 */
	public String deliveryPrice;		//配送费
	public String shoppoints;				//积分
	public String shopservice;
	public String categoryId;			//店铺分类id
	public String busytime;

    public String state;
    //支付的URL
    public String payurl;

}
