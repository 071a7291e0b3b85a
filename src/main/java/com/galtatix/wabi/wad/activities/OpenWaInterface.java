/*
 * A contract for opening a chat in a chosen WhatsApp product; openWa returns whether the chat
 * opened.
 */
package com.galtatix.wabi.wad.activities;

import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;

public interface OpenWaInterface {

    boolean openWa(WAProduct product, String number);

}
