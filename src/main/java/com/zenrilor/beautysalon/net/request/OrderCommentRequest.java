/*
 * Builds an uncached multipart POST request that adds a review to an order. It sends the order id,
 * score, text and anonymity flag with the token, and pictures can be attached afterward through
 * addPicture.
 */
package com.zenrilor.beautysalon.net.request;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.TokenMultiPartApiRequest;
import com.zenrilor.beautysalon.session.SessionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderCommentRequest extends TokenMultiPartApiRequest<JSONObject> {
	
	public OrderCommentRequest(long id,float score,String comment,boolean anonymous) {
		setPost();
		setShouldCache(false);
		setUrl(ApiConfig.BASE_URL+"/salon/user_center/order/add/comment/"+SessionManager.getInstance().getUserId()+"/");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", id);
		params.put("score", score);
		params.put("comment", comment);
		params.put("anonymous", anonymous);
		setParams(params);
		addToken();
		
		// Ensures that an upload map exists, so addPicture can put files into it without a null
		// check.
		if (getFileUploads() == null) {
            setFileUploads(new HashMap<String, File>());
        }
	}
	
	 /**
	  * Keys each file as "picture" plus the index, so index 0 becomes "picture0". Reusing an index
	  * replaces the file added earlier under that key.
	  */
	 public void addPicture(int index, File file) {
        getFileUploads().put("picture" + index, file);
	}
	 
	 
}
