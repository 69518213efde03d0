package com.teldevel.graph;

import com.teldevel.linalg.BeamStiffnessMatrix;
import com.teldevel.linalg.CholeskySolver;
import com.teldevel.linalg.DenseMatrix;
import com.teldevel.linalg.SymmetricBandMatrix;
import com.teldevel.view.ModelView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Takes a StructureModel from node renumbering through assembly and solution. Each public step
 * reads fields that an earlier one sets. reorderNodes sets the node indices read by numberDofs and
 * computeBandwidth. numberDofs sets dofCount, which sizes the arrays in assemble. assemble creates
 * stiffness and loadVector. checkDefinite creates cholesky, which solve uses.
 */
public class BandwidthReducer {

    private Node currentNode;
    private Rod currentElement;
    private transient Rod assemblyElement;
    private int dofCount;
    private SymmetricBandMatrix stiffness;
    private DenseMatrix loadVector;
    private DenseMatrix displacement;
    private DenseMatrix scaledDisplacement;
    private CholeskySolver cholesky;
    private double diagonal;
    private double maxDiagonal;
    private int bandwidth = 0;
    private int secondaryCount = 0;
    private int primaryCount = 0;
    private StructureModel mesh;
    private BeamStiffnessMatrix assembler;

    /*
    Constructor
     
     */
    public BandwidthReducer(StructureModel mesh) {
        this.mesh = mesh;
        assembler = new BeamStiffnessMatrix();
    }

    /*
     reset the class for reuse
     */
    public void reset() {
        // numberDofs keeps counting up from dofCount, so this must run before numbering again.
        // Curve ids need no clearing because numberDofs overwrites every one.
        dofCount = 0;
        primaryCount = 0;
        secondaryCount = 0;
    }

    //Handle the supports using a large stiffness
    public void applyConstraints() {


        // Nothing is added when no numbered dof belongs to a pinned or sprung node. computeScale
        // runs first so that it reads the assembled diagonal before any support term raises it.
        if ((primaryCount + secondaryCount) > 0) {
            if (primaryCount > 0) {
                computeScale();
            }
            addSupportStiffness();

        }



    }
    // Find the maximum bandwidth on the nodal arrays

    public void computeBandwidth() {



        // Node indices are read here, so this must follow reorderNodes to see the reduced
        // numbering. An empty edge list leaves bandwidth at 0.
        Iterator i = mesh.getEdges().iterator();
        int band, maxBand = 0;
        while (i.hasNext()) {
            currentElement = (Rod) i.next();
            // Two dofs per node are assumed. Example: a rod joining nodes 3 and 7 gives |7 - 3| *
            // 2 + 1 = 9.
            band = Math.abs(
                    currentElement.getEndNode().getIndex() - currentElement.getStartNode().getIndex()) * 2 + 1;
            if (band > maxBand) {
                maxBand = band;
            }
        }
        bandwidth = maxBand;
        System.out.println("Bandwith(Reduced) ="+maxBand);


    }

    /**
     * Adds the artificial stiffness at the locations of the supports
     */
    private void addSupportStiffness() {

        Iterator i = mesh.getNodes().iterator();
        int[] dofs;
        while (i.hasNext()) {
            currentNode = (Node) i.next();

            // Adds k·n·nᵀ with n = (sin, -cos) and k = maxDiagonal, which stiffens motion along n
            // only. At rotation 0 only dofs[1] receives k; at 90 degrees only dofs[0] does.
            if (currentNode.isPinned()) {
                dofs = currentNode.getCurveIds();
                double rotation = Math.toRadians(currentNode.getRotation());
                double sin = Math.sin(rotation);
                double cos = Math.cos(rotation);
                stiffness.add(dofs[0] - 1, dofs[0] - 1, maxDiagonal * sin * sin);
                // Only the (dofs[0], dofs[1]) entry is written, matching assemble, which stores
                // only entries whose column is at least the row.
                stiffness.add(dofs[0] - 1, dofs[1] - 1, sin * (-maxDiagonal * cos));
                stiffness.add(dofs[1] - 1, dofs[1] - 1, cos * (maxDiagonal * cos));
            }
            // The getSprings values go onto the stiffness diagonal, not into the load vector, and
            // only on dofs that carry a number.
            if (currentNode.hasSprings()) {
                dofs = currentNode.getCurveIds();
                if (dofs[0] != 0) {
                    stiffness.add(dofs[0] - 1, dofs[0] - 1, currentNode.getSprings()[0]);
                }
                if (dofs[1] != 0) {
                    stiffness.add(dofs[1] - 1, dofs[1] - 1, currentNode.getSprings()[1]);
                }
            }
        }
    }

