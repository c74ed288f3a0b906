/*
 * SessionManager posts this on every setUserInfo call, which covers login, logout and updates.
 */
package com.zenrilor.beautysalon.session;

public class UserChangedEvent {
}
