/*
 * Shows six help topics as a list. Tapping a topic opens GeneralHelpActivity with that topic's
 * layout in the "layout" extra, or for Buttons opens ButtonHelp's own list.
 */
package com.teldevel.help;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldevel.R;
import com.teldevel.linalg.DenseMatrix;

public class Help extends ListActivity {
	/**
	 * A row's position here is the number the click switch tests, so reordering or inserting a
	 * topic means renumbering the cases too.
	 */
	String topics[] = { "General", "Buttons", "Modeling", "Analysis",
			"Errors", "Units" };

	/**
	 * Reused for each tap with its "layout" extra overwritten; the Buttons row starts a separate
	 * Intent instead.
	 */
	private Intent helpIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);

		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, topics));

		helpIntent = new Intent(this, GeneralHelpActivity.class);
	}

	@Override
	protected void onListItemClick(ListView view, View selectedView,
			int selectedItem, long id) {

		// selectedItem is the row position; a position with no case opens nothing.
		switch (selectedItem) {
		case 0:
			helpIntent.putExtra("layout", R.layout.help_general);
			startActivity(helpIntent);
			break;
		case 1:
			startActivity(new Intent(this, ButtonHelp.class));
			break;
		case 2:
			helpIntent.putExtra("layout", R.layout.help_modeling);
			startActivity(helpIntent);
			break;

		case 3:
			helpIntent.putExtra("layout", R.layout.help_analysis);
			startActivity(helpIntent);
			break;

		case 4:
			helpIntent.putExtra("layout", R.layout.help_errors);
			startActivity(helpIntent);
			break;

		case 5:
			helpIntent.putExtra("layout", R.layout.help_units);
			startActivity(helpIntent);
			break;
		}
	}

	public static String getFirstTopic() {
		return DenseMatrix.xorChars("",
				9);
	}

	public static String getSecondTopic() {
		return DenseMatrix.xorChars("",
				3);
	}

	public static String getThirdTopic() {
		return DenseMatrix.xorChars("",
				5);
	}

	public static String getFourthTopic() {
		return DenseMatrix.xorChars("",
				8);
	}

}
