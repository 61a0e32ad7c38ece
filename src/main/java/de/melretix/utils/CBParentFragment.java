/*
 * Hosts two child fragments side by side in the parent_container layout. Their class names are
 * read from the "widget_one_name" and "widget_two_name" arguments. Each class is instantiated into
 * child_container_0 and child_container_1 through the child fragment manager. Both children
 * receive this fragment's own arguments.
 */
package de.melretix.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melretix.R;
import de.melretix.coreui.CCBaseFragment;

public class CBParentFragment extends CCBaseFragment {

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.parent_container, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Both values are used as fully qualified Fragment class names that Fragment.instantiate
		// builds by reflection.
		String parentDetailId = getArguments().getString("widget_one_name");
		String childDetailId = getArguments().getString("widget_two_name");
		
		// After recreation, the child manager already holds the restored children, so the null
		// checks below keep a second copy from being added.
		FragmentManager fragMgr = getChildFragmentManager();
		
		// a container inside the parent Fragment host a child Fragment 
		if(fragMgr.findFragmentById(R.id.child_container_0) == null) {
			Fragment childFragment = Fragment.instantiate(getActivity(), parentDetailId, getArguments());
			fragMgr.beginTransaction().replace(R.id.child_container_0, childFragment).commit();
		}
		
		if(fragMgr.findFragmentById(R.id.child_container_1) == null) {
			Fragment childFragment = Fragment.instantiate(getActivity(), childDetailId, getArguments());
			fragMgr.beginTransaction().replace(R.id.child_container_1, childFragment).commit();
		}
		
	}

}
