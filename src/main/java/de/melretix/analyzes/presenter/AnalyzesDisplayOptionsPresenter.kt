/*
 * Reads and saves which analyzes properties are displayed, converting between the view's option
 * list and the list of AnalyzesProperty values the service stores. Both operations make the
 * service call on the background executor and then update the view on the view executor.
 */
package de.melretix.analyzes.presenter

import de.melretix.analyzes.contract.AnalyzesDisplayOptionsContract
import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.service.SecurityAnalyzesServices
import java.util.concurrent.Executor

class AnalyzesDisplayOptionsPresenter(
    private val services: SecurityAnalyzesServices,
    bgExecutor: Executor,
    uiExecutor: Executor
) :
    AbstractPresenter<AnalyzesDisplayOptionsContract.View>(
        bgExecutor,
        uiExecutor
    ),
    AnalyzesDisplayOptionsContract.Presenter {

    override fun saveDisplayOptions(displayOptions: List<AnalyzesDisplayOption>) {
        postToIo {
            // Only options marked presentable are kept, in their list order; for example, three
            // options with only the second presentable save a one-element list.
            val selectedProperties = displayOptions
                .filter { it.isPresentable }
                .map { it.propertyType }

            services.saveAnalyzesDisplayProperties(selectedProperties)

            postToMain{
                view?.hideOptions()
            }
        }
    }

    override fun resetDisplayOptions() {
        postToIo{
            val props = services.getAnalyzesDisplayProperties()
            // One option per property, selected if it is currently displayed
            val displayOptions: List<AnalyzesDisplayOption> = AnalyzesProperty.values()
                .map {
                    // Every AnalyzesProperty value gets an option, so properties missing from the
                    // saved list appear unselected rather than being dropped.
                    AnalyzesDisplayOption(it, props.contains(it))
                }

            postToMain{
                view?.showDisplayOptions(displayOptions)
            }
        }
    }
}
