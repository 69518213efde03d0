/*
 * Runs ModelGeneration2's createModel on this worker thread, then sends empty message 0 to its
 * handler to signal completion.
 */
package com.teldevel.templates;

class Generation2Thread extends Thread
	{
		final ModelGeneration2 generation;
		
		Generation2Thread(ModelGeneration2 generation)
		{
			this.generation = generation;
		}
		public void run()
		{
			generation.createModel();
			generation.handler.sendEmptyMessage(0);
		}
	}
