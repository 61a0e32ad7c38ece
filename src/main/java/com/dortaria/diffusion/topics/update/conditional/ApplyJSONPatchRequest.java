package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Definition of a command to apply a JSON patch operation to a topic.
 *
 */
@Immutable
public final class ApplyJSONPatchRequest {

  private final String path;
  private final String patch;
  private final UpdateConstraint constraint;

  /**
   * Constructor
   *
   * @param path of the target of the patch operation
   * @param patch to be applied to the target
   * @param constraint specifying a JSON patch operation
   */
  public ApplyJSONPatchRequest(
      final String path,
      final String patch,
      final UpdateConstraint constraint) {
    // Fields are stored unchecked, and equals dereferences each one, so none may be null.
    this.path = path;
    this.patch = patch;
    this.constraint = constraint;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final ApplyJSONPatchRequest that = (ApplyJSONPatchRequest) o;

    // The patch is compared as a plain string, so patches that differ only in whitespace or key
    // order are not equal.
    return path.equals(that.path) &&
        patch.equals(that.patch) &&
        constraint.equals(that.constraint);
  }

  /**
   * @return the constraint to apply to the patch operation.
   */
  public UpdateConstraint getConstraint() {
    return constraint;
  }

  /**
   * @return the patch to apply to the topic with the given path.
   */
  public String getPatch() {
    return patch;
  }

  /**
   * @return the path of the target of the request.
   */
  public String getPath() {
    return path;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal requests give equal hashes.
    return Objects.hash(path, patch, constraint);
  }

  @Override
  public String toString() {
    return ApplyJSONPatchRequest.class.getSimpleName() + '[' +
        "path='" + path + '\'' +
        ", patch='" + patch + '\'' +
        ", constraint=" + constraint +
        ']';
  }

}
