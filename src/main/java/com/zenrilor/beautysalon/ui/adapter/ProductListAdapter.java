/*
 * Binds Product items to inflated product rows under FooterListAdapter's footer handling. Each row
 * view carries a ProductViewHolder in its tag, so views are looked up once per inflated row and
 * then reused.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class ProductListAdapter extends FooterListAdapter {
    private Context localContext;
    public ProductListAdapter(Context context) {
        super(context);
        localContext = context;
    }

    @Override public View getItemView(int position, View convertView, ViewGroup parent) {
        // Footer positions never reach this cast, because getView routes them to getFooterView.
        Product product = (Product) getData().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(localContext).inflate(R.layout.item_goods_view, null);
        }
        bindProduct(convertView, product);
        return convertView;
    }

    private void bindProduct(View convertView, Product product) {
        ProductViewHolder holder;
        // A holder is created only for a fresh view; the strike-through paint flag persists on
        // that view, so it is set once here.
        if (convertView.getTag() == null) {
            holder = new ProductViewHolder(this).bindViews(convertView);
            convertView.setTag(holder);
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // A missing or empty logo resets the drawee hierarchy, so a reused row does not keep the
        // previous product's image.
        if (product.getLogo() == null || product.getLogo().isEmpty()) {
            holder.image.getHierarchy().reset();
        } else {
            holder.image.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(product.getLogo())));
        }
        holder.name.setText(product.getTitle());
        holder.description.setText(product.getDescription());
        // Prices and the order count are shown with String.valueOf, without any number formatting.
        holder.nowPrice.setText(String.valueOf(product.getOurPrice()));
        holder.oldPrice.setText(String.valueOf(product.getBasePrice()));
        holder.reservation.setText(String.valueOf(product.getOrderCount()));
    }
}
