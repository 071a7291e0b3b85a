/*
 * WhatsApp apps listed by Android package name, used to check whether each is installed and to
 * target intents.
 */
package com.galtatix.wabi.wad.modules.whatsapp;

public enum WAProduct {

	WHATSAPP("com.whatsapp"),
	WHATSAPP_BUSINESS("com.whatsapp.w4b")
	;
	private final String packageName;

	WAProduct(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
