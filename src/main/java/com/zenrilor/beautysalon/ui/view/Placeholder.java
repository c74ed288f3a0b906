/*
 * Declares an empty class with no fields or methods.
 */
package com.zenrilor.beautysalon.ui.view;

class Placeholder
{


}
