package com.teldevel.linalg;

public class BeamStiffnessMatrix extends SymmetricMatrix
	{

		public BeamStiffnessMatrix () 
		{
			super(4);
		}
		
		/**
		 * Fill this element stiffness matrix from the element properties
		 * @param E
		 * @param A
		 * @param l
		 * @param cos
		 * @param sin
		 */
		public void setElementStiffness (double E, double A, double l, double cos, double sin)
		{	
			double k = E*A/l;
			
			//	cos*cos terms
			set (0, 0, k*cos*cos);
			set (0, 2, -k*cos*cos);
			set (2, 2, k*cos*cos);
			
			
			//	cos*sin terms
			set (0, 1, k*cos*sin);
			set (0, 3, -k*cos*sin);
			set (2, 3, k*cos*sin);
			
			set (1, 2, -k*cos*sin);

			
			//	sin*sin terms
			set (1, 1, k*sin*sin);
			set (1, 3, -k*sin*sin);
			set (3, 3, k*sin*sin);
			
		}	
		
	}
