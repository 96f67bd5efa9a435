/*
 * Maps the label radio group's selection onto the picker finish screen's evaluateFlag string.
 */
package com.melrarel.ui.friend;

import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;
/**
 * 标签选择：第一项为文明，其余为不文明举报
 */
class IncivilizationCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final ProvidePickerFinishActivity activity;

	IncivilizationCheckedListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only label 1 means Civilization. Every other checked id, including -1 when the group is
		// cleared, becomes Incivilization.
		activity.evaluateFlag = checkedId == R.id.providepicker_incivilization_label_1 ? "Civilization" : "Incivilization";
	}
}
