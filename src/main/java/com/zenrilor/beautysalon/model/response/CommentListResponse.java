/*
 * Parses one page of comments: populate reads the paging numbers and hands the "comments" array to
 * Comment.populateList, returning this for chaining.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Comment;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommentListResponse implements Appendable, Serializable {

    private static final long serialVersionUID = 484112650210767951L;

    private int start;

    private int total;

    private int limit;

    private List<Comment> commentList;

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getLimit() {
        return limit;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }


    /**
     * With org.json optInt, a missing "offset", "length" or "total" reads as 0; a null object
     * leaves every field untouched, so commentList stays null on a new instance.
     */
    public CommentListResponse populate(JSONObject jsonObject) {
        if (jsonObject != null) {
            start = jsonObject.optInt("offset");
            limit = jsonObject.optInt("length");
            total = jsonObject.optInt("total");
            commentList = Comment.populateList(jsonObject.optJSONArray("comments"));
        }
        return this;
    }
}
