/*
 * Runs ModelGeneration3's createModel on this worker thread, then sends empty message 0 to its
 * handler to signal completion.
 */
package com.teldevel.templates;

class Generation3Thread extends Thread
	{
		final ModelGeneration3 generation;
		
		Generation3Thread(ModelGeneration3 generation)
		{
			this.generation = generation;
		}
		public void run()
		{
			generation.createModel();
			generation.handler.sendEmptyMessage(0);
		}
	}
