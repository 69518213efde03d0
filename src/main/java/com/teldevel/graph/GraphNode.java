package com.teldevel.graph;

import java.util.Arrays;

/**
 * <p>
 * 	GraphNode to be used in a graph
 * </p>
 *
 */
public class GraphNode implements Comparable
{

    /**
     * Label of the node
     */
	public int label;
	
	/**
	 * Number of neighbors
	 */
	public int degree;
	public GraphNode[] neighbors;
	public int[] neighborIndices;
	
	public boolean visited;
	public int endLevel = 0;
	
	
	public int startLevel;
	public int reducedNumber; //Node number in Reduced Graph
	public int width = 0;
	public int level = 0;
	
	/**
	 * Sort the neighbors in ascending Degree
	 */
	@Override
	public int compareTo (Object other)
	{
		return compareDegree((GraphNode) other);
	}

	public GraphNode (int label, int degree, int[] neiLabels)
	{
		this.label = label;
		this.degree = degree;
		neighborIndices = neiLabels;
	
		reducedNumber = 0;
	}
	
	public void reset()
	{
		reducedNumber = 0;
		visited = false;
		startLevel = 0;
		endLevel = 0;
	}
	public void resetReduced()
	{
		reducedNumber = 0;
		visited = false;
		
		endLevel = 0;
	}
	public void linkNeighbors (GraphNode[] nodes)
	{
		neighbors = new GraphNode[degree];
		for (int i = 0; i < degree; i++)
		{
			neighbors[i] = nodes[neighborIndices[i]-1];	//-1 because labels start at 1
		}
		Arrays.sort(neighbors);
		neighborIndices = null;	//To save connectivity storage
	}
	
	@Override
	public String toString()
	{
		return "GraphNode "+label+" Reduced Number="+reducedNumber+""+degree;
		

		
	}


	public int compareDegree (GraphNode other)
	{
		if (this.degree < other.degree)
		{
				return -1;
		}
		else if (this.degree > other.degree)
		{
			return 1;
		}
		
		else return 0;
	}


}
