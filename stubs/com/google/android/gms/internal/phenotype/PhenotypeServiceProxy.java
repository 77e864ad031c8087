// Stand-in for Google Play services' phenotype service proxy (Play services on a device is not rebuilt): wraps a
// remote binder under the service descriptor.
package com.google.android.gms.internal.phenotype;

import android.os.IBinder;

public final class PhenotypeServiceProxy extends BaseProxy implements IPhenotypeService {
    PhenotypeServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.phenotype.internal.IPhenotypeService");
    }
}
