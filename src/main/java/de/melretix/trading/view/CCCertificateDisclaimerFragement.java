/*
 * Shows a disclaimer that the user must tick before an order can go on. The confirm button follows
 * the checkbox state. Confirming adds either the next-order fragment or the TAN fragment on top,
 * with a copy of this fragment's arguments, chosen by whether the trading info is a next order.
 * The trading info is read in onCreate before the views are bound. Login is checked on each
 * resume, and a logout pops the back stack.
 */
package de.melretix.trading.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;

public class CCCertificateDisclaimerFragement extends CCBaseFragment implements AuthenticationListener{
	
	private CheckBox disclaimerCheckBox;
	private Button confirmButton;
	/**
	 * Set in onCreate before createContentView, and bindViews and onConfirmClicked depend on it.
	 */
	private CCTradingInfo tradingInfo;
    private View rootView;
    
	/**
	 * @return a new instance of {@link CCCertificateDisclaimerFragement}
	 */
	public static CCCertificateDisclaimerFragement newInstance(Bundle extras) {
		CCCertificateDisclaimerFragement fragment = new CCCertificateDisclaimerFragement();
		fragment.setArguments(extras);
		return fragment;
	}
	
	@Override
	public boolean shouldShowNavBar() {
		return false;
	}
    
    
    private String getDisclaimerHeader(){
        
        return getString(2131888763);
    }
    
    private String getDisclaimerFooter(){
        return getString(2131888764);
    }
 
	
	 /**
	  * Must run after rootView is inflated, because every lookup here goes through it.
	  */
	 private void bindViews(){
	    disclaimerCheckBox = rootView.findViewById(2131362740);
	    disclaimerCheckBox.setText(getString(2131887164));
		confirmButton = rootView.findViewById(2131362744);
		((TextView) rootView.findViewById(2131362745)).setText(getDisclaimerHeader());
		((TextView) rootView.findViewById(2131362748)).setText(getDisclaimerFooter());
		 
		 // BUY orders get one button background, and every other order type gets the other.
		 if(tradingInfo.getOrderType() == OrderType.BUY){
			confirmButton.setBackgroundResource(2131231052);
		 }else {
			confirmButton.setBackgroundResource(2131231443);
		 }
		 disclaimerCheckBox.setOnCheckedChangeListener(this::onDisclaimerChecked);
		confirmButton.setOnClickListener(this::onConfirmClicked);
		// setChecked(false) fires the listener only when the box was checked. If it was not, the
		// button keeps the enabled state it has from the layout.
		disclaimerCheckBox.setChecked(false);
	 }
	
	
	private void onDisclaimerChecked(CompoundButton compoundButton, boolean checked) {
		confirmButton.setEnabled(checked);
	}

	private void onConfirmClicked(View view) {
		Bundle extras = new Bundle();
		// The arguments are copied into a new bundle, so the next screen gets the same trading
		// info and extras.
		extras.putAll(getArguments());
     	// Either fragment is added, not replaced, with its own tag, so this disclaimer remains
     	// below it on the stack.
     	if (tradingInfo.isNextOrder()){
        	CBFragmentUtils.addFragmentWithTag(getActivity().getSupportFragmentManager(), 2131362564, NextOrderFragment.newInstance(extras), "tradingNextOrderPage");
     	}
     	else {
        	CBFragmentUtils.addFragmentWithTag(getActivity().getSupportFragmentManager(), 2131362564, OrderTanFragment.newInstance(extras), "tradingTanPage");
     	}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView =inflater.inflate(2131558602, container, false);
		bindViews();

		// Runs after bindViews, because that method is what assigns both views.
		CoreUiUtility.INSTANCE.applyAppTypeface(disclaimerCheckBox, confirmButton);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must be non-null and hold "tradingInfo" before super.onCreate and view
		// creation.
		tradingInfo = getArguments().getParcelable("tradingInfo");
		getActivity().setTitle(getString(2131886804));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLogIn() {
		
	}

	@Override
	public void onLogOut() {
		// A logout removes the most recent back stack entry.
		getActivity().getSupportFragmentManager().popBackStack();
		
	}
	
	@Override
    public void onPause(){
        super.onPause();
    	removeAuthListener(this);
    }
	
	@Override
    public void onResume(){
		super.onResume();
    	// Registers for auth events only while logged in, and otherwise runs the logout handling
    	// straight away.
    	if (CBLoginCredentials.isLoggedIn()){
		    addAuthListener(this);
		    setEmptyViewShown(true);
    	}
    	else {
    		onLogOut();
    	}
    }
    
}
