/*
 * Shows a grid of twenty truss templates and, when one is tapped, opens a generator screen set up
 * for that template. TemplateGridAdapter reads templateNames and templateIcons from this activity
 * to build the cells. onItemClick picks ModelGeneration for positions 0 to 12, ModelGeneration2
 * for 13 to 17 and ModelGeneration3 for 18 and 19, passes an icon, an input hint, a divisions
 * count and a type number, and starts it with request code 1. The generators' done handlers set
 * RESULT_OK, which makes onActivityResult open TrussApp with the action "Generated Model" and
 * close this grid.
 */
package com.teldevel.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.teldevel.R;
import com.teldevel.TrussApp;

public class TrussTemplates extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Grid labels; the length of this array sets how many cells appear, and the cell at index i is
	 * handled by case i in onItemClick, so reordering here means reordering the switch too.
	 */
	String[] templateNames = {"Type 1","Type 2","Type 3","Type 4","Type 5","Type 6","Type 7","Type 8","Type 9","Type 10","Type 11","Type 12","Type 13","Type 14","Type 15","Type 16","Type 17","Type 18","Type 19","Type 20"};
	/**
	 * Cell icons, parallel to templateNames by index and looked up by position in
	 * TemplateGridAdapter.
	 */
	int[] templateIcons = {R.drawable.ic_grd_type1, R.drawable.ic_grd_type2, R.drawable.ic_grd_type3, R.drawable.ic_grd_type4, R.drawable.ic_grd_type5, R.drawable.ic_grd_type6, R.drawable.ic_grd_type7, R.drawable.ic_grd_type8, R.drawable.ic_grd_type9, R.drawable.ic_grd_type10, R.drawable.ic_grd_type11, R.drawable.ic_grd_type12, R.drawable.ic_grd_type13, R.drawable.ic_grd_type14, R.drawable.ic_grd_type15, R.drawable.ic_grd_type16, R.drawable.ic_grd_type17, R.drawable.ic_grd_type18, R.drawable.ic_grd_type19, R.drawable.ic_grd_type20 };
	/**
	 * Shared by the generator launch and the TrussApp launch; each use assigns a fresh Intent
	 * before starting anything.
	 */
	private Intent intent;
	/**
	 * Each case appends the lower bound and a closing parenthesis, so "1)" yields "Enter an
	 * integer(>1)".
	 */
	private String hintPrefix = "Enter an integer(>";
	
	/**
	 * Inflates the grid, attaches an adapter built from this activity's arrays, and registers this
	 * activity as the click listener so taps reach onItemClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truss_templates_grid);
		setTitle(R.string.templates);
		GridView grdTrussTypes = (GridView)findViewById(R.id.grd_trussTemplates);
		grdTrussTypes.setAdapter(new TemplateGridAdapter(this));
		grdTrussTypes.setOnItemClickListener(this);
	}

	/**
	 * Position p always sends type p+1 and the icon ic_type(p+1); only the target screen, hint and
	 * divisions vary. For example, position 1 starts ModelGeneration with hint "Enter an
	 * integer(>2)", divisions 3 and type 2.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Positions outside 0 to 19 match no case and start nothing; with twenty labels the grid
		// only yields 0 to 19.
		switch (position)
		{
			// Positions 0 to 12 go to ModelGeneration.
			case 0:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type1);
				// In every case the number in the hint is one less than divisions (here 1 and 2),
				// so editing one of these extras without the other breaks that pairing.
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 1);
				// Request code 1 is the only one onActivityResult acts on, and every case uses it
				// so that any generator's RESULT_OK leads on to TrussApp.
				startActivityForResult(intent, 1);
				break;
			// The only case with divisions 3, and so the only hint bound of 2.
			case 1:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type2);
				intent.putExtra("hint", hintPrefix + "2)");
				intent.putExtra("divisions", 3);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1);
				break;
			// Positions 2 to 5 take divisions 1 and the bound 0.
			case 2:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type3);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 3);
				startActivityForResult(intent, 1);
				break;
			case 3:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type4);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 4);
				startActivityForResult(intent, 1);
				break;
			case 4:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type5);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 5);
				startActivityForResult(intent, 1);
				break;
			case 5:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type6);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 6);
				startActivityForResult(intent, 1);
				break;
			case 6:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type7);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 7);
				startActivityForResult(intent, 1);
				break;
			case 7:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type8);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 8);
				startActivityForResult(intent, 1);
				break;
			case 8:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type9);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 9);
				startActivityForResult(intent, 1);
				break;
			case 9:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type10);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 10);
				startActivityForResult(intent, 1);
				break;
			case 10:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type11);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 11);
				startActivityForResult(intent, 1);
				break;
			case 11:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type12);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 12);
				startActivityForResult(intent, 1);
				break;
			case 12:
				intent = new Intent(this, ModelGeneration.class);
				intent.putExtra("icon", R.drawable.ic_type13);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 13);
				startActivityForResult(intent, 1);
				break;
			// Positions 13 to 17 switch to ModelGeneration2, which has its own thread and done
			// handler mirroring those of ModelGeneration.
			case 13:
				intent = new Intent(this, ModelGeneration2.class);
				intent.putExtra("icon", R.drawable.ic_type14);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 14);
				startActivityForResult(intent, 1);
				break;
			case 14:
				intent = new Intent(this, ModelGeneration2.class);
				intent.putExtra("icon", R.drawable.ic_type15);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 15);
				startActivityForResult(intent, 1);
				break;
			case 15:
				intent = new Intent(this, ModelGeneration2.class);
				intent.putExtra("icon", R.drawable.ic_type16);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 16);
				startActivityForResult(intent, 1);
				break;
			// Positions 16 and 17 are the ModelGeneration2 cases with divisions 2.
			case 16:
				intent = new Intent(this, ModelGeneration2.class);
				intent.putExtra("icon", R.drawable.ic_type17);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 17);
				startActivityForResult(intent, 1);
				break;
			case 17:
				intent = new Intent(this, ModelGeneration2.class);
				intent.putExtra("icon", R.drawable.ic_type18);
				intent.putExtra("hint", hintPrefix + "1)");
				intent.putExtra("divisions", 2);
				intent.putExtra("type", 18);
				startActivityForResult(intent, 1);
				break;
			// The last two positions go to ModelGeneration3, both with divisions 1.
			case 18:
				intent = new Intent(this, ModelGeneration3.class);
				intent.putExtra("icon", R.drawable.ic_type19);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 19);
				startActivityForResult(intent, 1);
				break;
			case 19:
				intent = new Intent(this, ModelGeneration3.class);
				intent.putExtra("icon", R.drawable.ic_type20);
				intent.putExtra("hint", hintPrefix + "0)");
				intent.putExtra("divisions", 1);
				intent.putExtra("type", 20);
				startActivityForResult(intent, 1);
				break;
		}
	}
	
	/**
	 * Acts only on request code 1 with RESULT_OK; any other result, such as a generator closed
	 * without finishing, leaves this grid open so another template can be chosen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				// Opens TrussApp with the "Generated Model" action; finish() then removes this
				// grid so returning from TrussApp does not land back on it.
				intent = new Intent(this, TrussApp.class);
				intent.setAction("Generated Model");
				startActivity(intent);
				finish();
			}
		}
	}
	
}
