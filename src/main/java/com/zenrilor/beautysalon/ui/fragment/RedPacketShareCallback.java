/*
 * Remembers which red packet the user shared on the red-packet list screen. A callback is bound to
 * one fragment and one packet, and it writes that packet's id into the fragment's
 * pendingRedPacketId field for the fragment to use later.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.utils.ShareCallback;

class RedPacketShareCallback implements ShareCallback {
    final RedPacketListFragment fragment;
    final RedPacket packet;

    RedPacketShareCallback(RedPacketListFragment fragment, RedPacket packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    /**
     * The id is stored only once sharing reports completion, and it is always the id of the packet
     * given at construction.
     */
    @Override
    public void onComplete() {
        fragment.pendingRedPacketId = packet.getId();
    }
}
