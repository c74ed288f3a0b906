/*
 * Kinds of slide: a shop, a URL, or an unknown kind.
 */
package com.zenrilor.beautysalon.ui.view;

enum SlideType{
	SHOP, URL, UNKNOWN
}
