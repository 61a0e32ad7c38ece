package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * Definition of a command to set a topic.
 *
 */
@Immutable
public final class SetTopicRequest {

  /**
   * Carries only the topic type, not a full specification as the add-and-set request does. Fields
   * are stored unchecked and must be non-null for equals and hashCode.
   */
  private final String path;
  private final TopicType topicType;
  private final IBytes value;
  private final UpdateConstraint constraint;

  /**
   * Constructor
   *
   * @param path of the target of the set operation
   * @param topicType type of the target topic
   * @param value to be set onto the target
   * @param constraint specifying a set operation
   */
  public SetTopicRequest(
      final String path,
      final TopicType topicType,
      final IBytes value,
      final UpdateConstraint constraint) {
    this.path = path;
    this.topicType = topicType;
    this.value = value;
    this.constraint = constraint;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SetTopicRequest that = (SetTopicRequest) o;

    // TopicType is an enum, so identity comparison with == is exact.
    return path.equals(that.path) &&
        topicType == that.topicType &&
        value.equals(that.value) &&
        constraint.equals(that.constraint);
  }

  /**
   * @return the constraint to apply to the set operation.
   */
  public UpdateConstraint getConstraint() {
    return constraint;
  }

  /**
   * @return the path of the target of the request.
   */
  public String getPath() {
    return path;
  }

  /**
   * @return the type of the target topic.
   */
  public TopicType getTopicType() {
    return topicType;
  }

  /**
   * @return the value to be set.
   */
  public IBytes getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    int result = path.hashCode();
    // Enum hashCode is identity-based, so this hash can differ between JVM runs and should only be
    // relied on within one process.
    result = 31 * result + topicType.hashCode();
    result = 31 * result + value.hashCode();
    result = 31 * result + constraint.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "SetTopicRequest[" +
        "path='" + path + '\'' +
        ", topicType=" + topicType +
        ", value=" + value +
        ", constraint=" + constraint +
        ']';
  }

}
