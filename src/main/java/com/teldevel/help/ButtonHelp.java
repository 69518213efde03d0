/*
 * Lists help pages for the toolbar buttons and, on a tap, opens GeneralHelpActivity with the
 * chosen page's layout resource id in the "layout" extra. One Intent built in onCreate serves
 * every tap. Each tap overwrites that Intent's "layout" extra before starting the activity, so
 * only the latest choice goes with it.
 */
package com.teldevel.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldevel.R;

public class ButtonHelp extends Activity {
	/**
	 * Created in onCreate and read by onClickHelp, so a click handled before onCreate would hit
	 * null.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_buttons);
		setTitle(R.string.help_title);

		intent = new Intent(this, GeneralHelpActivity.class);
	}

	/**
	 * Maps the tapped view's id to one help layout. The public void (View) shape is the one
	 * Android needs for a handler named in a layout's onClick attribute. An id with no case
	 * matches nothing in the switch and opens no page.
	 */
	public void onClickHelp(View v) {
		switch (v.getId()) {
		// Cases run in groups: toolbar pages first, then node, rod, material and solve buttons. A
		// new page needs its own case with a putExtra and a startActivity, since nothing is shared
		// after the switch.
		case R.id.btnNodesHelp:
			intent.putExtra("layout", R.layout.help_btn_node_toolbar);
			startActivity(intent);
			break;
		case R.id.btnRodsHelp:
			intent.putExtra("layout", R.layout.help_btn_rod_toolbar);
			startActivity(intent);
			break;
		case R.id.btnMaterialsHelp:
			intent.putExtra("layout", R.layout.help_btn_material_toolbar);
			startActivity(intent);
			break;
		case R.id.btnSolveHelp:
			intent.putExtra("layout", R.layout.help_btn_solve_toolbar);
			startActivity(intent);
			break;
			
		case R.id.btnNodeAddHelp:
			intent.putExtra("layout", R.layout.help_btn_node_add);
			startActivity(intent);
			break;
		case R.id.btnNodeRemoveHelp:
			intent.putExtra("layout", R.layout.help_btn_node_remove);
			startActivity(intent);
			break;
		case R.id.btnNodeMoveHelp:
			intent.putExtra("layout", R.layout.help_btn_node_move);
			startActivity(intent);
			break;
		case R.id.btnRestraintsHelp:
			intent.putExtra("layout", R.layout.help_btn_restraints);
			startActivity(intent);
			break;
		case R.id.btnLoadsHelp:
			intent.putExtra("layout", R.layout.help_btn_loads);
			startActivity(intent);
			break;
		case R.id.btnSpringsHelp:
			intent.putExtra("layout", R.layout.help_btn_springs);
			startActivity(intent);
			break;

		case R.id.btnRodAddHelp:
			intent.putExtra("layout", R.layout.help_btn_rod_add);
			startActivity(intent);
			break;
		case R.id.btnRodRemoveHelp:
			intent.putExtra("layout", R.layout.help_btn_rod_remove);
			startActivity(intent);
			break;
		case R.id.btnRodEditHelp:
			intent.putExtra("layout", R.layout.help_btn_rod_edit);
			startActivity(intent);
			break;
		case R.id.btnTemperatureLoadHelp:
			intent.putExtra("layout", R.layout.help_btn_temperature_loads);
			startActivity(intent);
			break;

		case R.id.btnMaterialAddHelp:
			intent.putExtra("layout", R.layout.help_btn_mat_add);
			startActivity(intent);
			break;
		case R.id.btnMaterialRemoveHelp:
			intent.putExtra("layout", R.layout.help_btn_mat_remove);
			startActivity(intent);
			break;
		case R.id.btnMaterialEditHelp:
			intent.putExtra("layout", R.layout.help_btn_mat_edit);
			startActivity(intent);
			break;

		case R.id.btnSolveRunHelp:
			intent.putExtra("layout", R.layout.help_btn_solve);
			startActivity(intent);
			break;
		case R.id.btnDeformedHelp:
			intent.putExtra("layout", R.layout.help_btn_deformed);
			startActivity(intent);
			break;

		case R.id.btnDiagrammsHelp:
			intent.putExtra("layout", R.layout.help_btn_diagrams);
			startActivity(intent);
			break;
		case R.id.btnTxtResultsHelp:
			intent.putExtra("layout", R.layout.help_btn_txtresults);
			startActivity(intent);
			break;
		}
	}
}