    /**
     * Assigns and orders the dofs for every node
     */
    public void numberDofs() {
        // Dofs follow node index order, so getNodeByIndex must answer for every index from 1 to
        // numOfNodes. After reorderNodes, the dof numbering follows the reduced order.
        int numOfNodes = mesh.getNodes().size();
        for (int i = 1; i <= numOfNodes; i++) {
            currentNode = mesh.getNodeByIndex(i);
            for (int j = 0; j < currentNode.getRestraints().length; j++) {

                // A dof takes the next number only where it is free (getRestraints()[j]). Any other dof gets
                // 0, which every later loop reads as "no equation".
                if (currentNode.getRestraints()[j]) {
                    dofCount++;
                    currentNode.getCurveIds()[j] = dofCount;
                    // primaryCount and secondaryCount count numbered dofs of pinned or sprung
                    // nodes, not the nodes themselves.
                    if (currentNode.isPinned()) {
                        primaryCount++;
                    }
                    if (currentNode.hasSprings()) {
                        secondaryCount++;
                    }
                } else {
                    currentNode.getCurveIds()[j] = 0;
                }
            }
        }
    }

    public SymmetricBandMatrix getStiffness() {
        return stiffness;
    }

    public DenseMatrix getLoadVector() {
        return loadVector;
    }

    public DenseMatrix getDisplacement() {
        return displacement;
    }

    /*
     Builds the global stiffness and load vector matrixes
     */
    public boolean assemble() {

		Iterator i;
        
        boolean success = true;

        int i1, j, dofs[];

		// This allocation is outside the try, so an OutOfMemoryError here propagates instead of
		// producing false.
		loadVector = new DenseMatrix(dofCount,1);

        try {
            // Needs dofCount and bandwidth from numberDofs and computeBandwidth. A memory failure
            // anywhere in this block returns false, and stiffness may then be only partly filled.
            stiffness = new SymmetricBandMatrix(dofCount, bandwidth);
        i = mesh.getEdges().iterator();
        while (i.hasNext()) {
            assemblyElement = (Rod) i.next();
            assemblyElement.fillDofIndices();
            dofs = assemblyElement.getDofIndices();
            assemblyElement.updateGeometry();
            // The assembler holds one element matrix at a time, and getEntry below reads the
            // matrix of the current rod.
            assembler.setElementStiffness(
                    assemblyElement.getSection().getValue(),
                    assemblyElement.getSection().getMinimum(),
                    assemblyElement.getRatio(),
                    assemblyElement.getCosine(),
                    assemblyElement.getSine());
            for (i1 = 0; i1 < dofs.length; i1++) {
                if (dofs[i1] != 0) {
                    //Update the load vector
                    if (assemblyElement.hasTemperatureLoad()) {
                        // End forces are added only for rods with hasTemperatureLoad, row by row in
                        // the rod's dof order.
                        loadVector.add(dofs[i1] - 1, 0, assemblyElement.getEndForces().get(i1, 0));
                    }
                    for (j = 0; j < dofs.length; j++) {
                        // Only entries with column at or above the row are added, so each
                        // symmetric pair is stored once. Restrained dofs, numbered 0, are skipped
                        // on both sides.
                        if ((dofs[j] != 0) & (dofs[j] >= dofs[i1])) {
                            //Update the stiffness matrix
                            stiffness.add(dofs[i1] - 1, dofs[j] - 1, assembler.get(i1, j));
                        }
                    }
                }
            }
        }
         }catch (OutOfMemoryError err) {
             System.out.println(err);
             success = false;
        }
       return success;
    }

    /**
     * Computes the large stiffness used for the supports from the maximum diagonal term
     */
    private void computeScale() {
        // Find the maximum diagonal term of A:
        maxDiagonal = Double.MIN_VALUE;
        // The scan starts from Double.MIN_VALUE, the smallest positive double, so non-positive
        // diagonals never raise the maximum.
        for (int i = 0; i < dofCount; i++) {
            diagonal = stiffness.get(i, i);
            if (diagonal > maxDiagonal) {
                maxDiagonal = diagonal;
            }
        }
        // Example: a largest diagonal of 2.0e4 gives a support stiffness of 2.0e9.
        maxDiagonal = maxDiagonal * 1e5;

    }

