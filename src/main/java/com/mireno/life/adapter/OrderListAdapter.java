/*
 * Builds rows for past orders: up to eight product thumbnails, a delivery address, a time, a
 * price, a payment type label and a divider shown only on the first row. Every call inflates a new
 * row and holder, so no visibility or image state carries over from another order. Thumbnails load
 * through the inherited imageLoader with one shared set of display options, and each relative path
 * is passed through UrlUtils.toAbsoluteUrl first.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.OrderBean;
import com.mireno.life.util.UrlUtils;

import java.util.List;

/**
 * 历史订单列表适配器
 * 
 */
public final class OrderListAdapter extends TXAbsAdapter {

    /**
     * May be null; the count and item methods then behave as an empty list.
     */
    private List<OrderBean> orders;
    /**
     * Built once in the constructor and shared by every thumbnail request of this adapter.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private Context context;

    public OrderListAdapter(Context context, List<OrderBean> orders) {
        super(context);
        // Uses the loading icon as a placeholder while loading, for an empty URL and on failure,
        // caches in memory and on disk, and decodes as RGB_565, which takes two bytes per pixel
        // instead of four for ARGB_8888.
        this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.global_image_loading_icon)
                .showImageForEmptyUri(R.drawable.global_image_loading_icon).showImageOnFail(R.drawable.global_image_loading_icon).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每次重新创建条目，图片的显示状态不会被复用
        OrderViewHolder viewHolder = new OrderViewHolder(this);
        // Inflated without a parent, so the row is built fresh on each call; the holder is still
        // tagged on it, as in the recycling adapters.
        convertView = getInflater().inflate(R.layout.layout_order_item, null);
        // Every view that the binding below touches is looked up here; the switch addresses the
        // eight image views one by one.
        viewHolder.addressView = (TextView) convertView.findViewById(R.id.order_list_address);
        viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_list_time);
        viewHolder.dividerView = (View) convertView.findViewById(R.id.order_item_divider);
        viewHolder.priceView = (TextView) convertView.findViewById(R.id.order_list_price);
        viewHolder.statusView = (TextView) convertView.findViewById(R.id.pay_type_tex);
        viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.order_image_container);
        viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.order_product_image_1);
        viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.order_product_image_2);
        viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.order_product_image_3);
        viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.order_product_image_4);
        viewHolder.imageView5 = (ImageView) convertView.findViewById(R.id.order_product_image_5);
        viewHolder.imageView6 = (ImageView) convertView.findViewById(R.id.order_product_image_6);
        viewHolder.imageView7 = (ImageView) convertView.findViewById(R.id.order_product_image_7);
        viewHolder.imageView8 = (ImageView) convertView.findViewById(R.id.order_product_image_8);
        convertView.setTag(viewHolder);

        // Indexed without a null check on orders; getCount returns 0 for a null list, so getView
        // is not asked for a row then.
        OrderBean order = orders.get(position);

        // The number of product images picks the switch case: case k shows image views 1 to k with
        // images 0 to k-1, and eight or more use the default case.
        List<String> imageList = order.productimgs;
        // A null or empty list takes the else branch and hides the whole image container.
        if (imageList != null && imageList.size() > 0) {
            switch (imageList.size()) {
            // One image: only the first view is shown.
            case 1:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                // The view is made visible before its image request; the stub image shows until
                // the load finishes.
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);
                break;
            // Two images fill views 1 and 2.
            case 2:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);
                break;
            // Three images fill views 1 to 3.
            case 3:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);
                break;
            // Four images fill views 1 to 4.
            case 4:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);

                viewHolder.imageView4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(3)), viewHolder.imageView4, imageOptions);
                break;
            // Five images fill views 1 to 5.
            case 5:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);

                viewHolder.imageView4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(3)), viewHolder.imageView4, imageOptions);

                viewHolder.imageView5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(4)), viewHolder.imageView5, imageOptions);
                break;
            // Six images fill views 1 to 6.
            case 6:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);

                viewHolder.imageView4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(3)), viewHolder.imageView4, imageOptions);

                viewHolder.imageView5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(4)), viewHolder.imageView5, imageOptions);

                viewHolder.imageView6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(5)), viewHolder.imageView6, imageOptions);
                break;
            // Seven images fill views 1 to 7, leaving view 8 as the layout defines it.
            case 7:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);

                viewHolder.imageView4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(3)), viewHolder.imageView4, imageOptions);

                viewHolder.imageView5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(4)), viewHolder.imageView5, imageOptions);

                viewHolder.imageView6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(5)), viewHolder.imageView6, imageOptions);

                viewHolder.imageView7.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(6)), viewHolder.imageView7, imageOptions);
                break;
            // Eight or more images: only the first eight are shown, so a list of 10 loads indexes
            // 0 to 7 and drops 8 and 9.
            default:
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(0)), viewHolder.imageView1, imageOptions);

                viewHolder.imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(1)), viewHolder.imageView2, imageOptions);

                viewHolder.imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(2)), viewHolder.imageView3, imageOptions);

                viewHolder.imageView4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(3)), viewHolder.imageView4, imageOptions);

                viewHolder.imageView5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(4)), viewHolder.imageView5, imageOptions);

                viewHolder.imageView6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(5)), viewHolder.imageView6, imageOptions);

                viewHolder.imageView7.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(6)), viewHolder.imageView7, imageOptions);

                viewHolder.imageView8.setVisibility(View.VISIBLE);
                imageLoader.displayImage(UrlUtils.toAbsoluteUrl(imageList.get(7)), viewHolder.imageView8, imageOptions);
                break;
            }

        } else {
            // Hiding the container hides every thumbnail slot at once.
            viewHolder.imageContainer.setVisibility(View.GONE);
        }

        // Address and time are passed as arguments to formatted resource strings.
        viewHolder.addressView.setText(getContext().getString(R.string.order_list_address, order.address));
        viewHolder.timeView.setText(getContext().getString(R.string.order_list_time, order.time));
        // The price is shown as the raw bean value after a yuan sign, with no number formatting.
        viewHolder.priceView.setText("¥" + order.price);
        // Payment type "1" is labelled cash on delivery on a blue background and "2" online
        // payment on green; any other value leaves the label as the freshly inflated layout
        // defines it.
        if ("1".equals(order.paymenttype)) {
            viewHolder.statusView.setText("货到付款");
            viewHolder.statusView.setBackgroundColor(getContext().getResources().getColor(R.color.blue));
        } else if ("2".equals(order.paymenttype)) {
            viewHolder.statusView.setText("在线支付");
            viewHolder.statusView.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        }
        // Only the first row shows its divider.
        if (position == 0) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
