/*
 * Exposes the shared login facade singleton, looked up on every read.
 */
package de.melretix.module.login

import de.melretix.module.login.impl.CBLoginFacadeImpl

object CBLoginFacadeFactory 
{
	val loginFacade: CBLoginFacade
        get () = CBLoginFacadeImpl.getInstance()
}
