/*
 * Binds one review row (user name, text, date, star score, avatar and up to nine photo slots) and
 * opens a full-size gallery when a photo is tapped. Calls run in order: bindViews, then
 * bindComment, both returning the holder for chaining. onClick reads the comment stored by the
 * last bindComment. Each visible photo slot carries its image index as a tag, which onClick passes
 * to the gallery as the start position.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Comment;
import com.zenrilor.beautysalon.ui.activity.GalleryImageActivity;
import com.zenrilor.beautysalon.utils.DateTimeUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import java.util.ArrayList;

public class CommentViewHolder implements View.OnClickListener {
    private TextView usernameView;
    private TextView commentView;
    private TextView timeView;
    private RatingBar ratingBar;
    private SimpleDraweeView avatarView;
    /**
     * Nine fixed slots, so a comment with more than nine images shows only the first nine.
     */
    private SimpleDraweeView imageViews[] = new SimpleDraweeView[9];

    private Comment comment;

    public CommentViewHolder bindViews(View itemView) {
        usernameView = (TextView) itemView.findViewById(R.id.textView_username);
        commentView = (TextView) itemView.findViewById(R.id.textView_comments);
        timeView = (TextView) itemView.findViewById(R.id.textView_time);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        avatarView = (SimpleDraweeView) itemView.findViewById(android.R.id.icon);
        imageViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.imageView1);
        imageViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.imageView2);
        imageViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.imageView3);
        imageViews[3] = (SimpleDraweeView) itemView.findViewById(R.id.imageView4);
        imageViews[4] = (SimpleDraweeView) itemView.findViewById(R.id.imageView5);
        imageViews[5] = (SimpleDraweeView) itemView.findViewById(R.id.imageView6);
        imageViews[6] = (SimpleDraweeView) itemView.findViewById(R.id.imageView7);
        imageViews[7] = (SimpleDraweeView) itemView.findViewById(R.id.imageView8);
        imageViews[8] = (SimpleDraweeView) itemView.findViewById(R.id.imageView9);
        // Every slot shares this holder as its click listener, so one onClick serves all nine.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(this);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The gallery gets a copy of the full-size URL list, not the thumbnails shown in the row,
        // and starts at the index tagged on the tapped slot.
        GalleryImageActivity.start((Activity) v.getContext(), new ArrayList<>(comment.getImageUrlList()), (Integer) v.getTag(R.id.imageView1));
    }

    public CommentViewHolder bindComment(Comment comment) {
        this.comment = comment;
        // Anonymous comments show a fixed label instead of the user name.
        usernameView.setText(comment.isAnonymous() ? "匿名用户" : comment.getUsername());
        // Empty or null text hides the text view so it takes no space; the else branch makes it
        // visible again for a recycled row.
        if (TextUtils.isEmpty(comment.getComment())) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setText(comment.getComment());
            commentView.setVisibility(View.VISIBLE);
        }

        timeView.setText(DateTimeUtils.formatDate(comment.getTime()));

        ratingBar.setRating((float) comment.getScore());

        avatarView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(comment.getUserAvatarUrl())));

        // Images go into slots 0, 1, 3 and 4 with tags 0 to 3, leaving slot 2 empty; the fourth
        // image lands in slot 4 tagged 3, so tapping it opens the gallery at index 3.
        if (comment.getImageUrlList().size() == 4) {
            // four images are shown as a 2x2 grid
            imageViews[0].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getImageUrl(0))));
            imageViews[1].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getImageUrl(1))));
            imageViews[3].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getImageUrl(2))));
            imageViews[4].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getImageUrl(3))));
            // Resetting the unused slots clears images left from a previous comment when the row
            // is recycled.
            imageViews[2].getHierarchy().reset();
            imageViews[5].getHierarchy().reset();
            imageViews[6].getHierarchy().reset();
            imageViews[7].getHierarchy().reset();
            imageViews[8].getHierarchy().reset();
            imageViews[0].setTag(R.id.imageView1, 0);
            imageViews[1].setTag(R.id.imageView1, 1);
            imageViews[3].setTag(R.id.imageView1, 2);
            imageViews[4].setTag(R.id.imageView1, 3);
            imageViews[0].setVisibility(View.VISIBLE);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.VISIBLE);
            imageViews[4].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.GONE);
            imageViews[5].setVisibility(View.GONE);
            imageViews[6].setVisibility(View.GONE);
            imageViews[7].setVisibility(View.GONE);
            imageViews[8].setVisibility(View.GONE);


        } else {
            // Otherwise slot i shows image i: with three images, slots 0 to 2 are shown and tagged
            // 0 to 2, and slots 3 to 8 are cleared and hidden.
            for (int i = 0; i < imageViews.length; i++) {
                if (i < comment.getImageUrlList().size()) {
                    imageViews[i].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(getImageUrl(i))));
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setTag(R.id.imageView1, i);
                } else {

                    imageViews[i].getHierarchy().reset();
                    imageViews[i].setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * Prefers the thumbnail URL and falls back to the full URL when the thumbnail is null or
     * empty; the thumbnail list needs an entry for every index of the image list, or get throws.
     */
    private String getImageUrl(int position) {
        return TextUtils.isEmpty(comment.getImageThumbnailUrlList().get(position)) ?
                comment.getImageUrlList().get(position) : comment.getImageThumbnailUrlList().get(position);
    }
}
