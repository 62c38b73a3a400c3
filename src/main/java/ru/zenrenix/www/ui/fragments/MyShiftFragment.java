/*
 * Shows the current shift text, with a buy button and a history button that appear according to
 * ShiftManager flags and forward their taps to ShiftManager. The fragment passes itself to
 * ShiftManager.setUpdateCurrentShiftAct in onResume and passes null in onPause. update then fills
 * tv_text from ShiftManager.getCurrentShiftText.
 */
package ru.zenrenix.www.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zenrenix.www.R;
import ru.zenrenix.www.Storage.Shift.ShiftManager;

public class MyShiftFragment extends CommonFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_shift,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.btn_shift_buy).setOnClickListener(this);
		view.findViewById(R.id.btn_shift_hist).setOnClickListener(this);
		// Visibility is decided once when the view is created and is not rechecked in update.
		setViewVisibility(R.id.btn_shift_buy,ShiftManager.isCanBuy());
		setViewVisibility(R.id.btn_shift_hist,ShiftManager.isVisibleHist());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_shift_buy:
				ShiftManager.requestShiftBuy();
				break;
			case R.id.btn_shift_hist:
				ShiftManager.requestShiftHist();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts only from resume to pause, so ShiftManager holds no reference to a
		// paused fragment.
		ShiftManager.setUpdateCurrentShiftAct(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ShiftManager.setUpdateCurrentShiftAct(null);
	}

	@Override
	public void update() {
		// The text is taken from the hosting activity's context, and getActivity() returns null
		// when the fragment is detached.
		setTextInTextView(R.id.tv_text,ShiftManager.getCurrentShiftText(getActivity()));
	}
}
