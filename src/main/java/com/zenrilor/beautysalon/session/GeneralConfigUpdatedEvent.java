/*
 * Marker event that SessionManager posts sticky after storing a newly fetched general config.
 */
package com.zenrilor.beautysalon.session;

public class GeneralConfigUpdatedEvent {
}
