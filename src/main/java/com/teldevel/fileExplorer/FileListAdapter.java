/*
 * Adapter that draws each entry of the explorer's fileNames as a row with a name and an icon,
 * reusing rows it is handed back.
 */
package com.teldevel.fileExplorer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevel.R;

class FileListAdapter extends ArrayAdapter{
	final FileExplorer explorer;
	
	FileListAdapter(FileExplorer explorer){
		// The adapter is bound to the list instance present at construction, which is why
		// showDirectory builds a new adapter for each new list.
		super(explorer, R.layout.file_explorer_list_row, explorer.fileNames);
		this.explorer = explorer;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View listViewLay = convertView;

		if (listViewLay == null){
			LayoutInflater inf = explorer.getLayoutInflater();
			listViewLay = inf.inflate(R.layout.file_explorer_list_row, parent, false); 
		}

		//Fill name
		((TextView) listViewLay.findViewById(R.id.file_explorer_list_filename)).setText(explorer.fileNames.get(position));
		
		//Change image depending on file/folder
		ImageView img = (ImageView) listViewLay.findViewById(R.id.file_explorer_list_icon);
		// The icon is chosen from the name alone: any name not ending in .dxf gets the folder
		// icon, so a folder named "a.dxf" shows the DXF icon.
		if (!(explorer.fileNames.get(position).toLowerCase().endsWith(explorer.dxfExtension)))
		{
			img.setImageResource(R.drawable.ic_list_folder);
		} else{
			img.setImageResource(R.drawable.ic_list_dxf);
		}
		
		return listViewLay;
	}
	
}
