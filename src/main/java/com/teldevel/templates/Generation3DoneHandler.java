/*
 * Ends a ModelGeneration3 screen once model creation finishes: any message dismisses its progress
 * dialog, reports RESULT_OK and closes it.
 */
package com.teldevel.templates;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class Generation3DoneHandler extends Handler
{
	final ModelGeneration3 generation;
	
	Generation3DoneHandler(ModelGeneration3 generation)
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
