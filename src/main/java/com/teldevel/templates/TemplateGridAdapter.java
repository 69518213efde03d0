/*
 * Builds the cells of the template grid from the truss_templates_grid_cell layout, taking each
 * label from templateNames and the icon from templateIcons at the same position.
 */
package com.teldevel.templates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.teldevel.R;

class TemplateGridAdapter extends ArrayAdapter
{
	final TrussTemplates templates;
	
	TemplateGridAdapter(TrussTemplates templates)
	{
		super(templates, R.layout.truss_templates_grid_cell, R.id.lbl_TrussType, templates.templateNames);
		
		this.templates = templates;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = super.getView(position, convertView, parent);
		final ImageView icon = (ImageView) row.findViewById(R.id.ic_GridIcon);
		// The cell count comes from templateNames, so templateIcons needs at least as many entries
		// or this index fails.
		icon.setImageResource(templates.templateIcons[position]);
	    return row;
	}
}
