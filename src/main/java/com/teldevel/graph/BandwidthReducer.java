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


        // Nothing is added when no numbered dof belongs to a pinned or loaded node. computeScale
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
            // The getLoads values go onto the stiffness diagonal, not into the load vector, and
            // only on dofs that carry a number.
            if (currentNode.hasLoads()) {
                dofs = currentNode.getCurveIds();
                if (dofs[0] != 0) {
                    stiffness.add(dofs[0] - 1, dofs[0] - 1, currentNode.getLoads()[0]);
                }
                if (dofs[1] != 0) {
                    stiffness.add(dofs[1] - 1, dofs[1] - 1, currentNode.getLoads()[1]);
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
            for (int j = 0; j < currentNode.getFixed().length; j++) {

                // A dof takes the next number only where getFixed()[j] is true. Any other dof gets
                // 0, which every later loop reads as "no equation".
                if (currentNode.getFixed()[j]) {
                    dofCount++;
                    currentNode.getCurveIds()[j] = dofCount;
                    // primaryCount and secondaryCount count numbered dofs of pinned or loaded
                    // nodes, not the nodes themselves.
                    if (currentNode.isPinned()) {
                        primaryCount++;
                    }
                    if (currentNode.hasLoads()) {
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
            assembler.addElementStiffness(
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
        int e = 0;
		int w = 0;
        int order = 0;
        int MaxNumber = 0;
        int g = 0;
        int W = 0;
        int COMPNUMBER = 0;

        int i333 = 0;




        GraphNode GG = null;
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

        LinkedList<GraphNode> QQ = new LinkedList<GraphNode>();
        boolean RESTART = false;
        w = nodelinks.length;
        //The next node is tried as the start when a start level is not assigned
        outer:
        for (f = 0; f < w; f++) {
            // f picks the start node. x only counts restarts; each restart rebuilds the level
            // structure from GG after a deeper end node was found.
            int x = 0;
            inner:
            for (x = 0; x < w; x++) {


                // Clears the per-node state left by the previous attempt.
                for (GraphNode node : nodelinks) {
                    node.reset();
                }
                QQ.clear();


                GraphNode[] NeighborArray;
                if (RESTART == false) {      //Set start node to visited and level 1
                    nodelinks[f].visited = true;
                    nodelinks[f].lowLink = 1;

                    //Find neighbors of startnode

                    NeighborArray = nodelinks[f].neighbors;
                    GG = nodelinks[f];
                } else {
                    GG.visited = true;
                    GG.lowLink = 1;


                    NeighborArray = GG.neighbors;
                    RESTART = false;
                }

                for (i333 = 0; i333 < NeighborArray.length; i333++) {
                    if (NeighborArray[i333].visited == false) {
                        QQ.add(NeighborArray[i333]);        //Add it to the queue
                        NeighborArray[i333].visited = true;
                        NeighborArray[i333].lowLink = 2;
                    }
                }

                // e starts at 2 even when the start has no neighbours. After the loop below it is
                // the depth of the level structure rooted at GG.
                e = 2;

                GraphNode current;
                while (QQ.isEmpty() == false) {
                    current = QQ.poll();
                    NeighborArray = current.neighbors;
                    for (g = 0; g < NeighborArray.length; g++) {
                        if (NeighborArray[g].visited == false) {
                            QQ.add(NeighborArray[g]);        //Add it to the queue
                            NeighborArray[g].visited = true;
                            NeighborArray[g].lowLink = current.lowLink + 1;

                            if (NeighborArray[g].lowLink > e) {
                                e = NeighborArray[g].lowLink;
                            }
                        }
                    }


                }
                //Check if a node remains with no start level
                int[] LevelCounter = new int[e]; //
                // An unreached node sends the search on to the next start. If some node is
                // unreachable from every start, every f ends here and no renumbering pass runs.
                for (GraphNode node : nodelinks) {
                    if (node.lowLink != 0) {
                        LevelCounter[node.lowLink - 1] = LevelCounter[node.lowLink - 1] + 1;
                    } else {
                        System.err.println("FAIL :Start Level not assigned ");
                        continue outer;
                    }

                }
                //Maximum width of the starting level structure

                MaxNumber = Integer.MIN_VALUE;
                // MaxNumber is the width, meaning the largest level size, of GG's structure.
                for (int i3 = 0; i3 < LevelCounter.length; i3++) {
                    MaxNumber = LevelCounter[i3] > MaxNumber ? LevelCounter[i3] : MaxNumber;

                }
                GraphNode candidate = null;


                LinkedList<GraphNode> EndNodeLevel = new LinkedList<GraphNode>();
                for (GraphNode node : nodelinks) {
                    if (node.lowLink == e) {
                        EndNodeLevel.add(node);
                    }
                }
                //Sort the nodes of the last level
                Collections.sort(EndNodeLevel);


                int i3;
                int[] LevelCounterReduced = new int[e]; //
                // Builds a level structure from each node on the last level, counted into the
                // component fields.
                for (GraphNode node : EndNodeLevel) { //Check for every node on the last level

                    for (GraphNode node2 : nodelinks) {
                        node2.resetReduced();
                    }

                    for (i3 = 0; i3 < LevelCounterReduced.length; i3++) {
                        LevelCounterReduced[i3] = 0;
                    }

                    QQ.clear();

                    //Set start node to visited and level 1
                    node.visited = true;
                    node.component = 1;
                    LevelCounterReduced[node.component - 1] = 1; //Number of nodes on level 1

                    NeighborArray = node.neighbors;
                    for (int i33 = 0; i33 < NeighborArray.length; i33++) {
                        if (NeighborArray[i33].visited == false) {
                            QQ.add(NeighborArray[i33]);        //Add it to the queue
                            NeighborArray[i33].visited = true;
                            NeighborArray[i33].component = 2;
                            LevelCounterReduced[node.component] = LevelCounterReduced[node.component] + 1; //Number of nodes on level increases by 1

                        }
                    }




                    GraphNode current2;
                    while (QQ.isEmpty() == false) {
                        current2 = QQ.poll();                               //Dequeue a node

                        NeighborArray = current2.neighbors;


                        for (g = 0; g < NeighborArray.length; g++) { //Label groups of neighbors, add them to the queue
                            if (NeighborArray[g].visited == false) {             //process node
                                QQ.add(NeighborArray[g]);        //Add it to the queue
                                NeighborArray[g].visited = true;
                                // Reaching an unvisited node from level e means this end node has
                                // a structure deeper than GG's. It becomes the new start and the
                                // search restarts.
                                if (current2.component < e) {
                                    LevelCounterReduced[current2.component] = LevelCounterReduced[current2.component] + 1; //Number of nodes on level increases by 1
                                    NeighborArray[g].component = current2.component + 1;
                                } else {
                                    //Deeper than the start level structure: restart from this node
                                    System.out.println("RESTART");
                                    RESTART = true;
                                    GG = node;
                                    continue inner;
                                }
                            }
                        }


                    }
                    //Width of the level structure rooted at this node
                    W = Integer.MIN_VALUE;
                    for (i3 = 0; i3 < LevelCounterReduced.length; i3++) {
                        W = LevelCounterReduced[i3] > W ? LevelCounterReduced[i3] : W;

                    }


                    node.order = W;


                }

                // The smallest width wins, and the strict < keeps the first node in sorted order
                // on ties. The tie-break below compares candidate's width with MaxNumber.
                order = Integer.MAX_VALUE;
                for (GraphNode node : EndNodeLevel) {
                    if (node.order < order) {
                        order = node.order;
                        candidate = node;
                    }
                }





                // Other end nodes have overwritten the component fields, so the structure from
                // candidate is rebuilt.
                for (GraphNode node : nodelinks) {
                    node.resetReduced();

                }
                QQ.clear();

                //Set start node to visited and level 1

                candidate.visited = true;
                candidate.component = 1;
                NeighborArray = candidate.neighbors;
                for (int i33 = 0; i33 < NeighborArray.length; i33++) {
                    if (NeighborArray[i33].visited == false) {
                        QQ.add(NeighborArray[i33]);        //Add it to the queue
                        NeighborArray[i33].visited = true;
                        NeighborArray[i33].component = 2;

                    }
                }




                GraphNode current4;
                // COMPNUMBER ends equal to e. GG lies e - 1 steps from candidate, so the depth is
                // at least e. A deeper structure would have restarted.
                COMPNUMBER = 2;
                while (QQ.isEmpty() == false) {
                    current4 = QQ.poll();                               //Dequeue a node
                    COMPNUMBER = current4.component > COMPNUMBER ? current4.component : COMPNUMBER;

                    NeighborArray = current4.neighbors;


                    for (g = 0; g < NeighborArray.length; g++) { //Label groups of neighbors, add them to the queue
                        if (NeighborArray[g].visited == false) {             //process node
                            QQ.add(NeighborArray[g]);        //Add it to the queue
                            NeighborArray[g].visited = true;
                            NeighborArray[g].component = current4.component + 1;

                        }
                    }


                }
                //Determine the reduced number of levels
                int[] CompCount = new int[COMPNUMBER];
                int[] LABELSLEVEL = new int[COMPNUMBER];
                int[] COMPSLEVEL = new int[COMPNUMBER];



                for (GraphNode node : nodelinks) {
                    node.visited = false;
                    // Flips candidate's levels so both structures count from GG's side. Example:
                    // with COMPNUMBER 5, candidate goes from 1 to 5 and a node at 2 goes to 4.
                    node.component = COMPNUMBER - node.component + 1;
                    // A node on the same level in both structures takes that level as its count.
                    // CompCount tallies the nodes already placed on each level.
                    if (node.lowLink == node.component) {
                        node.count = node.lowLink;
                        CompCount[node.count - 1] = CompCount[node.count - 1] + 1;
                        node.visited = true;
                        if (node.component == 0) {
                            System.err.println("FAIL :End Level not assigned ");
                        }
                    }

                }
                //Find the components
                ArrayList<ArrayList<GraphNode>> EquivalenceList = new ArrayList<ArrayList<GraphNode>>();
                // Groups are the connected sets of nodes whose count is still 0; the traversal
                // never crosses a placed node.
                for (GraphNode node : nodelinks) {
                    if (node.count == 0) {
                        if (node.visited == false) { //




                            ArrayList<GraphNode> EQ = new ArrayList<GraphNode>();
                            EquivalenceList.add(EQ);
                            QQ.clear();

                            //Set start node to visited

                            EQ.add(node);
                            node.visited = true;

                            NeighborArray = node.neighbors;


                            for (int i33 = 0; i33 < NeighborArray.length; i33++) {
                                if (NeighborArray[i33].visited == false & NeighborArray[i33].count == 0) {
                                    QQ.add(NeighborArray[i33]);        //Add it to the queue
                                    NeighborArray[i33].visited = true;
                                }
                            }


                            GraphNode currentxx;
                            while (QQ.isEmpty() == false) {
                                currentxx = QQ.poll();
                                EQ.add(currentxx);
                                NeighborArray = currentxx.neighbors;
                                for (g = 0; g < NeighborArray.length; g++) {
                                    if (NeighborArray[g].visited == false & NeighborArray[g].count == 0) {
                                        QQ.add(NeighborArray[g]);        //Add it to the queue
                                        NeighborArray[g].visited = true;
                                    }
                                }




                            }

                        }
                    }
                }
                // The largest groups are placed first.
                Collections.sort(EquivalenceList, new ListSizeComparator(this));
                int i87;
                int maxWidthForward = 0;

                int maxWidthBackward;


                // Compares the widths produced if the group takes its lowLink levels or its
                // component levels, including nodes already placed. Only the levels the group
                // reaches count.
                for (ArrayList<GraphNode> lista : EquivalenceList) {
                    for (i87 = 0; i87 < COMPNUMBER; i87++) {
                        LABELSLEVEL[i87] = 0;
                        COMPSLEVEL[i87] = 0;
                    }
                    for (GraphNode ololo : lista) {
                        LABELSLEVEL[ololo.lowLink - 1] = LABELSLEVEL[ololo.lowLink - 1] + 1;
                        COMPSLEVEL[ololo.component - 1] = COMPSLEVEL[ololo.component - 1] + 1;

                    }
                    for (i87 = 0; i87 < COMPNUMBER; i87++) {
                        LABELSLEVEL[i87] = LABELSLEVEL[i87] + CompCount[i87];
                        COMPSLEVEL[i87] = COMPSLEVEL[i87] + CompCount[i87];
                    }

                    maxWidthForward = 0;
                    maxWidthBackward = 0;
                    for (i87 = 0; i87 < COMPNUMBER; i87++) {


                        if (LABELSLEVEL[i87] - CompCount[i87] > 0) { //Ignore the levels this component does not reach
                            maxWidthForward = LABELSLEVEL[i87] > maxWidthForward ? LABELSLEVEL[i87] : maxWidthForward;
                        }

                        if (COMPSLEVEL[i87] - CompCount[i87] > 0) { //Ignore the levels this component does not reach
                            maxWidthBackward = COMPSLEVEL[i87] > maxWidthBackward ? COMPSLEVEL[i87] : maxWidthBackward;
                        }

                    }
                    for (GraphNode ololo : lista) {
                        // The narrower choice wins. On equal widths, MaxNumber against candidate's
                        // width decides.
                        if (maxWidthForward < maxWidthBackward) {
                            ololo.count = ololo.lowLink;
                        } else if (maxWidthForward > maxWidthBackward) {
                            ololo.count = ololo.component;
                        } else { //Equal widths: compare the widths of the whole level structures


                            if (MaxNumber <= candidate.order) {
                                ololo.count = ololo.lowLink;



                            } else {
                                ololo.count = ololo.component;
                            }
                        }
                        // Placed nodes join CompCount so that later groups see them.
                        CompCount[ololo.count - 1] = CompCount[ololo.count - 1] + 1;

                    }




                }




                sum = nodelinks.length;
                for (g = 0; g < sum; g++) {
                    nodelinks[g].visited = false;
                }

                QQ.clear();
                LinkedList<GraphNode> Qtemp = new LinkedList<GraphNode>();

                //Reverse the levels and start from the end node when its degree is lower
                if (candidate.degree < GG.degree) {
                    for (GraphNode node : nodelinks) {
                        node.count = COMPNUMBER - node.count + 1;
                        GG = candidate;
                    }
                }
                GG.reducedNumber = 1;
                GG.visited = true;
                QQ.add(GG);
                int counter = 1;
                int level = 1;
                GraphNode HIGH;
                GraphNode CURRENT;
                // QQ holds the current level and Qtemp gathers neighbours on the next level. Every
                // node of a level is therefore numbered before any node of the next one.
                while (level <= COMPNUMBER) {
                    while (QQ.isEmpty() == false) {
                        CURRENT = QQ.poll();                               //Dequeue a node
                        CURRENT.reducedNumber = counter;
                        counter++;

                        NeighborArray = CURRENT.neighbors;
                        for (i = 0; i < NeighborArray.length; i++) {
                            if (NeighborArray[i].visited == false) {
                                if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].count == level) {
                                    QQ.add(NeighborArray[i]);        //Add it to the queue
                                    NeighborArray[i].visited = true;
                                } else if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].count == level + 1) {
                                    Qtemp.add(NeighborArray[i]);
                                    NeighborArray[i].visited = true;
                                } //else visited is true
                            }
                        }

                    }
                    ArrayList<GraphNode> EQ = new ArrayList<GraphNode>();




                    // Nodes on this level that were not reached from the previous level are
                    // sorted, and each one seeds its own traversal.
                    for (GraphNode EQN : nodelinks) {
                        if (EQN.visited == false & EQN.reducedNumber == 0 & EQN.count == level) {
                            EQ.add(EQN);
                            System.out.println("Remain added");
                        }
                    }

                    Collections.sort(EQ);




                    for (i3 = 0; i3 < EQ.size(); i3++) {
                        HIGH = EQ.get(i3);
                        if (HIGH.reducedNumber == 0 & HIGH.visited == false) {
                            HIGH.visited = true;
                            QQ.add(HIGH);
                        }
                        while (QQ.isEmpty() == false) {
                            CURRENT = QQ.poll();                               //Dequeue a node
                            CURRENT.reducedNumber = counter;
                            counter++;

                            NeighborArray = CURRENT.neighbors;
                            for (i = 0; i < NeighborArray.length; i++) {
                                if (NeighborArray[i].visited == false) {
                                    if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].count == level) {
                                        QQ.add(NeighborArray[i]);        //Add it to the queue
                                        NeighborArray[i].visited = true;
                                    } else if (NeighborArray[i].reducedNumber == 0 & NeighborArray[i].count == level + 1) {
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
                        QQ.add(Qtemp.poll());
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
            // support code fields receive component, lowLink and the final count.
            Node point = mesh.getNodeByKey(node.label);
            point.setIndex(node.reducedNumber);
            point.setIndex(node.reducedNumber != 0 ? node.reducedNumber : node.label);
            if (node.reducedNumber == 0) {
                System.err.println("FAIL **********REDUCED=0");
            }
            point.supportCodeY = node.component;
            point.supportCodeX = node.lowLink;
            point.supportCodeZ = node.count;


        }

        long endTime = System.nanoTime();


        long duration = (endTime - startTime); //divide by 1000000 to get milliseconds.
        // Integer division truncates, so 2,499,999 ns gives 2.
        duration = duration / 1000000;
        float secondsd = (float) duration;
        System.out.println("Seconds =" + secondsd);
    }
}