    /**
     * Applies the nodal loads in the load vector matrix
     * according to the dofs specified for every node
     */
    public void applyLoads() {
        int dof[];

        // Forces go only onto numbered dofs. Only the first two entries of getForces are read.
        for (Node point : mesh.getNodes()) {
            if (point.hasForces()) {
                //The nodal loads array is organised in dof order
                dof = point.getCurveIds();

                for (int i = 0; i < 2; i++) {
                    if (dof[i] != 0) {
                        loadVector.add(dof[i] - 1, 0, point.getForces()[i]);
                    }
                }
            }
        }
    }

    /**
     * Metric to compare the solution accuracy based on the value of the
     * diagonal terms after performing the Cholesky decomposition
     *
     * @return true if the factorization succeeds and every dof passes the check
     */
    public boolean checkDefinite() {
        boolean success = false;

        double[] metric = new double[dofCount];

        // A non-positive diagonal returns false before factorising, which leaves cholesky
        // unchanged from any earlier call. solve depends on a call that did reach the
        // factorisation.
        for (int i = 0; i < dofCount; i++) {
            diagonal = stiffness.get(i, i);
            if (diagonal > 0) {
                metric[i] = Math.log10(diagonal);
            } else {
                return success;
            }
        }
        //Performs the factorization
        cholesky = CholeskySolver.factorize(getStiffness());
        for (int i = 0; i < dofCount; i++) {
            diagonal = Math.pow(cholesky.getFactor().get(i, i), 2);
            // Counts decimal orders lost between A_ii and the squared factor pivot. Example: A_ii
            // = 1e9 with pivot 10 gives 9 - 2 = 7.
            metric[i] = metric[i] - Math.log10(diagonal);
        }
        // The pivots above are read whether or not the factorisation succeeded. Only the verdict
        // depends on isSpd.
        if (cholesky.isSpd()) {
            boolean notVerified = false;
            for (int i = 0; i < dofCount; i++) {
                // More than six orders lost on any dof makes the whole check false.
                if (metric[i] > 6) {
                    //dof is not verified
                    notVerified = true;
                }
            }
            if (notVerified == false) {
                success = true;
            }
        }

        return success;
    }

    /**
     * Performs the back substitution with the Cholesky factor
     */
    public void solve() {
        //Initialize the displacement matrix
        displacement = new DenseMatrix(dofCount, 1);
        // The result of cholesky.solve replaces the allocation above. This needs the factor of the
        // current stiffness from checkDefinite.
        displacement = cholesky.solve(loadVector);


    }

    /**
     * Finds the maximum displacement value
     * and scales the deformation accordingly 
     */
    public void scaleDisplacements() {

        // Example: gridSpacing 40 gives 20. With absMax 0.5 the factor is 40, so the largest
        // displacement draws 20 long.
        final float drawingLength = ModelView.gridSpacing / 2.0F;
        scaledDisplacement = new DenseMatrix(displacement);

        int rowNumber = displacement.getNumRows();

        double absMax = Double.MIN_VALUE;

        for (int i = 0; i < rowNumber; i++) {
            //Find the absolute maximum value
            if (Math.abs(displacement.get(i, 0)) > absMax) {
                absMax = Math.abs(displacement.get(i, 0));
            }
        }
        // An all-zero displacement leaves absMax at Double.MIN_VALUE, and scaledDisplacement then
        // stays an unscaled copy.
        if (absMax != Double.MIN_VALUE) {

            for (int i = 0; i < rowNumber; i++) {
                scaledDisplacement.set(i, 0, displacement.get(i, 0) * (drawingLength / absMax));
            }
        }

    }

    public StructureModel getMesh() {
        return mesh;
    }

    public DenseMatrix getScaledDisplacement() {
        return scaledDisplacement;
    }

