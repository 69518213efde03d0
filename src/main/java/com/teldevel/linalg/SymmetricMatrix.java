package com.teldevel.linalg;

/**
 * <p>
 * Square, symmetric matrix. Only the upper triangle is written; reads
 * below the diagonal are served from the mirrored element.
 * 
 * <br>
 * The data is stored in a full array in column major order.
 * </p>
 *
 */

public class SymmetricMatrix 
	{

		/**
		 * One-dimensional array holding the element data. Elements stored in
		 * this array are ordered in column major fashion, one column immediately
		 * after the other. <br>
		 * <code>data[row + col*numRows] = element(row, col)</code>.
		 */
		protected double data[];

		/** Number of rows in this matrix. */
		protected int numRows;

		/** Number of columns in this matrix. */
		protected int numColumns;
		
		
		public SymmetricMatrix (int numRows)
		{	
			
			this.numColumns = numRows;
			this.numRows = numRows;
			if (this.numRows < 0 || this.numColumns < 0) 
			{
				throw new IndexOutOfBoundsException("Matrix size cannot be negative");
			}

			
			this.data = new double[this.numRows*this.numColumns];
			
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

			if (column >= this.numColumns) 
			{
				throw new IndexOutOfBoundsException("column index >= numColumns (" + column + " >= " + this.numColumns
						+ ")");
			}
		}

		public void set(int row, int column, double value) 
		{
			if( row <= column)	//Only fill the upper triangle
			data[index(row, column)] = value;
		}

		
		
		/**
		 * Symmetric matrix so this will automatically access the other half
		 */
		public double get(int row, int column) 
		{
			if(row > column)	
				return data[index(column, row)];	//The other half
			else 
				return data[index(row, column)];
		}

		/**
		 * <p>
		 * Computes the array index of a matrix element.
		 * </p>
		 * 
		 * @param row
		 * @param column
		 * @return The array index into {@link #data} where a specified element of this
		 *         matrix is stored.
		 * 
		 * 
		 */
		int index(final int row, final int column) 
		{
			checkIndices(row, column);
			return row + column * this.numRows;
		}
		
	
}
