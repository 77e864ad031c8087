/*
 * Declares one check, validateModel, which inspects a model file or directory for a given
 * RemoteModel and answers with a ValidationResult. The result pairs a Status with an optional
 * message. isValid is true exactly when the status is OK, and the shared OK constant serves the
 * passing case.
 */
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
public interface ModelValidator {

  /** Result of a model validation. */
  @KeepForSdk
  class ValidationResult {

    /**
     * Shared result for a passing validation; it carries no error message, so getErrorMessage() returns
     * null for it.
     */
    @RecentlyNonNull @KeepForSdk
    public static final ValidationResult OK = new ValidationResult(Status.OK, null);

    /**
     * Any value other than OK makes isValid return false.
     */
    private final Status status;
    /**
     * May be null for any status, failing ones included.
     */
    @Nullable private final String errorMessage;

    /** Returns whether the validation status is OK. */
    @KeepForSdk
    public boolean isValid() {
      // Enum constants are singletons, so identity comparison is exact; any result whose status is
      // OK passes, whether or not it carries a message.
      return status == Status.OK;
    }

    /**
     * Creates a validation result.
     */
    @KeepForSdk
    public ValidationResult(@RecentlyNonNull Status status, @Nullable String errorMessage) {
      // Status and message are stored as given; nothing ties a non-null message to a failing
      // status.
      this.status = status;
      this.errorMessage = errorMessage;
    }

    /** Returns the validation status. */
    @RecentlyNonNull
    @KeepForSdk
    public Status getStatus() {
      return status;
    }

    /**
     * Returns an optional error message for the validation failure.
     *
     * @return error message, or null if none is available
     */
    @RecentlyNullable
    @KeepForSdk
    public String getErrorMessage() {
      // Null for OK and for any failure built without a message, so callers must check it before
      // use.
      return errorMessage;
    }

    /** Validation status. */
    @KeepForSdk
    public enum Status {
      /**
       * The only status that counts as valid.
       */
      @RecentlyNonNull
      @KeepForSdk
      OK,

      /**
       * This and MODEL_FORMAT_INVALID are the failing statuses, and isValid returns false for
       * both.
       */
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
  ValidationResult validateModel(
      @RecentlyNonNull File validatable, @RecentlyNonNull RemoteModel remoteModel);
}
