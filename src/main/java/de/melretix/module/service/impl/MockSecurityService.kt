/*
 * Declares a class that implements the RequestId interface, adding no members.
 */
package de.melretix.module.service.impl

import de.melretix.module.legitimation.CBLegitmationConst

class MockSecurityService : CBLegitmationConst.RequestId
