/*
 * Stores the upper band of an n-by-n matrix column by column in a flat array of (b+1)*n doubles.
 * It is filled wholesale from a SymmetricBandMatrix of equal size and bandwidth through copyFrom,
 * as CholeskySolver does to keep its factored band. Entries outside the band, including every
 * entry below the diagonal, read as 0.
 */
package com.teldevel.linalg;

/**
 * Band matrix holding the upper band, used to store the Cholesky factor
 */
public class BandMatrix
{
	private double[] data;
	private int numRows;
	private int bandwidth;
	
	
	public BandMatrix (int n, int b)
	{

		this.numRows = n;


		if (b < 0)
		{
			throw new IllegalArgumentException("");
		}

		this.bandwidth = b;
		this.data = new double [ (b+1)*n   ];


	}

	public double get (int row, int col)
	{
		if (!inBand(row, col))
		{
			return 0;
		}
		
		else 
			return data[index(row, col)];
	}
	
	
	
	
	
	boolean inBand (int row, int col)
	{
		return (col - bandwidth <= row && row <= col);
	}

	int index(int row, int col)
	{
		checkIndices(row, col);
		// Column j occupies data[(b+1)*j .. (b+1)*j+b] with the diagonal last; for b=2, (1,3) maps
		// to 2+1-3+9 = 9 and (3,3) to 11.
		return bandwidth + row - col   + (bandwidth+1)*col;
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
    
    
    public BandMatrix copyFrom( SymmetricBandMatrix other) 
	{
		checkDimensions(other);
		double[] d = other.getData();

		if (d != data)
		{
			// The lengths match because checkDimensions has already equated n and b; the copy is
			// skipped when both objects share one array.
			System.arraycopy(d, 0, data, 0, data.length);
		}
		return this;
	}
    
    protected void checkDimensions(SymmetricBandMatrix other) 
	{
		if (this.numRows != other.getNumRows())
		{
			throw new IndexOutOfBoundsException("A.numRows != B.numRows (" + this.numRows + " != "
					+ other.getNumRows() + ")");
		}
		if (this.bandwidth != other.getBandwidth())
		{
			throw new IndexOutOfBoundsException("A.numColumns != B.numColumns (" + this.bandwidth
					+ " != " + other.getBandwidth() + ")");
		}
	
	}
	

	
	
}
