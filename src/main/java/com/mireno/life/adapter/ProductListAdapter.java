/*
 * Binds product beans to grid-style cells with an image, name, price, check mark, status label and
 * top and bottom dividers, recycling views through a ProductViewHolder kept in the tag. Clicks on
 * a cell's container go to the hosting context, which can find the product and its check view in
 * the container's tags. A bean flagged isShowAdd is drawn as a fixed add entry instead of a
 * product.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ProductBean;

import java.util.ArrayList;

/**
 * 商品展示列表适配器
 * 
 */
public final class ProductListAdapter extends TXAbsAdapter {

    private ArrayList<ProductBean> products;
    /**
     * Uses the default icon while loading, for an empty URL and on failure, caches in memory and
     * on disk, and decodes as RGB_565 to halve bitmap memory compared with ARGB_8888.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public ProductListAdapter(Context context, ArrayList<ProductBean> products) {
        super(context);
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.global_image_default_icon)
                .showImageForEmptyUri(R.drawable.global_image_default_icon).showImageOnFail(R.drawable.global_image_default_icon).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs the position on every bind.
        Logger.log(new Exception(), "position:"+position);
        ProductViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ProductViewHolder(this);
            convertView = getInflater().inflate(R.layout.layout_product_list_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.product_item_check);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.prodice_price);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.grid_item_container);
            viewHolder.topDivider = convertView.findViewById(R.id.divider_top);
            viewHolder.bottomDivider = convertView.findViewById(R.id.divider_bottom);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.product_status_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        ProductBean product = products.get(position);
        viewHolder.nameView.setText(product.name);
        viewHolder.priceView.setText(product.price);
        // These two tags let the click handler reach the bound product and its check view from the
        // clicked container alone.
        viewHolder.container.setTag(R.id.tag_product, product);
        viewHolder.container.setTag(R.id.tag_check_view, viewHolder.checkView);
        // The context must implement View.OnClickListener, otherwise this cast throws
        // ClassCastException.
        viewHolder.container.setOnClickListener((View.OnClickListener) getContext());
        if (product.isSel) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        // The bottom divider shows on positions 0, 3, 6 and so on, and the top divider on
        // positions 0 to 2; each branch sets both states so recycled cells are reset.
        if (position % 3 == 0) {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }
        if (position < 3) {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topDivider.setVisibility(View.GONE);
        }
        // Only status "1" shows the status label.
        if ("1".equals(product.status)) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // The add entry overrides the name set above, hides the price and shows a fixed drawable.
        // A real product loads its image from the image server prefix saved in preferences, empty
        // if unset, joined to imgurl with no separator added, and shows its price again.
        if (product.isShowAdd) {
            viewHolder.nameView.setText("如未找到想要的商品请手动添加");
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.drawable.shop_product_add_btn);
        } else {
            imageLoader.displayImage(PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + product.imgurl,
                    viewHolder.imageView, imageOptions);
            viewHolder.nameView.setText(product.name);
            viewHolder.priceView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
