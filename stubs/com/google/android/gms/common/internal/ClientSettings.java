// Stand-in for Google Play services' ClientSettings (Play services on a device is not rebuilt): plain.
package com.google.android.gms.common.internal;

public class ClientSettings {}
