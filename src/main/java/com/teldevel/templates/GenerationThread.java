/*
 * Runs ModelGeneration's createModel on this worker thread, then sends empty message 0 to its
 * handler to signal completion.
 */
package com.teldevel.templates;

class GenerationThread extends Thread
	{
		final ModelGeneration generation;
		
		GenerationThread(ModelGeneration generation)
		{
			this.generation = generation;
		}
		public void run()
		{
			generation.createModel();
			generation.handler.sendEmptyMessage(0);
		}
	}
