/*
 * Click handler for the home button; it shows the explorer's root directory again.
 */
package com.teldevel.fileExplorer;

import android.view.View;

class HomeClickListener implements View.OnClickListener{
	final FileExplorer explorer;
	
	HomeClickListener(FileExplorer explorer){
		this.explorer = explorer;
	}
	
	@Override
	public void onClick(View v) {
		explorer.showDirectory(explorer.rootPath);
	}
	
}
