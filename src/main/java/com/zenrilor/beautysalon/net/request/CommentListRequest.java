/*
 * Loads the comments for one shop with a POST that carries the token, and parses the reply into a
 * CommentListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.CommentListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

import org.json.JSONObject;

public class CommentListRequest extends PagedApiRequest<CommentListResponse> {

    public CommentListRequest(long shopId) {
        super();
        setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/shop/comments/" + shopId + "/");
        addToken();
    }

    @Override
    protected CommentListResponse parseResponse(JSONObject response) {
        // Returns null for a null reply or one without a comments array; a comments array that is
        // present but empty still parses.
        if (response != null) {
            if (response.optJSONArray("comments") != null) {
                return new CommentListResponse().populate(response);
            }
        }
        return null;
    }
}
