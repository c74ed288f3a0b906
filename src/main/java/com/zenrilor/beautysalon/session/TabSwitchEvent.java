package com.zenrilor.beautysalon.session;

/**
 * Carries no fields; receivers can react only to its type.
 */
public class TabSwitchEvent {
}
