/*
 * Serializable value for one slide of a CustomSliderLayout, holding a title, content text, a
 * SlideType and an arbitrary data object.
 */
package com.zenrilor.beautysalon.ui.view;

import android.text.TextUtils;

import java.io.Serializable;

class SlideItem implements Serializable {
	String content;
	String title;
	SlideType type;
	Object data;
	final CustomSliderLayout layout;
	
	SlideItem(CustomSliderLayout layout, String title, String content, SlideType type, Object data){
		this.layout = layout;
		this.content = content;
		this.title = title;
		this.type = type;
		this.data = data;
	}	
	
	/**
	 * Items are equal when content, title and type match, with two null strings counting as equal;
	 * data and layout are not compared.
	 */
	@Override
	public boolean equals(Object o){
		boolean flag = false;
		if (o != null && o instanceof SlideItem){
			SlideItem item = (SlideItem) o;
			flag = TextUtils.equals(content, item.content) && TextUtils.equals(title, item.title)
					&& (type == item.type);
		}
		return flag;
	}
}
