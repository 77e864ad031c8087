/*
 * Supplies the class name that CoreApplication loads and calls initSDK on.
 */
package com.prirenor.app

internal object MoblinkPluginNameSupplier : () -> String {
    override fun invoke(): String {
        return "com.flutter.moblink.MoblinkPlugin"
    }
}
