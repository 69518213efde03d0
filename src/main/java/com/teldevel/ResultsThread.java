/*
 * A background thread builds one plain-text report from the solved model and posts it to
 * ResultsHandler, because it must not touch views itself. It reads node displacements, loads and
 * restraints, and rod forces and sections, so it must run only after SolveThread has stored its
 * results. Numbers use Locale.US so the decimal separator is always a point, whatever the device
 * locale.
 */
package com.teldevel;

import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;

import java.util.Locale;

/**
 * Writes the solved model as text: node displacements, the reactions of supported and sprung
 * nodes, and rod forces and stresses. ResultsHandler shows it.
 */
class ResultsThread extends Thread {

    final TrussApp app;

    ResultsThread(TrussApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        StringBuilder text = new StringBuilder();
        text.append(app.getString(R.string.results_displacements)).append('\n');
        // Headers use the same column widths as the rows below them (6, 14, 14), so the columns
        // line up in a monospaced view.
        text.append(String.format(Locale.US, "%6s %14s %14s%n", "Node", "dX", "dY"));
        for (Node node : app.model.getNodes()) {
            // Index 0 is the x displacement and index 1 is y, as filled by SolveThread through
            // updateCurveValues.
            double[] displacement = node.getCurveValues();
            text.append(String.format(Locale.US, "%6d %14.6g %14.6g%n", node.getNumber(), displacement[0], displacement[1]));
        }
        text.append('\n').append(app.getString(R.string.results_reactions)).append('\n');
        text.append(String.format(Locale.US, "%6s %14s %14s%n", "Node", "Rx", "Ry"));
        for (Node node : app.model.getNodes()) {
            // Only nodes that are restrained in x or y, pinned, or sprung get a reaction row; a
            // fully free node would show only its own balance.
            if (!node.isFreeX() || !node.isFreeY() || node.isPinned() || node.hasSprings()) {
                double[] reaction = reaction(node);
                text.append(String.format(Locale.US, "%6d %14.6g %14.6g%n", node.getNumber(), reaction[0], reaction[1]));
            }
        }
        text.append('\n').append(app.getString(R.string.results_forces)).append('\n');
        text.append(String.format(Locale.US, "%6s %14s %14s%n", "Rod", "Force", "Stress"));
        for (Rod rod : app.model.getEdges()) {
            // Stress is axial force divided by the section's getMinimum value; %14.6g switches to
            // exponent form for very large or small values.
            text.append(String.format(Locale.US, "%6d %14.6g %14.6g%n", rod.getNumber(), rod.getAxialForce(),
                    rod.getAxialForce() / rod.getSection().getMinimum()));
        }
        // Message what is 0 and obj is the report string; ResultsHandler casts obj back to String.
        app.resultsHandler.obtainMessage(0, text.toString()).sendToTarget();
    }

    /**
     * What the supports and springs give the node: minus its loads and minus the pull of its rods.
     */
    private double[] reaction(Node node) {
        // Example: a load of Fy = -10 starts the y reaction at 10; one rod starting at the node
        // with force 5 and sine 1 subtracts 5, giving a reaction of 5.
        double[] reaction = {-node.getForceX(), -node.getForceY()};
        for (Rod rod : app.model.getEdges()) {
            // The sign is +1 when the rod starts at the node, -1 when it ends there and 0
            // otherwise, so unconnected rods add nothing while every rod is still visited.
            double sign = rod.getStartNode() == node ? 1 : rod.getEndNode() == node ? -1 : 0;
            reaction[0] -= sign * rod.getAxialForce() * rod.getCosine();
            reaction[1] -= sign * rod.getAxialForce() * rod.getSine();
        }
        return reaction;
    }
}
