/*
 * Builds a POST request for the session user's orders, filtered by a numeric flag derived from an
 * OrderStatus. The response is parsed into an OrderListResponse.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.model.response.OrderListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderListRequest extends PagedApiRequest {
	
	@Override
	protected Object parseResponse(JSONObject response) {
		return parseResult(response);
	}
	
	public OrderListRequest(OrderStatus status) {
		setPost();
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/order/list/"+SessionManager.getInstance().getUserId()+"/");
        Map<String, Object> params = new HashMap<String, Object>();
        // The flag starts at 9 and keeps that value when status is null or is a status the switch
        // does not list. Otherwise WAIT_PAY maps to 0, WAIT_SERVICE to 1, WAIT_REVIEW to 2 and
        // WAIT_REFUND to 4; no case produces 3.
        int flag = 9;
        if (status != null) {
        	 switch (status) {
	            case WAIT_PAY:
	           		flag = 0;
	                break;
	            case WAIT_SERVICE:
	           		flag = 1;
	                break; 
	            case WAIT_REVIEW:
	           		flag = 2;
	                break; 
	            case WAIT_REFUND:
	            	flag = 4;
	                break;  
         }
        }
        params.put("flag", flag);
        params.put("token", SessionManager.getInstance().getToken());
        setParams(params);
	}


	protected OrderListResponse parseResult(JSONObject response) {
		return new OrderListResponse().populate(response);
	}
	
}
