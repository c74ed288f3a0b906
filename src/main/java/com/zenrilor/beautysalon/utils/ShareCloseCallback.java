/*
 * Records a product share through ShareHelper.recordShare, using the owning target's context.
 */
package com.zenrilor.beautysalon.utils;

class ShareCloseCallback implements ShareCallback{

	final ProductShareTarget target;
	
	ShareCloseCallback(ProductShareTarget target) {
		this.target = target;
	}
	
	@Override
	public void onComplete() {
		ShareHelper.recordShare(target.context);
	}
}
