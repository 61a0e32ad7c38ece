package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.journal.Journable;

import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Definition of a command to add a topic if it does not exist, and perform a
 * set operation.
 *
 */
@Immutable
public final class AddAndSetTopicRequest implements Journable {

  private final String path;
  private final TopicSpecification topicSpecification;
  private final IBytes value;
  private final UpdateConstraint constraint;

  /**
   * Constructor
   *
   * @param path of the target of the set operation
   * @param topicSpecification of the topic to be created
   * @param value to be set onto the target
   * @param constraint specifying a set operation
   */
  public AddAndSetTopicRequest(
      final String path,
      final TopicSpecification topicSpecification,
      final IBytes value,
      final UpdateConstraint constraint) {
    this.path = path;
    this.topicSpecification = topicSpecification;
    this.value = value;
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

    final AddAndSetTopicRequest that = (AddAndSetTopicRequest) o;

    // Compares all four fields, including the value bytes, so two requests that differ only in
    // value are not equal.
    return path.equals(that.path) &&
        topicSpecification.equals(that.topicSpecification) &&
        value.equals(that.value) &&
        constraint.equals(that.constraint);
  }

  /**
   * @return the constraint to apply to the set operation.
   */
  public UpdateConstraint getConstraint() {
    return constraint;
  }

  @Override
  public Map<String, Object> getJournableContext() {
    // Builds a fresh map on each call. The value is not added, so journal entries carry only path,
    // specification and constraint.
    final Map<String, Object> fields = new HashMap<>();
    fields.put("path", path);
    fields.put("specification", topicSpecification);
    fields.put("constraint", constraint);
    return fields;
  }

  /**
   * @return the path of the target of the request.
   */
  public String getPath() {
    return path;
  }

  /**
   * @return the specification of the topic to create.
   */
  public TopicSpecification getTopicSpecification() {
    return topicSpecification;
  }

  /**
   * @return the value to be set.
   */
  public IBytes getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, combined with the usual 31 multiplier, so equal requests
    // give equal hashes.
    int result = path.hashCode();
    result = 31 * result + topicSpecification.hashCode();
    result = 31 * result + value.hashCode();
    result = 31 * result + constraint.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "AddAndSetTopicRequest[" +
        "path='" + path + '\'' +
        ", topic specification=" + topicSpecification +
        ", value=" + value +
        ", constraint=" + constraint +
        ']';
  }

}
