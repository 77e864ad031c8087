// Stand-in for Google Play services' IObjectWrapper: an object handed across an SDK boundary.
package com.google.android.gms.dynamic;

/**
 * Unlike Play services' IObjectWrapper, this does not extend IInterface.
 */
public interface IObjectWrapper {}
