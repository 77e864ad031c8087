// Stand-in for the MSA device-identifier SDK (a device service, not rebuilt; the app reaches it by reflection):
// the listener that receives the identifier supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
