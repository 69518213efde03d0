package com.teldevel.linalg;

/**
 * 
 * Symmetric band matrix which is used for Cholesky Decomposition.
 * Only the upper band is stored:
 * 
 * <p>
 * A(i,j) -> data[ b + i - j + (b+1)*j ] if j-b &lt;= i &lt;= j
 * </p>
 *
 */
public class SymmetricBandMatrix {

	private double[] data;
	private int numRows;
	private int bandwidth;
	

	
	
	public SymmetricBandMatrix (int n, int b)
	{
		this.numRows = n;
		
		if (b < 0)
		{
			throw new IllegalArgumentException("");
		}
		
		this.bandwidth = b;
		this.data = new double [ (b+1)*n   ];
		

		
	}
	
	public void add (int row, int col, double value)
	{
		if( row > col )	//Only fill the upper triangle
		{	
		}
		
		else
		{
			checkInsertion(row, col);
			data[index(row, col)]+= value;
		
		}
		
	}
	

	public double get (int row, int col)
	{
		double value = 0;
		
		if( row > col )	//Read the mirrored value from the upper triangle
		{
			if ( inBand (col, row) )
			{
				 value = data[index(col, row)];
			}
		}
		
		else
		{
			if (inBand (row, col ))
			{
				value = data[index(row, col)];
				
			}
		}
		return value;
	}
	
	
	
	
	void checkInsertion(int row, int col) 
	{
		if ( !inBand(row, col) )
		{
			throw new IndexOutOfBoundsException("Insertion index out of band");
		}
		
	}

	int index(int row, int col) 
	{
		checkIndices(row, col);
		return bandwidth + row - col   + (bandwidth+1)*col;
	}

	
	boolean inBand (int row, int col)
	{
		return (col - bandwidth <= row && row <= col);
	}
	
	protected void checkIndices(int row, int column) 
	{
		if (row < 0) 
		{
			throw new IndexOutOfBoundsException("row index is negative (" + row + ")");
		}

		if (column < 0) 
		{
			throw new IndexOutOfBoundsException("column index is negative (" + column + ")");
		}

		if (row >= this.numRows) 
		{
			throw new IndexOutOfBoundsException("row index >= numRows (" + row + " >= " + this.numRows + ")");
		}

		if (column >= this.numRows) 
		{
			throw new IndexOutOfBoundsException("column index >= numColumns (" + column + " >= " + this.numRows
					+ ")");
		}
	}


	public double[] getData() 
	{
		return data;
	}

	

	public int getNumRows() 
	{
		return this.numRows;
	}

	public int getBandwidth() 
	{
		return this.bandwidth;
	}


	
	
	
	
}
