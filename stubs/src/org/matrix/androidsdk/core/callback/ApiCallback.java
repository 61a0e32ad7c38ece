// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served): the outcome of a
// call on the stand-in's session or room (see MXSession).
package org.matrix.androidsdk.core.callback;

import org.matrix.androidsdk.core.model.MatrixError;

public interface ApiCallback<T> {
    void onSuccess(T info);

    void onNetworkError(Exception e);

    void onMatrixError(MatrixError e);

    void onUnexpectedError(Exception e);
}
