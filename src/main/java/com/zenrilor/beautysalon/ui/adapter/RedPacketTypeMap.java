package com.zenrilor.beautysalon.ui.adapter;

/**
 * Declares no fields or methods; the type switch lives in RedPacketAdapter.
 */
class RedPacketTypeMap {
}
