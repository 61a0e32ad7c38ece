/*
 * Declares an internal class implementing RequestId, with no body.
 */
package de.melretix.module.legitimation.impl

import de.melretix.module.legitimation.CBLegitmationConst

internal class MockSecurityService : CBLegitmationConst.RequestId
