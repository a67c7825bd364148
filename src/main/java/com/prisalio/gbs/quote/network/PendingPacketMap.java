/*
 * Keeps packets awaiting a match, keyed by packet id, and merges names when the same id arrives
 * twice.
 */
package com.prisalio.gbs.quote.network;

import java.util.HashMap;

/**
 * Title:PendingPacketMap
 */
public class PendingPacketMap {

	private HashMap<String, Packet> packets = new HashMap<String, Packet>();

	public void add(Packet packet) {
		String packetId = packet.getPacketId();
		Packet existingPacket = packets.get(packetId);
		if (existingPacket != null) {
			// A duplicate id puts the stored packet's name in front of the new one's, so a stored
			// "ab" plus a new "cd" gives "abcd", and the new packet then replaces the old entry.
			packet.setName(existingPacket.getName() + packet.getName());
		}
		packets.put(packetId, packet);

	}

	/**
	 * When the id is pending, the incoming packet takes on the stored name through add, is removed
	 * from the map and is returned; otherwise the incoming packet is returned unchanged and
	 * nothing is stored.
	 */
	public Packet takeMatching(Packet packet) {
		String packetId = packet.getPacketId();
		if (packets.containsKey(packetId)) {
			add(packet);
			Packet matchedPacket = packets.get(packetId);
			packets.remove(packetId);
			return matchedPacket;
		} else {
			return packet;
		}
	}

	public void clear() {
		packets.clear();
	}

}