    /**
     * Renumbers the nodes to reduce the bandwidth of the stiffness matrix
     */
    public void reorderNodes() {
        //Number the serials 1 2 3
        long startTime = System.nanoTime();
        int sum = mesh.getNodes().size();
        int i = 0;
        int f = 0;
        int depth = 0;
		int w = 0;
        int minWidth = 0;
        int startWidth = 0;
        int g = 0;
        int width = 0;
        int COMPNUMBER = 0;

        int k = 0;




        GraphNode start = null;
        int q = 1;

        // Serials run from 1 to n in getNodes order.
        for (Node point : mesh.getNodes()) {

            point.serial = q;
            q++;

        }


        GraphNode[] nodelinks = new GraphNode[sum];
        for (i = 0; i < nodelinks.length; i++) {
            nodelinks[i] = mesh.getNodes().get(i).getNodeLinks();

        }
        // The array is sorted by label before linkNeighbors receives it. The second sort uses
        // GraphNode's natural order, and that order decides which node nodelinks[f] is.
        Arrays.sort(nodelinks, new NodeIndexComparator(this));
        for (GraphNode node : nodelinks) {


            node.linkNeighbors(nodelinks);
        }
        Arrays.sort(nodelinks);

        LinkedList<GraphNode> queue = new LinkedList<GraphNode>();
        boolean RESTART = false;
        w = nodelinks.length;
        //The next node is tried as the start when a start level is not assigned
        outer:
        for (f = 0; f < w; f++) {
            // f picks the start node. x only counts restarts; each restart rebuilds the level
            // structure from start after a deeper end node was found.
            int x = 0;
            inner:
            for (x = 0; x < w; x++) {


                // Clears the per-node state left by the previous attempt.
                for (GraphNode node : nodelinks) {
                    node.reset();
                }
                queue.clear();


                GraphNode[] NeighborArray;
                if (RESTART == false) {      //Set start node to visited and level 1
                    nodelinks[f].visited = true;
                    nodelinks[f].startLevel = 1;

                    //Find neighbors of startnode

                    NeighborArray = nodelinks[f].neighbors;
                    start = nodelinks[f];
                } else {
                    start.visited = true;
                    start.startLevel = 1;


                    NeighborArray = start.neighbors;
                    RESTART = false;
                }

                for (k = 0; k < NeighborArray.length; k++) {
                    if (NeighborArray[k].visited == false) {
                        queue.add(NeighborArray[k]);        //Add it to the queue
                        NeighborArray[k].visited = true;
                        NeighborArray[k].startLevel = 2;
                    }
                }

                // depth starts at 2 even when the start has no neighbours. After the loop below it
                // is the depth of the level structure rooted at start.
                depth = 2;

                GraphNode current;
                while (queue.isEmpty() == false) {
                    current = queue.poll();
                    NeighborArray = current.neighbors;
                    for (g = 0; g < NeighborArray.length; g++) {
                        if (NeighborArray[g].visited == false) {
                            queue.add(NeighborArray[g]);        //Add it to the queue
                            NeighborArray[g].visited = true;
                            NeighborArray[g].startLevel = current.startLevel + 1;

                            if (NeighborArray[g].startLevel > depth) {
                                depth = NeighborArray[g].startLevel;
                            }
                        }
                    }


                }
                //Check if a node remains with no start level
                int[] LevelCounter = new int[depth]; //
                // An unreached node sends the search on to the next start. If some node is
                // unreachable from every start, every f ends here and no renumbering pass runs.
                for (GraphNode node : nodelinks) {
                    if (node.startLevel != 0) {
                        LevelCounter[node.startLevel - 1] = LevelCounter[node.startLevel - 1] + 1;
                    } else {
                        System.err.println("FAIL :Start Level not assigned ");
                        continue outer;
                    }

                }
                //Maximum width of the starting level structure

                startWidth = Integer.MIN_VALUE;
                // startWidth is the width, meaning the largest level size, of start's structure.
                for (int m = 0; m < LevelCounter.length; m++) {
                    startWidth = LevelCounter[m] > startWidth ? LevelCounter[m] : startWidth;

                }
                GraphNode candidate = null;


                LinkedList<GraphNode> EndNodeLevel = new LinkedList<GraphNode>();
                for (GraphNode node : nodelinks) {
                    if (node.startLevel == depth) {
                        EndNodeLevel.add(node);
                    }
                }
                //Sort the nodes of the last level
                Collections.sort(EndNodeLevel);


                int m;
                int[] LevelCounterReduced = new int[depth]; //
                // Builds a level structure from each node on the last level, counted into the
                // endLevel fields.
                for (GraphNode node : EndNodeLevel) { //Check for every node on the last level

                    for (GraphNode node2 : nodelinks) {
                        node2.resetReduced();
                    }

                    for (m = 0; m < LevelCounterReduced.length; m++) {
                        LevelCounterReduced[m] = 0;
                    }

                    queue.clear();

                    //Set start node to visited and level 1
                    node.visited = true;
                    node.endLevel = 1;
                    LevelCounterReduced[node.endLevel - 1] = 1; //Number of nodes on level 1

                    NeighborArray = node.neighbors;
                    for (int j = 0; j < NeighborArray.length; j++) {
                        if (NeighborArray[j].visited == false) {
                            queue.add(NeighborArray[j]);        //Add it to the queue
                            NeighborArray[j].visited = true;
                            NeighborArray[j].endLevel = 2;
                            LevelCounterReduced[node.endLevel] = LevelCounterReduced[node.endLevel] + 1; //Number of nodes on level increases by 1

                        }
                    }




                    GraphNode current2;
                    while (queue.isEmpty() == false) {
                        current2 = queue.poll();                               //Dequeue a node

                        NeighborArray = current2.neighbors;


                        for (g = 0; g < NeighborArray.length; g++) { //Label groups of neighbors, add them to the queue
                            if (NeighborArray[g].visited == false) {             //process node
                                queue.add(NeighborArray[g]);        //Add it to the queue
                                NeighborArray[g].visited = true;
                                // Reaching an unvisited node from the last level means this end node
                                // has a structure deeper than start's. It becomes the new start and the
                                // search restarts.
                                if (current2.endLevel < depth) {
                                    LevelCounterReduced[current2.endLevel] = LevelCounterReduced[current2.endLevel] + 1; //Number of nodes on level increases by 1
                                    NeighborArray[g].endLevel = current2.endLevel + 1;
                                } else {
                                    //Deeper than the start level structure: restart from this node
                                    System.out.println("RESTART");
                                    RESTART = true;
                                    start = node;
                                    continue inner;
                                }
                            }
                        }


                    }
                    //Width of the level structure rooted at this node
                    width = Integer.MIN_VALUE;
                    for (m = 0; m < LevelCounterReduced.length; m++) {
                        width = LevelCounterReduced[m] > width ? LevelCounterReduced[m] : width;

                    }


                    node.width = width;


                }

                // The smallest width wins, and the strict < keeps the first node in sorted order
                // on ties. The tie-break below compares candidate's width with startWidth.
                minWidth = Integer.MAX_VALUE;
                for (GraphNode node : EndNodeLevel) {
                    if (node.width < minWidth) {
                        minWidth = node.width;
                        candidate = node;
                    }
                }





                // Other end nodes have overwritten the endLevel fields, so the structure from
                // candidate is rebuilt.
                for (GraphNode node : nodelinks) {
                    node.resetReduced();

                }
                queue.clear();

                //Set start node to visited and level 1

                candidate.visited = true;
                candidate.endLevel = 1;
                NeighborArray = candidate.neighbors;
                for (int j = 0; j < NeighborArray.length; j++) {
                    if (NeighborArray[j].visited == false) {
                        queue.add(NeighborArray[j]);        //Add it to the queue
                        NeighborArray[j].visited = true;
                        NeighborArray[j].endLevel = 2;

                    }
                }




                GraphNode current4;
                // COMPNUMBER ends equal to depth. start lies depth - 1 steps from candidate, so the
                // structure is at least that deep. A deeper structure would have restarted.
                COMPNUMBER = 2;
                while (queue.isEmpty() == false) {
                    current4 = queue.poll();                               //Dequeue a node
                    COMPNUMBER = current4.endLevel > COMPNUMBER ? current4.endLevel : COMPNUMBER;

                    NeighborArray = current4.neighbors;


                    for (g = 0; g < NeighborArray.length; g++) { //Label groups of neighbors, add them to the queue
                        if (NeighborArray[g].visited == false) {             //process node
                            queue.add(NeighborArray[g]);        //Add it to the queue
                            NeighborArray[g].visited = true;
                            NeighborArray[g].endLevel = current4.endLevel + 1;

                        }
                    }


                }
                //Determine the reduced number of levels
                int[] CompCount = new int[COMPNUMBER];
                int[] LABELSLEVEL = new int[COMPNUMBER];
                int[] COMPSLEVEL = new int[COMPNUMBER];



                for (GraphNode node : nodelinks) {
                    node.visited = false;
                    // Flips candidate's levels so both structures count from start's side. Example:
                    // with COMPNUMBER 5, candidate goes from 1 to 5 and a node at 2 goes to 4.
                    node.endLevel = COMPNUMBER - node.endLevel + 1;
                    // A node on the same level in both structures takes that level as its level.
                    // CompCount tallies the nodes already placed on each level.
                    if (node.startLevel == node.endLevel) {
                        node.level = node.startLevel;
                        CompCount[node.level - 1] = CompCount[node.level - 1] + 1;
                        node.visited = true;
                        if (node.endLevel == 0) {
                            System.err.println("FAIL :End Level not assigned ");
                        }
                    }

                }
                //Find the components
                ArrayList<ArrayList<GraphNode>> EquivalenceList = new ArrayList<ArrayList<GraphNode>>();
                // Groups are the connected sets of nodes whose level is still 0; the traversal
                // never crosses a placed node.
                for (GraphNode node : nodelinks) {
                    if (node.level == 0) {
                        if (node.visited == false) { //




                            ArrayList<GraphNode> EQ = new ArrayList<GraphNode>();
                            EquivalenceList.add(EQ);
                            queue.clear();

                            //Set start node to visited

                            EQ.add(node);
                            node.visited = true;

                            NeighborArray = node.neighbors;


                            for (int j = 0; j < NeighborArray.length; j++) {
                                if (NeighborArray[j].visited == false & NeighborArray[j].level == 0) {
                                    queue.add(NeighborArray[j]);        //Add it to the queue
                                    NeighborArray[j].visited = true;
                                }
                            }


                            GraphNode currentxx;
                            while (queue.isEmpty() == false) {
                                currentxx = queue.poll();
                                EQ.add(currentxx);
                                NeighborArray = currentxx.neighbors;
                                for (g = 0; g < NeighborArray.length; g++) {
                                    if (NeighborArray[g].visited == false & NeighborArray[g].level == 0) {
                                        queue.add(NeighborArray[g]);        //Add it to the queue
                                        NeighborArray[g].visited = true;
                                    }
                                }




                            }

                        }
                    }
                }
                // The largest groups are placed first.
                Collections.sort(EquivalenceList, new ListSizeComparator(this));
                int n;
                int maxWidthForward = 0;

                int maxWidthBackward;


                // Compares the widths produced if the group takes its startLevel levels or its
                // endLevel levels, including nodes already placed. Only the levels the group
                // reaches count.
                for (ArrayList<GraphNode> group : EquivalenceList) {
                    for (n = 0; n < COMPNUMBER; n++) {
                        LABELSLEVEL[n] = 0;
                        COMPSLEVEL[n] = 0;
                    }
                    for (GraphNode member : group) {
                        LABELSLEVEL[member.startLevel - 1] = LABELSLEVEL[member.startLevel - 1] + 1;
                        COMPSLEVEL[member.endLevel - 1] = COMPSLEVEL[member.endLevel - 1] + 1;

                    }
                    for (n = 0; n < COMPNUMBER; n++) {
                        LABELSLEVEL[n] = LABELSLEVEL[n] + CompCount[n];
                        COMPSLEVEL[n] = COMPSLEVEL[n] + CompCount[n];
                    }

                    maxWidthForward = 0;
                    maxWidthBackward = 0;
                    for (n = 0; n < COMPNUMBER; n++) {


                        if (LABELSLEVEL[n] - CompCount[n] > 0) { //Ignore the levels this component does not reach
                            maxWidthForward = LABELSLEVEL[n] > maxWidthForward ? LABELSLEVEL[n] : maxWidthForward;
                        }

                        if (COMPSLEVEL[n] - CompCount[n] > 0) { //Ignore the levels this component does not reach
                            maxWidthBackward = COMPSLEVEL[n] > maxWidthBackward ? COMPSLEVEL[n] : maxWidthBackward;
                        }

                    }
                    for (GraphNode member : group) {
                        // The narrower choice wins. On equal widths, startWidth against candidate's
                        // width decides.
                        if (maxWidthForward < maxWidthBackward) {
                            member.level = member.startLevel;
                        } else if (maxWidthForward > maxWidthBackward) {
                            member.level = member.endLevel;
                        } else { //Equal widths: compare the widths of the whole level structures


                            if (startWidth <= candidate.width) {
                                member.level = member.startLevel;



                            } else {
                                member.level = member.endLevel;
                            }
                        }
                        // Placed nodes join CompCount so that later groups see them.
                        CompCount[member.level - 1] = CompCount[member.level - 1] + 1;

                    }




                }




                sum = nodelinks.length;
                for (g = 0; g < sum; g++) {
                    nodelinks[g].visited = false;
                }

                queue.clear();
                LinkedList<GraphNode> Qtemp = new LinkedList<GraphNode>();

                //Reverse the levels and start from the end node when its degree is lower
                if (candidate.degree < start.degree) {
                    for (GraphNode node : nodelinks) {
                        node.level = COMPNUMBER - node.level + 1;
                        start = candidate;
                    }
                }
                start.reducedNumber = 1;
                start.visited = true;
                queue.add(start);
                int counter = 1;
                int level = 1;
                GraphNode seed;
                GraphNode CURRENT;
                // queue holds the current level and Qtemp gathers neighbours on the next level. Every
                // node of a level is therefore numbered before any node of the next one.
                while (level <= COMPNUMBER) {
                    while (queue.isEmpty() == false) {
                        CURRENT = queue.poll();                               //Dequeue a node
                        CURRENT.reducedNumber = counter;
                        counter++;

                        NeighborArray = CURRENT.neighbors;
                        for (i = 0; i < NeighborArray.length; i++) {
                            if (NeighborArray[i].visited == false) {
                                if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].level == level) {
                                    queue.add(NeighborArray[i]);        //Add it to the queue
                                    NeighborArray[i].visited = true;
                                } else if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].level == level + 1) {
                                    Qtemp.add(NeighborArray[i]);
                                    NeighborArray[i].visited = true;
                                } //else visited is true
                            }
                        }

                    }
                    ArrayList<GraphNode> EQ = new ArrayList<GraphNode>();




