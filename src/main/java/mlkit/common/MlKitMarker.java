package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * 标记接口
 *
 */
@KeepForSdk
public interface MlKitMarker {
}
