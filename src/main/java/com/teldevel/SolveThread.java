/*
 * A background thread that solves the truss in a fixed sequence: rod end forces, reducer setup and
 * assembly, constraints and loads, a definiteness check, then solution and storage of the results.
 * The result code is lowered step by step, so the code sent shows how far the run got. The model
 * and solver are read from TrussApp, and the rods and nodes are written before the main thread
 * hears of it.
 */
package com.teldevel;

import com.teldevel.graph.BandwidthReducer;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;
import com.teldevel.linalg.DenseMatrix;

/**
 * Runs BandwidthReducer's steps in the order its class comment gives, then puts the results back
 * on the rods and the model. SolveHandler gets SOLVED, UNSTABLE or OUT_OF_MEMORY.
 */
class SolveThread extends Thread {

    /**
     * These codes travel as Message.what to SolveHandler, which compares them against these same
     * constants.
     */
    static final int SOLVED = 0, UNSTABLE = 1, OUT_OF_MEMORY = 2;

    final TrussApp app;

    SolveThread(TrussApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        BandwidthReducer reducer = app.solver;
        StructureModel model = app.model;
        // Starting at OUT_OF_MEMORY means that a failed assemble leaves this code unchanged.
        int result = OUT_OF_MEMORY;
        // assemble reads the temperature end forces of every rod that has a temperature load
        for (Rod rod : model.getEdges()) {
            rod.computeEndForces();
        }
        // reset comes first so no state from an earlier solve mixes with this one; the steps that
        // follow each depend on the one before.
        reducer.reset();
        reducer.reorderNodes();
        reducer.numberDofs();
        reducer.computeBandwidth();
        if (reducer.assemble()) {
            reducer.applyConstraints();
            reducer.applyLoads();
            // Once assembly has succeeded, the only failure left is a matrix that is not definite,
            // so the code drops to UNSTABLE until the check passes.
            result = UNSTABLE;
            if (reducer.checkDefinite()) {
                reducer.solve();
                reducer.scaleDisplacements();
                storeResults(reducer.getDisplacement(), model);
                result = SOLVED;
            }
        }
        app.solveHandler.sendEmptyMessage(result);
    }

    /**
     * Rod forces and the stress legend range; the largest force scales the force diagrams.
     */
    private void storeResults(DenseMatrix displacement, StructureModel model) {
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double; with
        // no rods, min stays above max and maxForce stays 0.
        double maxForce = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Rod rod : model.getEdges()) {
            rod.applyDisplacements(displacement);
            rod.computeAxialForce();
            rod.computeMoment();
            // The absolute value is used so tension and compression of equal size scale the
            // diagrams alike.
            maxForce = Math.max(maxForce, Math.abs(rod.getAxialForce()));
            min = Math.min(min, rod.getMoment());
            max = Math.max(max, rod.getMoment());
        }
        model.setMaxForce(maxForce);
        model.setMinValue(min);
        model.setMaxValue(max);
        // computeStep runs after the min and max are set, since it comes from the range just
        // stored.
        model.computeStep();
        for (Node node : model.getNodes()) {
            node.updateCurveValues(displacement);
        }
    }
}
