/*
 * Builds planar truss, arch and grid models from a few dimensions and returns each as a new
 * StructureModel. Every static factory first appends nodes column by column at computed
 * coordinates, then links them with Rod edges that it looks up by node number. The truss and arch
 * rod formulas treat nodes as numbered from 1 in the order they are appended, while the two grid
 * factories set the numbers explicitly. Any change to the order or count of appended nodes must
 * therefore be matched in every rod formula of that method. All rods use the first entry of the
 * model's material list, and the methods share no state. When a model has at least two columns,
 * the node at the origin has both Node flags false, the last bottom node has flags (true, false),
 * and every other node has both flags true.
 */
package com.teldevel.templates;

import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Point;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;

public class TrussTemplates2 {
	/**
	 * Builds a Warren truss of span panels, each Ls wide, with its top nodes at height Hs midway
	 * between bottom nodes. Bottom nodes are numbered 1 to span+1 and top nodes span+2 to
	 * 2*span+1, so the top node over panel i (counting from 1) is i+span+1. For span 2 the bottom
	 * nodes are 1, 2 and 3 at x 0, Ls and 2Ls, and the top nodes are 4 and 5 at Ls/2 and 3Ls/2.
	 */
	static public StructureModel createWarrenTruss(int span, double Ls, double Hs) {
		
		StructureModel structure = new StructureModel();
		// The capacities are the exact counts. There are span+1 bottom and span top nodes. The
		// edges are span bottom-chord rods, 2*span diagonals and span-1 top-chord rods, so
		// 4*span-1 in all; span 2 gives 5 nodes and 7 rods.
		structure.ensureNodeCapacity(span*2+1);
		structure.ensureEdgeCapacity(span*3+span-1);
		
		for (int i=0; i<span+1; i++) {
			Point l = new Point(i*Ls, 0); // Create the Cartesians coordinates for each node. Change these to fit whatever units and coordinate system you are using
			Node n = new Node(true, true, l); // Creates a new node using the Cartesian coordinates
			// These are two separate ifs, so with span 0 the single node is both first and last
			// and keeps the (true,false) flags from the second check.
			if (i==0) {
				n.setRestraints(false,false);
			}
			if (i==span) {
				n.setRestraints(true,false);
			}
			
			structure.appendNode(n);
		}
		
		for (int i=0; i<span; i++) {
			Point l = new Point(i*Ls+Ls/2, Hs); // Create the Cartesians coordinates for each node. Change these to fit whatever units and coordinate system you are using
			Node n = new Node(true, true, l); // Creates a new node using the Cartesian coordinates			
			structure.appendNode(n);
			
			}
		
		// A freshly built model must already hold at least one material, and every rod of this
		// truss shares that first entry.
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=1; i<=span; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i),structure.getNodeByNumber(i+1),p);
			structure.appendEdge(e);
		}
		// Each panel gets a V: from bottom node i up to its top node i+span+1, then down to bottom
		// node i+1. Span 2 gives 1-4, 4-2, 2-5 and 5-3.
		for (int i=1; i<=span; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i),structure.getNodeByNumber(i+span+1),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i+span+1),structure.getNodeByNumber(i+1),p);
			structure.appendEdge(e);
		}

		// The top chord has one rod fewer than there are panels, so span 1 adds none.
		for (int i=1; i<span; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i+span+1),structure.getNodeByNumber(i+span+2),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Builds a truss of segments panels with vertical posts at the interior columns. Columns 0 and
	 * segments each hold a single bottom node, numbered 1 and 2*segments. Interior column i holds
	 * bottom node 2i and then top node 2i+1 directly above it. The first diagonal refers to node
	 * 3, which exists only when segments is at least 2.
	 */
	static public StructureModel createPrattTruss(int segments, double segmentLength, double segmentHeight) {
		
		StructureModel structure = new StructureModel();
		
		
		// For segments 3 the nodes are 1 (0,0), 2 (L,0), 3 (L,H), 4 (2L,0), 5 (2L,H) and 6 (3L,0).
		for (int i=0; i<=segments; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==segments) {
				Point p = new Point(i*segmentLength, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*segmentLength, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				Point p2 = new Point(i*segmentLength, segmentHeight);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		// The i==0 case joins node 1 to node 2 because column 0 has no node pair. After that,
		// bottom node 2i joins 2i+2, and at i = segments-1 that target is 2*segments, the last
		// node.
		for (int i=0; i<segments; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		// The first panel gets one diagonal from node 1 to the first top node, 3. The last panel
		// gets a diagonal from the last top node down to the end node, plus the post under that
		// top node. Each interior panel i gets the post at column i and both diagonals: bottom i
		// to top i+1, and top i to bottom i+1. For segments 3 this gives 1-3; 2-3, 2-5, 3-4; 5-6,
		// 5-4.
		for (int i=0; i<segments; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==segments-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}

		// Joins top node 2i+1 to 2i+3 across interior columns 1 to segments-2; the truss ends are
		// closed by the end diagonals instead. Segments 3 gives only 3-5.
		for (int i=1; i<segments-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Builds a rectangular truss with a top node and a bottom node at every column from 0 to
	 * segments. The top node is appended first, so column i has top node 2i+1 and bottom node
	 * 2i+2. Posts stand at every column, including both ends. Each panel gets one diagonal, from
	 * its bottom-left node to its top-right node.
	 */
	static public StructureModel createHoweTruss(int segments, double segmentLength, double segmentHeight) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<segments+1; i++) {
			Point p = new Point(i*segmentLength, segmentHeight);
			Node n = new Node(true,true,p);
			structure.appendNode(n);
			
			p = new Point(i*segmentLength, 0);
			n = new Node(true,true,p);
			structure.appendNode(n);

			// n still refers to the bottom node appended just above, so only the bottom nodes of
			// the end columns get new flags. With segments 0 the else-if is skipped and the single
			// bottom node keeps (false,false).
			if(i==0) {
				n.setRestraints(false,false);
 			}
			
			else if(i==segments) {
				n.setRestraints(true,false);
			}
		}
		NamedParameter p = structure.getMaterials().get(0);
		
		// Each panel gets one bottom-chord rod (2i+2 to 2i+4) and one top-chord rod (2i+1 to
		// 2i+3).
		for (int i=0; i<segments; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);			
		}
		
		// For segments 2 this adds 1-2, 2-3, 3-4, 4-5 and then the end post 5-6. Each iteration
		// adds only the post at its own column, so the last iteration must add the closing post
		// itself.
		for (int i=0; i<segments; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);;
			structure.appendEdge(e);	
			e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);;
			structure.appendEdge(e);	
			if(i==segments-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
		}

		return structure;
    }
	
	/**
	 * Uses the same nodes, chords and posts as createHoweTruss, but every panel is cross-braced.
	 * Besides the bottom-left to top-right diagonal, each panel also gets the top-left to
	 * bottom-right one.
	 */
	static public StructureModel createDiagonalHoweTruss(int segments, double segmentLength, double segmentHeight) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<segments+1; i++) {
			Point p = new Point(i*segmentLength, segmentHeight);
			Node n = new Node(true,true,p);
			structure.appendNode(n);
			
			p = new Point(i*segmentLength, 0);
			n = new Node(true,true,p);
			structure.appendNode(n);

			if(i==0) {
				n.setRestraints(false,false);
 			}
			
			else if(i==segments) {
				n.setRestraints(true,false);
			}
		}
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<segments; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);			
		}
		
		for (int i=0; i<segments; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);;
			structure.appendEdge(e);	
			e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);;
			structure.appendEdge(e);
			// Adds the second diagonal, from the top node of column i (2i+1) to the bottom node of
			// column i+1 (2i+4). For segments 1 this is 1-4, alongside 2-3.
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);;
			structure.appendEdge(e);
			if(i==segments-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
		}

		return structure;
    }
	
	/**
	 * Builds a Howe-style rectangular truss over 2*segments panels, with the same top-first
	 * numbering: top 2i+1, bottom 2i+2. The diagonal direction flips at the middle column,
	 * segments. Left of it each diagonal runs from top-left to bottom-right; right of it, from
	 * bottom-left to top-right. So every diagonal's bottom end lies on the side nearer the middle.
	 */
	static public StructureModel createHalfSpanTruss(int segments, double segmentLength, double segmentHeight) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<segments*2+1; i++) {
			Point p = new Point(i*segmentLength, segmentHeight);
			Node n = new Node(true,true,p);
			structure.appendNode(n);
			
			p = new Point(i*segmentLength, 0);
			n = new Node(true,true,p);
			structure.appendNode(n);

			// The flags go on the bottom node just appended; here the end column is segments*2,
			// not segments.
			if(i==0) {
				n.setRestraints(false,false);
 			}
			
			else if(i==segments*2) {
				n.setRestraints(true,false);
			}
		}
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<segments*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);			
		}
		
		// Each iteration adds the post at column i and one diagonal. For segments 1 (two panels)
		// the rods are 1-2 and 1-4, then 3-4 and 4-5, then the end post 5-6.
		for (int i=0; i<segments*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);;
			structure.appendEdge(e);	
			if(i>=segments) {
				e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);;
				structure.appendEdge(e);
			}
			else {
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
			if(i==segments*2-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
		}

		return structure;
    }
	
	/**
	 * Mirror image of createHalfSpanTruss: the side test is inverted. Left-half diagonals run
	 * bottom-left to top-right and right-half ones top-left to bottom-right, so each diagonal's
	 * top end is nearer the middle column.
	 */
	static public StructureModel createHalfSpanTrussAlt(int segments, double segmentLength, double segmentHeight) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<segments*2+1; i++) {
			Point p = new Point(i*segmentLength, segmentHeight);
			Node n = new Node(true,true,p);
			structure.appendNode(n);
			
			p = new Point(i*segmentLength, 0);
			n = new Node(true,true,p);
			structure.appendNode(n);

			if(i==0) {
				n.setRestraints(false,false);
 			}
			
			else if(i==segments*2) {
				n.setRestraints(true,false);
			}
		}
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<segments*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);			
		}
		
		for (int i=0; i<segments*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);;
			structure.appendEdge(e);	
			// For segments 1, i=0 adds 2-3 (bottom of column 0 to top of column 1) and i=1 adds
			// 3-6 (top of column 1 to bottom of column 2).
			if(i<segments) {
				e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);;
				structure.appendEdge(e);
			}
			else {
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
			if(i==segments*2-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);;
				structure.appendEdge(e);
			}
		}

		return structure;
    }
	
	/**
	 * Builds a truss over 2*span panels of width Ls, with posts of height Hs at the interior
	 * columns. Numbering follows createPrattTruss: node 1 at the origin, bottom 2i and top 2i+1 at
	 * column i, and the last bottom node 4*span. The two end panels are triangles. Each interior
	 * panel gets a single diagonal whose direction flips at column span. With span 1 only the
	 * end-panel branches run.
	 */
	static public StructureModel createDoubleSpanWarrenTruss(int span, double Ls, double Hs) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				Point p2 = new Point(i*Ls, Hs);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		// The end panels take the first two branches. Each interior panel i gets the post at
		// column i and one diagonal: top i to bottom i+1 while i < span, or bottom i to top i+1
		// from span on. This keeps the bottom ends of the diagonals toward the middle.
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// Span 2 gives 1-3; 2-3, 3-4; 4-5, 4-7; 7-8, 7-6, where 3-4 runs down toward the
				// middle and 4-7 runs up away from it.
				if(i>=span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		// Joins top node 2i+1 to 2i+3 for i from 1 to 2*span-2; span 2 gives 3-5 and 5-7.
		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Same as createDoubleSpanWarrenTruss, except the interior diagonals take the opposite
	 * direction on each side of column span, so their top ends point toward the middle.
	 */
	static public StructureModel createDoubleSpanWarrenTrussAlt(int span, double Ls, double Hs) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				Point p2 = new Point(i*Ls, Hs);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// Span 2 gives 2-5 (bottom of column 1 to top of column 2) and 5-6 (top of column
				// 2 to bottom of column 3).
				if(i<span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	
	/**
	 * Uses the same numbering and rods as createDoubleSpanWarrenTruss. The top node heights rise
	 * linearly from the left end to H at column span, then fall linearly to the right end.
	 */
	static public StructureModel createTriangularArch(int span, double Ls, double H) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}   
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				// The height is i*H/span on the left and H-(i-span)*H/span on the right; both are
				// doubles because H is a double. Span 2 with H 4 gives 2, 4 and 2 at columns 1 to
				// 3. At columns 0 and 2*span these formulas would give 0, the bottom height, and
				// those columns hold only a single bottom node.
				if(i<=span) {
					Point p2 = new Point(i*Ls, i*H/span);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, H-(i-span)*H/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// From column span on, the diagonals run from bottom-left to top-right, the same
				// pattern as createDoubleSpanWarrenTruss.
				if(i>=span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Uses the same nodes as createTriangularArch; only the diagonal direction test differs,
	 * following createDoubleSpanWarrenTrussAlt (i < span).
	 */
	static public StructureModel createPolygonalArch(int span, double Ls, double H) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}   
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				if(i<=span) {
					Point p2 = new Point(i*Ls, i*H/span);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, H-(i-span)*H/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// Before the peak column, diagonals run from bottom i to top i+1, so their top
				// ends lean toward the peak.
				if(i<span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Uses the same numbering and rod layout as createDoubleSpanWarrenTruss. The top nodes lie on
	 * y = H - coeff*(x - span*Ls)^2, a parabola with its peak H at the middle column and value 0
	 * at both ends.
	 */
	static public StructureModel createParabolicArch(int span, double Ls, double H) {
		
		// coeff makes the curve drop by exactly H over the half width span*Ls. With span 2, Ls 1
		// and H 4, coeff is 1, so columns 1, 2 and 3 sit at 3, 4 and 3. With span 0 the loops make
		// only node 1, so no height uses coeff.
		double coeff = H/Math.pow(span*Ls,2);
		System.out.println("Coeff"+coeff);
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				// Both branches give the same height because the horizontal offset from column
				// span is squared, so (span-i) and (i-span) give equal results.
				if(i<=span) {
					Point p2 = new Point(i*Ls, H-(Math.pow((span-i)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, H-(Math.pow((i-span)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				if(i>=span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Uses the same nodes as createParabolicArch, with the createDoubleSpanWarrenTrussAlt diagonal
	 * directions (i < span).
	 */
	static public StructureModel createParabolicArchAlt(int span, double Ls, double H) {
		
		double coeff = H/Math.pow(span*Ls,2);
		System.out.println("Coeff"+coeff);
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				if(i<=span) {
					Point p2 = new Point(i*Ls, H-(Math.pow((span-i)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, H-(Math.pow((i-span)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				if(i<span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Uses the same nodes as createParabolicArch. Every interior panel gets its post and both
	 * diagonals, as in the interior of createPrattTruss, while the two end panels keep a single
	 * diagonal.
	 */
	static public StructureModel createParabolicArchBraced(int span, double Ls, double H) {
		
		double coeff = H/Math.pow(span*Ls,2);
		System.out.println("Coeff"+coeff);
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				if(i<=span) {
					Point p2 = new Point(i*Ls, H-(Math.pow((span-i)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, H-(Math.pow((i-span)*Ls,2))*coeff);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				// Span 1 has no interior panels, so no crossed diagonals appear. Span 2 crosses
				// panel 1 with 2-5 and 3-4, and panel 2 with 4-7 and 5-6.
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Builds a truss with a node pair at every column from 0 to 2*span. The bottom node is
	 * appended first, so column i has bottom node 2i+1 and top node 2i+2, the reverse of
	 * createHoweTruss. Bottom nodes lie at height 0, and top nodes rise linearly from H at both
	 * ends to Ha at column span. Posts stand at every column, and each panel has one diagonal
	 * whose direction switches at column span.
	 */
	static public StructureModel createSegmentedArch(int span, double Ls, double H, double Ha) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(0,H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(i*Ls, H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				
				// h is the rise from the end height H to the peak Ha. Span 2 with H 2 and Ha 4
				// gives top heights 2, 3, 4, 3 and 2 across columns 0 to 4. An Ha below H makes h
				// negative, so the top nodes dip toward the middle instead.
				double h=Ha-H;
				
				if(i<=span) {
					Point p2 = new Point(i*Ls, H+h*i/span);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, h-(i-span)*h/(span)+H);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		// Each panel gets a top-chord rod (2i+2 to 2i+4) and a bottom-chord rod (2i+1 to 2i+3).
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);

		}
		
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
			structure.appendEdge(e);
			// With bottom-first numbering, the left half gets bottom i to top i+1 and the right
			// half top i to bottom i+1. So each diagonal's top end is on the side nearer column
			// span. The same index pairs give the opposite direction in createHalfSpanTruss, whose
			// numbering is top-first.
			if(i>=span) {
				e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);
				structure.appendEdge(e);
			}
			else {
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);
				structure.appendEdge(e);
			}
			// The post at column i+1 is never added by a later iteration here, so the last panel
			// closes the end with post 4*span+1 to 4*span+2.
			if(i==span*2-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);
				structure.appendEdge(e);
			}
				
		}

		
		return structure;
    }
	
	/**
	 * Uses the same nodes as createSegmentedArch with the diagonal test inverted, so each
	 * diagonal's bottom end is nearer column span.
	 */
	static public StructureModel createSegmentedArchAlt(int span, double Ls, double H, double Ha) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(0,H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(i*Ls, H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				
				double h=Ha-H;
				
				if(i<=span) {
					Point p2 = new Point(i*Ls, H+h*i/span);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, h-(i-span)*h/(span)+H);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);

		}
		
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
			structure.appendEdge(e);
			// For span 1, i=0 adds 2-3 (top of column 0 to bottom of column 1) and i=1 adds 3-6
			// (bottom of column 1 to top of column 2).
			if(i<span) {
				e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);
				structure.appendEdge(e);
			}
			else {
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);
				structure.appendEdge(e);
			}
			if(i==span*2-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);
				structure.appendEdge(e);
			}
				
		}

		
		return structure;
    }
	
	/**
	 * Uses the same nodes and chords as createSegmentedArch, with a post at every column and both
	 * diagonals in every panel, the end panels included.
	 */
	static public StructureModel createSegmentedArchBraced(int span, double Ls, double H, double Ha) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(0,H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
				
				Point p2 = new Point(i*Ls, H);
				n = new Node(true,true,p2);
				structure.appendNode(n);
			}
			else {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,true,p);
				structure.appendNode(n);
				
				double h=Ha-H;
				
				if(i<=span) {
					Point p2 = new Point(i*Ls, H+h*i/span);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p2 = new Point(i*Ls, h-(i-span)*h/(span)+H);
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);

		}
		
		for (int i=0; i<span*2; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
			structure.appendEdge(e);
			e = new Rod(structure.getNodeByNumber(i*2+2),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
			// Adds the second diagonal, bottom i to top i+1; together with the rod above it, this
			// crosses every panel.
			e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+4),p);
			structure.appendEdge(e);
			if(i==span*2-1) {
				e = new Rod(structure.getNodeByNumber(i*2+3),structure.getNodeByNumber(i*2+4),p);
				structure.appendEdge(e);
			}
				
		}
		
		return structure;
    }
	
	/**
	 * Builds an arch from two chords that share the end nodes: 1 at the origin and 4*span at
	 * (2*span*Ls, 0). Interior column i holds node 2i on a chord peaking at Ha and node 2i+1 on a
	 * chord peaking at H. Both heights grow linearly with distance from the nearer end, so both
	 * chords are 0 at the ends and peak at column span. The rods follow
	 * createDoubleSpanWarrenTruss. The first loop builds the Ha chord; the end-panel rods and the
	 * last loop build the H chord, and each interior panel gets a post and one diagonal.
	 */
	static public StructureModel createTwoChordArch(int span, double Ls, double H, double Ha) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				// Span 2 with H 4 and Ha 2 puts node 2 at height 1 and node 3 at 2 in column 1,
				// nodes 4 at 2 and 5 at 4 in column 2, and nodes 6 at 1 and 7 at 2 in column 3.
				if(i<=span) {
					Point p = new Point(Ls*i, Ha*i/(span));
					Node n = new Node(true,true,p);
					structure.appendNode(n);
					Point p2 = new Point(Ls*i, H*i/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					// The right half mirrors the left: heights fall linearly from Ha and H at
					// column span to 0 at column 2*span.
					Point p = new Point(Ls*i, Ha-Ha*(i-span)/(span));
					Node n = new Node(true,true,p);
					structure.appendNode(n);
					Point p2 = new Point(Ls*i, H-H*(i-span)/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				
				
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		// At i==0, node 1 joins node 3, starting the H chord. The last panel joins node 4*span-1
		// to the end node and adds the post from 4*span-1 to 4*span-2.
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// Span 2 gives post 2-3 with diagonal 3-4 from the H chord down to the Ha chord,
				// then post 4-5 with diagonal 4-7 back up to the H chord.
				if(i>=span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }
	
	/**
	 * Same as createTwoChordArch with the diagonal direction test inverted (i < span).
	 */
	static public StructureModel createTwoChordArchAlt(int span, double Ls, double H, double Ha) {
		
		StructureModel structure = new StructureModel();
		
		
		for (int i=0; i<=span*2; i++) {
			if(i==0) {
				Point p = new Point(0,0);
				Node n = new Node(false,false,p);
				structure.appendNode(n);
 			}
			else if(i==span*2) {
				Point p = new Point(i*Ls, 0);
				Node n = new Node(true,false,p);
				structure.appendNode(n);
			}
			else {
				if(i<=span) {
					Point p = new Point(Ls*i, Ha*i/(span));
					Node n = new Node(true,true,p);
					structure.appendNode(n);
					Point p2 = new Point(Ls*i, H*i/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				else {
					Point p = new Point(Ls*i, Ha-Ha*(i-span)/(span));
					Node n = new Node(true,true,p);
					structure.appendNode(n);
					Point p2 = new Point(Ls*i, H-H*(i-span)/(span));
					n = new Node(true,true,p2);
					structure.appendNode(n);
				}
				
				
			}
		}
		
		NamedParameter p = structure.getMaterials().get(0);
		
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(i+1),structure.getNodeByNumber(i+2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
			}
				
		}
		for (int i=0; i<span*2; i++) {
			if(i==0) {
				Rod e = new Rod(structure.getNodeByNumber(1),structure.getNodeByNumber(i+3),p);
				structure.appendEdge(e);
			}
			
			else if(i==span*2-1) {
				Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
				structure.appendEdge(e);
				e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2),p);
				structure.appendEdge(e);
			}
			else {
				Rod e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+1),p);
				structure.appendEdge(e);
				// Span 2 gives 2-5 at i=1 and 5-6 at i=2; nodes 2 and 6 are on the Ha chord and
				// node 5 is on the H chord.
				if(i<span) {
					e = new Rod(structure.getNodeByNumber(i*2),structure.getNodeByNumber(i*2+3),p);
					structure.appendEdge(e);
				}
				else {
					e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+2),p);
					structure.appendEdge(e);
				}
					
			}
				
		}

		for (int i=1; i<span*2-1; i++) {
			Rod e = new Rod(structure.getNodeByNumber(i*2+1),structure.getNodeByNumber(i*2+3),p);
			structure.appendEdge(e);
		}
		
		return structure;
    }

	
	/**
	 * Builds a rectangular grid of floors rows and span columns. Node j*span+i sits at ((i-1)*Ls,
	 * j*floorDist), with row j counted from 0 and column i from 1. Each cell gets its left post,
	 * bottom edge and one diagonal from its lower-left to its upper-right node. The top row gets
	 * only horizontal rods and the right column only posts. span and floors count nodes, not
	 * panels, so span 3 gives two cells per row.
	 */
	static public StructureModel createGridLattice(int span, int floors, double Ls, double floorDist) {

		StructureModel structure = new StructureModel();
		
		
		for (int j=0; j<=floors-1; j++) {
			for (int i=1; i<=span; i++) {
				Point p = new Point((i-1)*Ls, j*floorDist); // Create the Cartesians coordinates for each node. Change these to fit whatever units and coordinate system you are using
				Node n = null;
				// For span 1 the first test wins, so the only node in row 0 keeps (false,false).
				if(j==0 && i==1) {
					n = new Node(false,false, p);
				}
				else if(j==0 && i==span) {
					n = new Node(true,false, p);
				}
				else {
					n = new Node(true,true, p);
				}

				// Unlike the truss builders, nodes here are added with addNode and numbered with
				// setNumber. The rod loop below addresses nodes by the j*span+i numbers set here.
				structure.addNode(n); // Adds the node to the structure
				n.setNumber(j*span+i); // Set the number of each node
			}
		}

		NamedParameter p = structure.getMaterials().get(0);

		// Span 3 with floors 2 (nodes 1-3 at the bottom, 4-6 at the top): node 1 adds 1-2, 1-5 and
		// 1-4; node 2 adds 2-3, 2-6 and 2-5; node 3 adds 3-6; then 4-5 and 5-6 follow. That is
		// nine rods: floors*(span-1) horizontals, (floors-1)*(span-1) diagonals and
		// (floors-1)*span posts.
		for (int j=0; j<=floors-1; j++) {
			for (int i=1; i<=span; i++) {
				if (i!=span) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+1), p));
				}
				// i != span keeps a rod inside its row, and j != floors-1 keeps it below the top
				// row. Without the first guard, j*span+i+1 at the last column would be the first
				// node of the next row.
				if (i!=span && j!=floors-1) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+1+span), p));
				}
				if (j!=floors-1) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+span), p));
				}
			}
		}

		return structure;
	}
			
	/**
	 * Uses the same nodes and rods as createGridLattice, plus each cell's second diagonal from its
	 * upper-left node to its lower-right node, so every cell is cross-braced.
	 */
	static public StructureModel createGridLatticeDiagonal(int span, int floors, double Ls, double floorDist) {

		StructureModel structure = new StructureModel();
		
		
		for (int j=0; j<=floors-1; j++) {
			for (int i=1; i<=span; i++) {
				Point p = new Point((i-1)*Ls, j*floorDist); // Create the Cartesians coordinates for each node. Change these to fit whatever units and coordinate system you are using
				Node n = null;
				if(j==0 && i==1) {
					n = new Node(false,false, p);
				}
				else if(j==0 && i==span) {
					n = new Node(true,false, p);
				}
				else {
					n = new Node(true,true, p);
				}

				structure.addNode(n); // Adds the node to the structure
				n.setNumber(j*span+i); // Set the number of each node
			}
		}

		NamedParameter p = structure.getMaterials().get(0);

		for (int j=0; j<=floors-1; j++) {
			for (int i=1; i<=span; i++) {
				if (i!=span) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+1), p));
				}
				if (i!=span && j!=floors-1) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+1+span), p));
					// Runs under the same guards as the first diagonal and links node
					// j*span+i+span above to node j*span+i+1. Span 3 with floors 2 adds 4-2 and
					// 5-3, giving eleven rods.
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i+span), structure.getNodeByNumber(j*span+i+1), p));
				}
				if (j!=floors-1) {
					structure.addEdge(new Rod(structure.getNodeByNumber(j*span+i), structure.getNodeByNumber(j*span+i+span), p));
				}
			}
		}

		return structure;
	}
}
