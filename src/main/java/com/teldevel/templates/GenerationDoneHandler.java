/*
 * Ends a ModelGeneration screen once model creation finishes: any message dismisses its progress
 * dialog, reports RESULT_OK and closes it.
 */
package com.teldevel.templates;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class GenerationDoneHandler extends Handler
{
	final ModelGeneration generation;
	
	GenerationDoneHandler(ModelGeneration generation)
	{
		this.generation = generation;
	}
	
	public void handleMessage(Message msg)
	{
		generation.progressDialog.dismiss();
		generation.setResult(Activity.RESULT_OK);
		generation.finish();
	}
}
