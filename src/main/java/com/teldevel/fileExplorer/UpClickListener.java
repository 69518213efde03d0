/*
 * Click handler for the up button; it shows the parent directory and is ignored at the root.
 */
package com.teldevel.fileExplorer;

import android.view.View;

class UpClickListener implements View.OnClickListener{
	final FileExplorer explorer;
	
	UpClickListener(FileExplorer explorer){
		this.explorer = explorer;
	}
	
	@Override
	public void onClick(View v){
		if (explorer.parentPath != null)
			explorer.showDirectory(explorer.parentPath);
	}
	
}
