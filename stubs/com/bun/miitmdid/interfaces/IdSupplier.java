// Stand-in for the MSA device-identifier SDK (a device service, not rebuilt): the supplier of the identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /**
     * Real MSA suppliers also give VAID, AAID and isSupported.
     */
    String getOAID();
}
