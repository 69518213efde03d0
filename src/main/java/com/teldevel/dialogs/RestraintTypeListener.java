/*
 * Shows the owner's inclined-angle row while the inclined radio button is checked. For any other
 * id it hides the row with GONE, so the row takes no layout space.
 */
package com.teldevel.dialogs;

import android.view.View;
import android.widget.RadioGroup;

import com.teldevel.R;

class RestraintTypeListener implements RadioGroup.OnCheckedChangeListener  {
	final RestraintDialog owner;
	
	RestraintTypeListener(RestraintDialog owner) {
		this.owner=owner;	
	}
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {	
				case R.id.radioYinclined_RestraintDialog:
					this.owner.inclinedLayout.setVisibility(View.VISIBLE);
					break;
				default:
					this.owner.inclinedLayout.setVisibility(View.GONE);
			}
		}
}
