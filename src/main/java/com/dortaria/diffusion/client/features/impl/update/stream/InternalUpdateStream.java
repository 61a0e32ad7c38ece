package com.dortaria.diffusion.client.features.impl.update.stream;

import com.dortaria.diffusion.client.features.UpdateStream;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;

/**
 * An update stream in one of its states. The stream moves between states as the server answers;
 * each method returns false if the stream had already moved on, so the caller retries with the
 * current state.
 *
 * @param <T> the value type
 */
interface InternalUpdateStream<T> extends UpdateStream<T> {

    boolean onSetComplete(CreateUpdateStreamResponse response);

    boolean onSetFailed(Throwable cause);

    boolean onValidateComplete(CreateUpdateStreamResponse response);

    boolean onValidateFailed(Throwable cause);
}
