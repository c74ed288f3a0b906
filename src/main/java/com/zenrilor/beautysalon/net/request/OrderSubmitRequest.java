/*
 * Builds an uncached POST request that places an order for a product at a given time. It can name
 * an employee and can pay with a red packet. When a red-packet payment succeeds, parsing also
 * updates the cached user and notifies listeners.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.model.response.OrderSubmitResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UserChangedEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderSubmitRequest extends PagedApiRequest {
	
	/**
	 * Kept from the constructor so that parseResult knows whether a red packet was requested.
	 */
	private boolean useHongbao;

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseResult(response);
    }
    
    public OrderSubmitRequest(long productId, long employeeId, long time, String customerNote, boolean useHongbao) {
    	this.useHongbao = useHongbao;
    	setPost();
    	setShouldCache(false);
        setUrl(ApiConfig.BASE_URL + "/salon/user_center/order/add/"+SessionManager.getInstance().getUserId()+"/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id",productId);
        // An employeeId of zero or less omits employee_id entirely.
        if(employeeId > 0)
            params.put("employee_id", employeeId);
        params.put("time", time);
        params.put("customer_note", customerNote);
        params.put("token", SessionManager.getInstance().getToken());
        // The hongbao parameter is sent only when it is wanted; otherwise it is absent rather than
        // 0.
        if (useHongbao)
        	params.put("hongbao", 1);
        setParams(params);
    }

    /**
     * The local available count is decremented by one only when a red packet was requested and the
     * response reports a red-packet payment success. A UserChangedEvent is then posted so
     * listeners refresh. If no user is cached, both steps are skipped.
     */
    protected OrderSubmitResponse parseResult(JSONObject response) {
     	OrderSubmitResponse rs = new OrderSubmitResponse().populate(response);
     	if(this.useHongbao && rs.isHongBaoPaySuccess()){
     		UserInfo user = SessionManager.getInstance().getUserInfo();
     		if (user != null) {
     			user.setAvailableHongBaoCount(user.getAvailableHongBaoCount() - 1);
     			SessionManager.getInstance().getEventBus().post(new UserChangedEvent());
     		}
     	}
     	return rs;
    }
}
