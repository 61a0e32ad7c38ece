package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.NoSuchSessionException;

import java.util.Collections;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Response to a {@link GetSessionPropertiesRequest}.
 */
@Immutable
public final class GetSessionPropertiesResult {

    /**
     * This result is used to indicate that the client session does not exist.
     */
    public static final GetSessionPropertiesResult NO_SUCH_SESSION =
        new GetSessionPropertiesResult(Collections.emptyMap());

    private final Map<String, String> theProperties;

    /**
     * Constructor.
     * @param properties the key-value pairs of the session properties
     */
    private GetSessionPropertiesResult(Map<String, String> properties) {

        // Stored as given. Outside this class, instances come only from createResult, which wraps
        // the map as unmodifiable, or from NO_SUCH_SESSION, which holds an empty map.
        theProperties = properties;
    }

    /**
     * @param properties the key-value pairs of the session properties
     * @return the result
     */
    public static GetSessionPropertiesResult createResult(Map<String, String> properties) {
        // The unmodifiable view still reflects later changes made to the caller's map.
        return new GetSessionPropertiesResult(Collections.unmodifiableMap(properties));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (GetSessionPropertiesResult.class != obj.getClass()) {
            return false;
        }

        GetSessionPropertiesResult other = (GetSessionPropertiesResult)obj;

        // NO_SUCH_SESSION equals only itself. A result created with an empty map is not equal to
        // it, even though both maps are empty.
        if (this == NO_SUCH_SESSION) {

            return (other == NO_SUCH_SESSION);
        } else if (other == NO_SUCH_SESSION) {

            return false;
        }

        return theProperties.equals(other.theProperties);
    }

    /**
     * @return the unmodifiable key-value pairs of the session properties.
     */
    public Map<String, String> getProperties() {

        return theProperties;
    }

    /**
     * @return the unmodifiable key-value pairs of the session properties.
     * @throws NoSuchSessionException if the client session does not exist.
     */
    public Map<String, String> getPropertiesChecked() {

        // This is an identity check, so an empty result from createResult returns its empty map.
        // Only the sentinel throws.
        if (this == NO_SUCH_SESSION) {
            throw new NoSuchSessionException("The client session does not exist.");
        }

        return theProperties;
    }

    @Override
    public int hashCode() {

        // Uses only the map, so the sentinel and an empty result share a hash code while being
        // unequal. The equals contract allows this.
        return theProperties.hashCode();
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(200);
        sb.append(GetSessionPropertiesResult.class.getSimpleName());
        sb.append(" : ");
        if (this == NO_SUCH_SESSION) {
            sb.append("No Session");
        } else {
            sb.append(theProperties.toString());
        }
        return sb.toString();
    }
}
