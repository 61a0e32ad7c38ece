// Stand-in for the legacy Matrix Android SDK (see MXSession): an error answered by the server.
package org.matrix.androidsdk.core.model;

public class MatrixError {
    public String message;

    public MatrixError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MatrixError: " + message;
    }
}
