/*
 * Four categories of the active connection, from no network at all to a carrier network; the enum
 * carries no other data.
 */
package com.example.ali_sls.utils;

/**
 * Network category of the active connection, as app.device.NetworkUtils.getNetworkCategory reports it.
 */
public enum NetworkType {
    // no connectivity manager or no active network
    NONE,
    // an active network that is not available
    UNAVAILABLE,
    WIFI,
    // mobile (carrier) network
    ISP
}
