package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;

public class LogoutRequest extends PagedApiRequest<UserResponse> {

    /**
     * Uncached POST whose only input is what addToken adds. parseResponse is not overridden
     * here.
     */
    public LogoutRequest() {
        super();
        setPost();
        setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/customer_user_logout/");
        addToken();
    }
}
