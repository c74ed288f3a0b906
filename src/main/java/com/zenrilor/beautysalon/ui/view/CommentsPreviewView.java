/*
 * Lays out one inflated row per comment, or a single placeholder text when there are none.
 * setComments stores the list and calls renderComments, which clears every child and rebuilds from
 * the stored list, so each call reflects the list as it is at that moment.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Comment;
import com.zenrilor.beautysalon.ui.adapter.CommentViewHolder;
import com.zenrilor.beautysalon.utils.DensityUtils;

import java.util.List;

public class CommentsPreviewView extends LinearLayout {
    
    private List<Comment> comments;
    
    private Context context;

    public CommentsPreviewView(Context context) {
        super(context);
        init(context);
    }

    public CommentsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Kept for inflating rows and building the placeholder view.
        this.context = context;
    }
    
    public void renderComments() {
        // Clearing first keeps repeated calls from piling up rows.
        removeAllViews();
        // A null list and an empty list both lead to the placeholder.
        if (comments != null && comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                View commentView = createCommentView(comments.get(i));
                this.addView(commentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            View empty = createEmptyView();
            this.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        // After the children change, they are measured and a new layout and redraw are requested
        // so they appear.
        this.measureChildren(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.requestLayout();
        this.invalidate();
    }

    private View createCommentView(Comment comment) {
        // With a null parent, the item root's own layout attributes are ignored, and the params
        // passed to addView are used instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comments_view, null);
        CommentViewHolder holder = new CommentViewHolder();
        holder.bindViews(view).bindComment(comment);
        return view;
    }

    private View createEmptyView() {
        TextView empty = new TextView(context);
        empty.setText("暂无评论");
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is given in dp and converted to pixels with DensityUtils.
        int padding = DensityUtils.dpToPx(context, 8);
        empty.setPadding(padding, padding, padding, padding);
        return empty;
    }
    
    public void setComments(List<Comment> comments) {
        // The list itself is stored, not copied, so later changes show only after renderComments
        // runs again.
        this.comments = comments;
        renderComments();
    }
}
