/*
 * Holds the developer menu's screen state: app bundle info, the mock feature configs, a restart
 * flag and one-off side effects, each exposed read-only over a private mutable flow. Construction
 * starts two coroutines in viewModelScope that load bundle info and mock settings from the
 * interactor. Switching environment writes the choice through ConnectionConfigHelper and raises
 * the restart flag. Toggling a mock updates FeatureMocking at once, then rewrites the matching
 * list entry and emits a side effect.
 */
package de.melretix.devmenu.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.melretix.core.FeatureMocking
import de.melretix.core.MockFunction
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.Environments
import de.melretix.devmenu.interactor.DevMenuInteractor
import de.melretix.devmenu.model.AppBundleInfoPM
import de.melretix.devmenu.model.MockFeatureConfigPM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class DeveloperMenuViewModel : ViewModel() {

    /**
     * Moves from Loading to Data once bundle info arrives; no shown path sets Error.
     */
    enum class State {
        Loading,
        Data,
        Error;
    }

    sealed class SideEffect {
        class MockConfig(val id: MockFunction) : SideEffect()
        class Info(val message: String) : SideEffect()
    }

    private val interactor = DevMenuInteractor()

    private val mutableState = MutableStateFlow(State.Loading)
    private val mutableRestartRequired = MutableStateFlow(false)
    private val mutableAppBundleInfo = MutableStateFlow<AppBundleInfoPM?>(null)
    private val mutableMockFeatures = MutableStateFlow<List<MockFeatureConfigPM>>(emptyList())
    /**
     * With no replay or buffer, emit waits for active collectors and drops the value when none are
     * collecting, so side effects sent while the view is not collecting are lost.
     */
    private val mutableSideEffects = MutableSharedFlow<SideEffect>()

    /**
     * The casts expose the same flow objects under read-only types.
     */
    val state = mutableState as StateFlow<State>
    val restartRequired = mutableRestartRequired as StateFlow<Boolean>
    val appBundleInfo = mutableAppBundleInfo as StateFlow<AppBundleInfoPM?>
    val mockFeatures = mutableMockFeatures as StateFlow<List<MockFeatureConfigPM>>
    val sideEffects = mutableSideEffects as Flow<SideEffect>

    init {
        fetchEnvInfo()
        fetchMockConfigs()
    }

    private fun fetchEnvInfo() {
        // Set synchronously so collectors see Loading before the launched fetch finishes.
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableAppBundleInfo.value = interactor.fetchAppInfo()
            mutableState.value = State.Data
        }
    }

    private fun fetchMockConfigs() {
        viewModelScope.launch {
            // The list stays empty until this returns; state reaches Data without waiting for it.
            mutableMockFeatures.value = interactor.fetchMockSettings()
        }
    }

    fun switchEnvironment(newEnvironment: Environments) {
        ConnectionConfigHelper.setEnvironment(newEnvironment, true)
        // Nothing here resets the flag once raised.
        mutableRestartRequired.value = true
    }

    /**
     * An id that names no MockFunction constant becomes UNKNOWN, which setMocked never stores.
     */
    fun onMockFeatureChecked(id: String, value: Boolean) {
        // switch mocking state right away, before the coroutine starts
        FeatureMocking.setMocked(
            try {
                // A fixed locale keeps uppercasing independent of the device, e.g. "get_fcm_token"
                // becomes "GET_FCM_TOKEN".
                MockFunction.valueOf(id.uppercase(Locale.GERMAN))
            } catch (_: Exception) {
                MockFunction.UNKNOWN
            },
            value
        )

        viewModelScope.launch {
            // The id is matched on two levels: a feature id flips that feature's isChecked,
            // otherwise a matching functionId flips only that function inside its feature.
            val mockFeatures = mockFeatures.value.map { feature ->
                when {
                    feature.featureId == id -> {
                        feature.copy(isChecked = value)
                    }

                    feature.functions?.find { it.functionId == id } != null -> {
                        val newFunctions = feature.functions.map { function ->
                            if (function.functionId == id) {
                                function.copy(isChecked = value)
                            } else function
                        }
                        feature.copy(functions = newFunctions)
                    }

                    else -> feature
                }
            }
            // If no entry matched, the new list equals the old one and the StateFlow emits
            // nothing.
            mutableMockFeatures.value = mockFeatures
            // side effect: the FCM token mock emits the token as info,
            // every other mock emits its changed config
            val function = MockFunction.valueOf(id)
            if (function != MockFunction.GET_FCM_TOKEN) {
                mutableSideEffects.emit(SideEffect.MockConfig(function))
            } else {
                mutableSideEffects.emit(SideEffect.Info(interactor.getFcmToken()))
            }
        }
    }
}