                    // Nodes on this level that were not reached from the previous level are
                    // sorted, and each one seeds its own traversal.
                    for (GraphNode node : nodelinks) {
                        if (node.visited == false & node.reducedNumber == 0 & node.level == level) {
                            EQ.add(node);
                            System.out.println("Remain added");
                        }
                    }

                    Collections.sort(EQ);




                    for (m = 0; m < EQ.size(); m++) {
                        seed = EQ.get(m);
                        if (seed.reducedNumber == 0 & seed.visited == false) {
                            seed.visited = true;
                            queue.add(seed);
                        }
                        while (queue.isEmpty() == false) {
                            CURRENT = queue.poll();                               //Dequeue a node
                            CURRENT.reducedNumber = counter;
                            counter++;

                            NeighborArray = CURRENT.neighbors;
                            for (i = 0; i < NeighborArray.length; i++) {
                                if (NeighborArray[i].visited == false) {
                                    if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].level == level) {
                                        queue.add(NeighborArray[i]);        //Add it to the queue
                                        NeighborArray[i].visited = true;
                                    } else if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].level == level + 1) {
                                        Qtemp.add(NeighborArray[i]);
                                        NeighborArray[i].visited = true;
                                    }   //else visited is true
                                }
                            }
                        }
                    }
                    EQ.clear();
                    //Move the nodes of the next level into the queue
                    while (Qtemp.isEmpty() == false) {
                        queue.add(Qtemp.poll());
                    }
                    level++;
                }
                System.out.println("NCOUNTER " + f);
                System.out.println("Reverse " + x);
                // Only one numbering pass runs: this break leaves inner and the one below leaves
                // outer.
                break;
            }
            break;
        }


        for (GraphNode node : nodelinks) {
            // setIndex stores the new numbering that numberDofs and computeBandwidth read. Where no
            // pass ran, as in a model of parts not joined by any rod, the serials are kept. The
            // support code fields receive endLevel, startLevel and the final level.
            Node point = mesh.getNodeByKey(node.label);
            point.setIndex(node.reducedNumber);
            point.setIndex(node.reducedNumber != 0 ? node.reducedNumber : node.label);
            if (node.reducedNumber == 0) {
                System.err.println("FAIL **********REDUCED=0");
            }
            point.supportCodeY = node.endLevel;
            point.supportCodeX = node.startLevel;
            point.supportCodeZ = node.level;


        }

        long endTime = System.nanoTime();


        long duration = (endTime - startTime); //divide by 1000000 to get milliseconds.
        // Integer division truncates, so 2,499,999 ns gives 2.
        duration = duration / 1000000;
        float millis = (float) duration;
        System.out.println("Seconds =" + millis);
    }
}
