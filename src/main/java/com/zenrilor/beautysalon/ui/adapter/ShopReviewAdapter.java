/*
 * Shows shop reviews with a summary row first, holding the comment total and rating, followed by
 * one row per comment, all above FooterListAdapter's footer. getDataCount adds the summary row
 * only when comments exist, so an empty list shows just the footer. The two item types keep
 * summary views and comment views from being recycled into each other.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Comment;

public class ShopReviewAdapter extends FooterListAdapter {
    private Context localContext;
    private int commentTotal = 0;
    private float rating = 0;
    public ShopReviewAdapter(Context context) {
        super(context);
        localContext = context;
    }

    @Override public View getItemView(int position, View convertView, ViewGroup parent) {
        // Position 0 is always the summary row.
        if (getItemType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(localContext).inflate(R.layout.item_shop_review_header, null);
            }
            ((TextView) convertView.findViewById(R.id.textView_comment_total)).setText(localContext.getString(R.string.x_comments_in_total, commentTotal));
            ((RatingBar) convertView.findViewById(R.id.ratingBar2)).setRating(rating);
            ((TextView) convertView.findViewById(R.id.textView_rating2)).setText(localContext.getString(R.string.x_score, rating));
        } else {
            // Comment rows are shifted by one because of the summary row, so position 1 shows
            // comment 0.
            Comment comment = (Comment) getData().get(position - 1);
            // The holder is created only when a view is inflated; a recycled comment view already
            // carries its holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(localContext).inflate(R.layout.item_comments_view, null);
                initHolder(convertView, comment);
            }
            bindComment(convertView, comment);
        }
        return convertView;
    }

    private void initHolder(View convertView, Comment comment) {
        CommentViewHolder holder = new CommentViewHolder().bindViews(convertView);
        convertView.setTag(holder);
    }

    private void bindComment(View convertView, Comment comment) {
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        holder.bindComment(comment);
    }

    /**
     * Example: 5 comments give 6 data rows, and getCount then returns 7 with the footer.
     */
    @Override public int getDataCount() {
        return super.getDataCount() == 0 ? 0 : super.getDataCount() + 1;
    }

    @Override public int getItemType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override public int getItemTypeCount() {
        return 2;
    }

    /**
     * Neither setter notifies; new values appear the next time the summary row is bound.
     */
    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
