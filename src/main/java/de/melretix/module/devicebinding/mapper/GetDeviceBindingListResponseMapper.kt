/*
 * Converts the service response that lists device bindings into the business response. The public
 * transform handles the null checks on the outer response and hands each element to the private
 * per-binding mapper. That mapper swaps every missing field for a fixed default, so no argument
 * passed to a business binding is null.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.UserType
import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.response.DeviceBinding
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.service.response.EsbCnsDeviceBinding
import de.melretix.module.devicebinding.model.service.response.EsbCnsGetDeviceBindingListResponse

/**
 * Mapper implementation to map EsbCnsGetDeviceBindingListResponse to GetDeviceBindingListResponseBm
 */
class GetDeviceBindingListResponseMapper :
    Transform<EsbCnsGetDeviceBindingListResponse, GetDeviceBindingListResponseBm> {
    /**
     * Mapper implementation to map EsbCnsDeviceBinding to DeviceBinding
     */
    private fun mapDeviceBinding(binding: EsbCnsDeviceBinding): DeviceBinding {
        // Missing strings become empty strings and a missing purpose list becomes empty. A missing
        // app type, user type or business line falls back to CB_ANDROID_APP, PROSPECT or
        // CONSORS_BANK. The arguments are positional, so their order must match the DeviceBinding
        // constructor.
        return DeviceBinding(
            binding.appInstanceId ?: "",
            binding.appType ?: AppType.CB_ANDROID_APP,
            binding.deviceId ?: "",
            binding.appUserType ?: UserType.PROSPECT,
            binding.businessLine ?: BusinessLine.CONSORS_BANK,
            binding.deviceName ?: "",
            binding.appVersion ?: "",
            binding.deviceBrand ?: "",
            binding.deviceCategory ?: "",
            binding.deviceModel ?: "",
            binding.deviceLanguage ?: "",
            binding.osVersion ?: "",
            binding.bindingPurposes ?: listOf(),
            binding.customerId ?: "",
            binding.registeredOn ?: ""
        )
    }

    override fun transform(response: EsbCnsGetDeviceBindingListResponse?): GetDeviceBindingListResponseBm {
        return if (response != null) {
            // A null binding list gives a response with an empty list, while a null response
            // throws in the else branch.
            GetDeviceBindingListResponseBm(response.deviceBindings?.map {
                mapDeviceBinding(it)
            } ?: listOf())
        } else {
            throw Exception("Can not map null EsbCnsGetDeviceBindingListResponse")
        }
    }
}
