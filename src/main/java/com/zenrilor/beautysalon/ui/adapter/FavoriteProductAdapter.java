/*
 * Lists favorited products with image, title, description, current price, struck-through base
 * price and order count. In edit mode each row's content shifts right to expose a selection check
 * box. The caller sets the mode with setEditMode and the selected entries with setFavorites; rows
 * pick up either change only when getView runs for them again. A FavoriteProductHolder is created
 * once per inflated view and kept in its tag, where bindProduct reads it back.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.response.FavoriteListResponse;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.List;

public class FavoriteProductAdapter extends ListDataAdapter {

    /**
     * Static, so the width and margins measured from the first rows are shared by every instance
     * of this adapter.
     */
    private static int checkBoxWidth = 0;
    private static int defaultLeftMargin = 0;
    private static int defaultRightMargin = 0;
    private Context localContext;
    private boolean editMode = false;
    private List<FavoriteListResponse.ShopProduct> favorites;

    public FavoriteProductAdapter(Context context) {
        super(context);
        localContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FavoriteListResponse.ShopProduct favorite = (FavoriteListResponse.ShopProduct) getData().get(position);
        // Holder setup happens only for newly inflated views; a recycled view already carries its
        // holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(localContext).inflate(R.layout.item_goods_view, null);
            initHolder(view, favorite);
        }
        bindProduct(view, favorite);
        return view;
    }

    private void initHolder(View view, FavoriteListResponse.ShopProduct favorite) {
        FavoriteProductHolder holder = new FavoriteProductHolder(this).bindViews(view);
        view.setTag(holder);
        // The strike-through marks the base price as the old price; it is set once per view
        // because the paint stays with the recycled view.
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceView.getPaint().setAntiAlias(true);
    }

    private void bindProduct(View view, FavoriteListResponse.ShopProduct favorite) {
        favorite.getShop();

        Product product = favorite.getProduct();

        FavoriteProductHolder holder = (FavoriteProductHolder) view.getTag();
        if (product.getLogo() != null && !product.getLogo().isEmpty()) {
            holder.imageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(product.getLogo())));
        } else {
            holder.imageView.getHierarchy().reset();
        }

        holder.titleView.setText(product.getTitle());
        holder.descriptionView.setText(product.getDescription());
        holder.nowPriceView.setText(String.valueOf(product.getOurPrice()));
        holder.oldPriceView.setText(String.valueOf(product.getBasePrice()));
        holder.reservationView.setText(String.valueOf(product.getOrderCount()));
        // Read again on every bind while still zero, since a check box that has not been laid out
        // reports width 0.
        if (checkBoxWidth == 0) {
            checkBoxWidth = holder.checkBox.getWidth();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.upperView.getLayoutParams();
        if (defaultLeftMargin == 0) {
            defaultLeftMargin = lp.leftMargin;
            defaultRightMargin = lp.rightMargin;
        }
        // With check box width 60 and default margins 16 and 16, edit mode gives left 76 and right
        // -44. The margin sum stays 32, so the content moves right by 60 without changing width.
        if (editMode) {
            // shift the item content to make room for the check box
            lp.leftMargin = checkBoxWidth + defaultLeftMargin;
            lp.rightMargin = -checkBoxWidth + defaultRightMargin;
            holder.checkBox.setEnabled(true);
            holder.upperView.setAlpha(1.0f);
            // Selection follows membership of this entry in the list from setFavorites, matched by
            // equals; a null list leaves every box unselected.
            if (favorites != null && favorites.contains(favorite)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            holder.upperView.setAlpha(1.0f);
            lp.leftMargin = defaultLeftMargin;
            lp.rightMargin = defaultRightMargin;
        }
    }

    /**
     * A single row type lets any recycled view serve any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setFavorites(List<FavoriteListResponse.ShopProduct> favorites) {
        this.favorites = favorites;
    }
}
