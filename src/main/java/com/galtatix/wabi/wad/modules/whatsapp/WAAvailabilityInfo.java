/*
 * Immutable pair of installation flags, one for WhatsApp and one for WhatsApp Business, compared
 * by value.
 */
package com.galtatix.wabi.wad.modules.whatsapp;

/**
 * Which WhatsApp apps are installed. Value equality lets observers skip unchanged states.
 */
public class WAAvailabilityInfo {

	private final boolean whatsAppAvailable;
	private final boolean whatsAppBusinessAvailable;

	public WAAvailabilityInfo(boolean whatsAppAvailable, boolean whatsAppBusinessAvailable) {
		this.whatsAppAvailable = whatsAppAvailable;
		this.whatsAppBusinessAvailable = whatsAppBusinessAvailable;
	}

	public boolean isWhatsAppAvailable() {
		return whatsAppAvailable;
	}

	public boolean isWhatsAppBusinessAvailable() {
		return whatsAppBusinessAvailable;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) return true;
		if (object == null || getClass() != object.getClass()) return false;
		WAAvailabilityInfo that = (WAAvailabilityInfo) object;
		return whatsAppAvailable == that.whatsAppAvailable
				&& whatsAppBusinessAvailable == that.whatsAppBusinessAvailable;
	}

	@Override
	public int hashCode() {
		// Each of the four flag combinations gets its own hash from 0 to 3. For example, only
		// Business installed gives 1, and both installed give 3.
		return (whatsAppAvailable ? 2 : 0) + (whatsAppBusinessAvailable ? 1 : 0);
	}
}
