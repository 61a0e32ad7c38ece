/*
 * A dialog that offers five performance criteria, each with a checkbox and a value that the
 * presenter loads for the watchlist id in the arguments. onCreate reads the stored selection and
 * builds the presenter with the IO and main dispatchers. onCreateView attaches the view, binds the
 * views and then asks for the fields. Tapping a row saves that criterion, notifies the callback
 * fragment if it implements the listener, and dismisses the dialog. While resumed, the dialog is
 * registered with the event bus and the mediator, and a watchlist event sent by this dialog makes
 * the presenter run onFieldsConfirmed.
 */
package de.melretix.watchlist.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.R;
import de.melretix.watchlist.contract.WatchlistPerformanceFieldSelectorContract;
import de.melretix.watchlist.presenter.WatchlistPerformanceFieldSelectorPresenter;
import de.melretix.watchlist.ui.listeners.OnPerfCriteriaChangeListener;
import de.melretix.wlvp.base.domain.models.events.CBWatchListEvent;
import de.melretix.wlvp.base.facade.CBWatchlistMediator;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;
import de.melretix.wlvp.base.utils.PerformanceCriteria;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBWLPerformanceFieldSelectorDialog extends CCCustomDialog implements WatchlistPerformanceFieldSelectorContract.View {

    private CheckBox firstCriteriaBox;

    private TextView firstCriteriaValue;

    private CheckBox secondCriteriaBox;

    private TextView secondCriteriaValue;

    private CheckBox thirdCriteriaBox;

    private TextView thirdCriteriaValue;

    private CheckBox fourthCriteriaBox;

    private TextView fourthCriteriaValue;

    private CheckBox fifthCriteriaBox;

    private TextView fifthCriteriaValue;

    /**
     * Criterion string read from preferences in onCreate and replaced when a row is tapped.
     * initViews checks it against PerformanceCriteria entries 0 to 4; if none match, no box is
     * checked.
     */
    private String selectedCriteria;

    private WatchlistPerformanceFieldSelectorContract.Presenter presenter;

    /**
     * Shared event bus; this dialog subscribes in onResume and unsubscribes in onPause.
     */
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    /**
     * Shared mediator, passed to the presenter. The dialog registers itself as a component in
     * onResume and unregisters in onPause.
     */
    private CBWatchlistMediator mediator = CBWatchlistMediatorImpl.INSTANCE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedCriteria = CBWatchlistUtility.getSelectedPerformanceCriteria(CoreServiceFactory.INSTANCE.getPreferenceStorage());
        // Arguments must be set, as newInstance does; a missing key reads as 0 and is then boxed
        // to Long.
        Long watchlistId = getArguments().getLong("WATCHLIST_ID");
        presenter = new WatchlistPerformanceFieldSelectorPresenter(mediator, watchlistId,
                Dispatchers.getIO(), Dispatchers.getMain());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the two-argument inflate, the layout is attached to container whenever container is
        // non-null.
        View view = inflater.inflate(R.layout.dialog_watchlist_select_performance_fields, container);
        // The view is attached and initViews runs before loadFields, so the value views exist when
        // showPerformanceFields is called.
        presenter.attachView(this);
        initViews(view);
        presenter.loadFields();
        return view;
    }

    /**
     * First and third values are shown as signed, coloured percentages; the second, fourth and
     * fifth are set as plain text.
     */
    @Override
    public void showPerformanceFields(String firstValue, String secondField,
                                      String thirdValue, String fourthField, String fifthField) {

        CCColorUtil colorUtil = CCColorUtil.INSTANCE;
        colorUtil.setSignedValueColoredAlt(firstCriteriaValue, firstValue, "%");
        secondCriteriaValue.setText(secondField);

        colorUtil.setSignedValueColoredAlt(thirdCriteriaValue, thirdValue, "%");
        fourthCriteriaValue.setText(fourthField);

        fifthCriteriaValue.setText(fifthField);

    }

    private void initViews(View view) {
        CCTextView dialogTitle = view.findViewById(R.id.title);
        dialogTitle.setText(R.string.CB_WL_edit_performance);

        firstCriteriaBox = view.findViewById(R.id.criteria_pf_index);
        firstCriteriaValue = view.findViewById(R.id.criteria_pf_index_value);
        secondCriteriaBox = view.findViewById(R.id.criteria_pf_year);
        secondCriteriaValue = view.findViewById(R.id.criteria_pf_year_value);
        thirdCriteriaBox = view.findViewById(R.id.criteria_1d_high);
        thirdCriteriaValue = view.findViewById(R.id.criteria_1d_high_value);
        fourthCriteriaBox = view.findViewById(R.id.criteria_52wk_high);
        fourthCriteriaValue = view.findViewById(R.id.criteria_52wk_high_value);
        fifthCriteriaBox = view.findViewById(R.id.criteria_52wk_low);
        fifthCriteriaValue = view.findViewById(R.id.criteria_52wk_low_value);

        // The rows map to PerformanceCriteria indices 0 to 4 in order; the same mapping is used by
        // the click handlers below.
        if (selectedCriteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[0])) {
            firstCriteriaBox.setChecked(true);
        } else if (selectedCriteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[1])) {
            secondCriteriaBox.setChecked(true);
        } else if (selectedCriteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[2])) {
            thirdCriteriaBox.setChecked(true);
        } else if (selectedCriteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[3])) {
            fourthCriteriaBox.setChecked(true);
        } else if (selectedCriteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[4])) {
            fifthCriteriaBox.setChecked(true);
        }

        // Each row handler saves and dismisses first and checks its box last. uncheckAllCriteria
        // clears every box, so the tapped box ends up as the only checked one.
        view.findViewById(R.id.criteria_pf_index_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[0];
                saveSelectionAndDismiss();
                firstCriteriaBox.setChecked(true);
            }
        });

        view.findViewById(R.id.criteria_pf_year_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[1];
                saveSelectionAndDismiss();
                secondCriteriaBox.setChecked(true);
            }
        });

        view.findViewById(R.id.criteria_1d_high_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[2];
                saveSelectionAndDismiss();
                thirdCriteriaBox.setChecked(true);
            }
        });

        view.findViewById(R.id.criteria_52wk_high_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[3];
                saveSelectionAndDismiss();
                fourthCriteriaBox.setChecked(true);
            }
        });

        view.findViewById(R.id.criteria_52wk_low_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[4];
                saveSelectionAndDismiss();
                fifthCriteriaBox.setChecked(true);
            }
        });
    }

    public static CBWLPerformanceFieldSelectorDialog newInstance(Bundle args) {

        CBWLPerformanceFieldSelectorDialog fragment = new CBWLPerformanceFieldSelectorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Window width applied in onStart (a pixel value or a ViewGroup.LayoutParams constant such as
     * WRAP_CONTENT); the height keeps its default.
     */
    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    /**
     * Clears all boxes and stores the choice under the key exactly as spelled here, so anyone
     * reading it must use the same string. Then the listener is notified and the dialog dismissed.
     */
    private void saveSelectionAndDismiss() {
        uncheckAllCriteria();
        CoreServiceFactory.INSTANCE.getPreferenceStorage().putString("SELECTED_PERFORMANC_CRITERIA", selectedCriteria);

        OnPerfCriteriaChangeListener listener = getPerfCriteriaListener();
        if (listener != null) {
            listener.onPerfCriteriaChanged(selectedCriteria);
        }

        dismiss();
    }

    private void uncheckAllCriteria() {
        firstCriteriaBox.setChecked(false);
        secondCriteriaBox.setChecked(false);
        thirdCriteriaBox.setChecked(false);
        fourthCriteriaBox.setChecked(false);
        fifthCriteriaBox.setChecked(false);


    }

    /**
     * The instanceof test already returns false for null, so only a callback fragment that
     * implements the listener is returned.
     */
    private OnPerfCriteriaChangeListener getPerfCriteriaListener() {
        Fragment fragment = getCallbackFragment();
        if (fragment != null && fragment instanceof OnPerfCriteriaChangeListener) {
            return (OnPerfCriteriaChangeListener) fragment;
        } else {
            return null;
        }
    }

    /**
     * Guarded because presenter is null if onCreate never created it.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Detaches when the view is destroyed, before the fragment itself; onDestroy then releases the
     * presenter.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread. Events from any other sender are ignored, so only this
     * dialog's own event confirms the fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBWatchListEvent event) {
        if (!event.isSenderEqualTo(this))
            return;

        presenter.onFieldsConfirmed();
    }

    /**
     * Unregisters in the reverse order from onResume, so no events or mediator calls arrive while
     * the dialog is paused.
     */
    @Override
    public void onPause() {
        eventBus.unregisterSubscriber(this);
        mediator.unregisterComponent(CBMarketDataConst.COMPONENT.WL_PERFORMANCE_FIELD_SELECTOR);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
        mediator.registerComponent(CBMarketDataConst.COMPONENT.WL_PERFORMANCE_FIELD_SELECTOR, this);
    }


}
