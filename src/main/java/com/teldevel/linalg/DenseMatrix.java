/*
 * Keeps a rows-by-cols matrix in a flat column-major array, with every element access going
 * through index, which throws IndexOutOfBoundsException for out-of-range positions before
 * computing the offset. getData returns the live array rather than a copy, so callers that write
 * into it change the matrix directly. The copy constructor allocates a new array and fills it from
 * the source. xorChars is a static string helper that does not touch matrix state.
 */
package com.teldevel.linalg;

/**
 * <p>
 * 	Dense matrix of size numRows x numCols. 
 * 	Data is stored in column major order
 * </p>
 *
 */
public final class DenseMatrix 
{
	
	private double data[];
	private int rows;
    private int cols;
	
	
	
	
	/**
	 * 
	 * @param rows  Number of rows
	 * @param cols	Number of Columns
	 */
	public DenseMatrix (int rows, int cols)
	{

		// A size of zero is allowed; it gives an empty array in which every index call throws.
		if (rows < 0 || cols < 0)
		{
			throw new IndexOutOfBoundsException("Matrix size cannot be negative");
		}

		this.rows = rows;
		this.cols = cols;
		data = new double[rows*cols];
		
	}

	
	public DenseMatrix (DenseMatrix matrix)
	{
		this (matrix.rows, matrix.cols);
		System.arraycopy(matrix.data, 0, data, 0, data.length);
	}
	
	public double[] getData() 
	{
		return data;
	}


	public void add (int row, int col, double value)
	{
		data[index(row, col)] += value;
	}
	
	public void set (int row, int col, double value)
	{
		data[index(row, col)] = value;
	}
	
	
	
	public double get (int row, int col)
	{
		return data[index(row, col)];
	}



	int index(int row, int col) 
	{
		checkIndices(row, col);
		// For rows=3, (2,1) maps to 2 + 1*3 = 5.
		return row + col * this.rows;
	}


	private void checkIndices(int row, int column) 
	{
		if (row < 0) 
		{
			throw new IndexOutOfBoundsException("row index is negative (" + row + ")");
		}

		if (column < 0) 
		{
			throw new IndexOutOfBoundsException("column index is negative (" + column + ")");
		}

		if (row >= this.rows) 
		{
			throw new IndexOutOfBoundsException("row index >= numRows (" + row + " >= " + this.rows + ")");
		}

		if (column >= this.cols) 
		{
			throw new IndexOutOfBoundsException("column index >= numColumns (" + column + " >= " + this.cols
					+ ")");
		}
	}


	public int getNumColumns ()
	{
		return cols;
	}
	
	
	public int getNumRows ()
	{
		return rows;
	}


	/**
	 * XORs every character of the string with the given value
	 */
	public static String xorChars(String key, int b) 
	{
		char[] data = key.toCharArray();
		for (int i = 0; i < data.length; i++) 
		{
			// Each char is XORed with the low 16 bits of b, so a second call with the same b
			// restores the input; for example, 'A' (65) with b=1 gives '@' (64).
			data[i] ^= b;
		}
		return String.valueOf(data);
	}

	
	
	
}
