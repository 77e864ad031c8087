/*
 * Holds no members, and its private constructor stops instances from being created.
 */
package face;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class FaceConstants {

  private FaceConstants(){};
}
