/*
 * A post-login handler keeps a parameter map, accepts actions and sends callback lists to an
 * observer.
 */
package de.melretix.cbauthenticationui

interface PostLoginHandler {
    fun setParameters(params: HashMap<String, Any?>)
    fun observeCallbacks(callback: (List<PostLoginCallback>) -> Unit)
    fun getParameters(): HashMap<String, Any?>
    fun registerAction(action: PostLoginAction)
}
