// Stand-in for Google Play services' phenotype service interface (Play services on a device is not rebuilt).
package com.google.android.gms.internal.phenotype;

import android.os.IInterface;

public interface IPhenotypeService extends IInterface {}
