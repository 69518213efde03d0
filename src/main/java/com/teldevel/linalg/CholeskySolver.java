package com.teldevel.linalg;

/**
 * 
 * Cholesky Decomposition for Symmetric Band Diagonal Matrices
 *
 */
public class CholeskySolver 
{



	  private final int size;
	  private final int bandwidth;
	  
	  
	  private boolean notSpd;

	  private BandMatrix factor;

	  public CholeskySolver(final int size, final int band) 
	  {
	    this.size = size;
	    this.bandwidth = band;
	    factor = new BandMatrix(size, band);
	    
	  }
	  
	  public static CholeskySolver factorize (SymmetricBandMatrix A)
	  {
		 return new CholeskySolver (A.getNumRows(), A.getBandwidth()).decompose(A);
	  }


	  public CholeskySolver decompose(final SymmetricBandMatrix A) 
	  {
	    return performFactorization(A);
	  }

	 
	  
	  /**
	   * Performs a symmetric factorization of matrix A. If A is symmetric positive definite then A = U<sup>T</sup>*U is computed.
	   * The factorization is done in the data of A, which is then copied into the factor.
	   * @param A 
	   * @return The Cholesky factorization object containing the factorized matrix
	   */
	  private CholeskySolver performFactorization(final SymmetricBandMatrix A) 
	  {
	    if (size != A.getNumRows()) 
	    {
	      throw new IllegalArgumentException("n != A.numRows()");
	    }
	    if (A.getBandwidth() != bandwidth)
	    {
	    	throw new IllegalArgumentException("");
	    }

	    notSpd = false;
	    final b.c.d.c info = new b.c.d.c(0);
	    b.c.c.a_2.a("", size, bandwidth, A.getData(), 0, bandwidth+1, info);

	    if (info.a > 0)
	      notSpd = true;
	    else if (info.a < 0) 
	    	throw new IllegalArgumentException();
	    
	    factor.copyFrom(A);    //Keep a copy of the factored band
	    
	    return this;
	  }

	  
	  /**
	   * Returns true if the matrix A is a symmetric positive definite matrix and could be factored.
	   * Returns false if the matrix A is not symmetric positive definite and could not be factored.
	   */
	  public boolean isSpd() 
	  {
	    return !notSpd;
	  }

	  public BandMatrix getFactor() 
	  {
	    return factor;
	  }
	  
	  
    /**
     *  Use the Cholesky factor to solve AX=B for X
     * @param B
     * @return X value
     */
	  public DenseMatrix solve(final DenseMatrix B) 
	  {
	    if (notSpd) 
	    {
	      throw new RuntimeException("Matrix not Symmetric Positive Definite");
	    }
	    if (B.getNumRows() != size) 
	    {
	      throw new IllegalArgumentException("B.numRows() != n");
	    }

	    final b.c.d.c info = new b.c.d.c(0);
	    b.c.c.b_2.a("", size, bandwidth, B.getNumColumns(), factor.getData(), 0, Math.max(1, bandwidth+1), B.getData(), 0,
	        Math.max(1, size), info);

	    if (info.a < 0)
	      throw new IllegalArgumentException();


	    return B;
	  }


}
