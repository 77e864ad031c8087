package com.google.mlkit.common.sdkinternal.model;

import nullness.Nullable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import remotemodel.RemoteModel;

import java.io.File;

/**
 * Validates a remote model.
 */
@KeepForSdk
public interface OooOOO0_2 {

  /** Result of a model validation. */
  @KeepForSdk
  class OooO00o_2 {

    /**
     * Shared result for a passing validation; it carries no error message, so OooO0O0() returns
     * null for it.
     */
    @RecentlyNonNull @KeepForSdk
    public static final OooO00o_2 OooO0OO = new OooO00o_2(OooO00o_3.OK, null);

    private final OooO00o_3 OooO00o;
    @Nullable private final String OooO0O0;

    /** Returns whether the validation status is OK. */
    @KeepForSdk
    public boolean OooO0OO() {
      // Enum constants are singletons, so identity comparison is exact; any result whose status is
      // OK passes, whether or not it carries a message.
      return OooO00o == OooO00o_3.OK;
    }

    /**
     * Creates a validation result.
     */
    @KeepForSdk
    public OooO00o_2(@RecentlyNonNull OooO00o_3 status, @Nullable String errorMessage) {
      // Status and message are stored as given; nothing ties a non-null message to a failing
      // status.
      this.OooO00o = status;
      this.OooO0O0 = errorMessage;
    }

    /** Returns the validation status. */
    @RecentlyNonNull
    @KeepForSdk
    public OooO00o_3 OooO00o() {
      return OooO00o;
    }

    /**
     * Returns an optional error message for the validation failure.
     *
     * @return error message, or null if none is available
     */
    @RecentlyNullable
    @KeepForSdk
    public String OooO0O0() {
      return OooO0O0;
    }

    /** Validation status. */
    @KeepForSdk
    public enum OooO00o_3 {
      @RecentlyNonNull
      @KeepForSdk
      OK,

      @RecentlyNonNull
      @KeepForSdk
      TFLITE_VERSION_INCOMPATIBLE,

      @RecentlyNonNull
      @KeepForSdk
      MODEL_FORMAT_INVALID
    }
  }

  /**
   * Validates the given remote model.
   *
   * @param validatable the file or directory containing the model data
   * @param remoteModel the remote model that is being validated
   * @return a validation result
   */
  @RecentlyNonNull
  @KeepForSdk
  OooO00o_2 OooO00o(
      @RecentlyNonNull File validatable, @RecentlyNonNull RemoteModel remoteModel);
}
