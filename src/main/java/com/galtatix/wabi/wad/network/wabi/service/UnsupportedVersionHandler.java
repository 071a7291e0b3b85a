/*
 * Callback invoked when the server rejects this client's version.
 */
package com.galtatix.wabi.wad.network.wabi.service;

public interface UnsupportedVersionHandler {

    void onUnsupportedVersion();
}
