/*
 * Keeps a structure's nodes, rods and materials and notifies Observers when nodes or rods change.
 * The add methods number items from counters that only rise; the append methods do the same
 * without notifying, for bulk loading, and the insert methods take a given number and re-sort.
 * Lookups are linear scans that return the first match or null. It also holds the value range that
 * computeStep divides, and the largest rod force, which it passes to each rod. Serialization
 * writes the lists by hand and, on reading, links each rod back to its nodes and material.
 */
package com.teldevel.graph;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;

public class StructureModel extends Observable implements Serializable {

    private static final long serialVersionUID = 10003L;
    /**
     * These hold the highest numbers handed out; only addNode, appendNode, addEdge, appendEdge and
     * copyFrom change them.
     */
    private int nodeCounter = 0, edgeCounter = 0;
    /**
     * The lists are transient; writeObject and readObject store them by hand so rods can be linked
     * after nodes and materials exist.
     */
    private transient ArrayList nodes = new ArrayList<Node>();
    private transient ArrayList edges = new ArrayList<Rod>();
    private transient ArrayList materials = new ArrayList<NamedParameter>();
    /**
     * These range values are transient and read back as 0.
     */
    private transient double maxForce;
    private transient double maxValue;
    private transient double minValue;
    private transient double step;
    
    /**
     * The lists take the source's element objects, not copies, so both models share the same
     * nodes, rods and materials. The counters are only raised to the largest number found: with
     * nodeCounter 10 and source nodes numbered up to 4, it stays 10. Observers are not notified.
     */
    public void copyFrom(StructureModel src){
        nodes.clear();
        nodes.addAll(src.getNodes());
        edges.clear();
        edges.addAll(src.getEdges());
        materials.clear();
        materials.addAll(src.getMaterials());
        
        Node node;
        Iterator iter = nodes.iterator();
        while(iter.hasNext()){
            node = (Node) iter.next();
            if(nodeCounter < node.getNumber()){
                nodeCounter = node.getNumber();
            }
        }
        
        Rod edge;
        iter = edges.iterator();
        while(iter.hasNext()){
            edge = (Rod) iter.next();
            if(edgeCounter < edge.getNumber()){
                edgeCounter = edge.getNumber();
            }
        }
        
    }
    
    /**
     * Deserialization does not run this constructor, so a read model has only the materials in the
     * stream.
     */
    public StructureModel() {
        materials.add(new NamedParameter("Default", 1.0, 1.0, 1.0));
    }

    /**
     * The counter rises before use, so the first node gets number 1; after numbers 1 to 3 and
     * removing node 2, the next node gets 4.
     */
    public void addNode(Node node) {
        nodeCounter++;
        node.setNumber(nodeCounter);
        nodes.add(node);
        fireChange();
    }

    public void appendNode(Node node) { //quick append without notifying observers
        nodeCounter++;
        node.setNumber(nodeCounter);
        nodes.add(node);
    }
    
    
    /**
     * Matches within 1e-4 in both x and y, skipping the node itself. On a match the existing node
     * is returned and the argument is not added, so callers must use the returned reference; an
     * existing node at (1.00005, 2) absorbs a new one at (1, 2).
     */
    public Node findOrAddNode(Node node){
        double dx, dy;
        Node nn;
        boolean found = false;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            nn = (Node) iter.next();
            if (nn == node) {
                continue;
            }
            dx = Math.abs(nn.getX() - node.getX());
            dy = Math.abs(nn.getY() - node.getY());
            if (dx < 1.0e-4 && dy < 1.0e-4) {
                // a node already exists at this position
                found = true;
                node = nn;
                break;
            }
        }
        if(!found){
            addNode(node);
        }
        return node;
        
    }

    /**
     * Keeps the given number, leaves nodeCounter unchanged, and sorts by number through
     * Node.compareTo.
     */
    public void insertNode(Node node, int number) {
        node.setNumber(number);
        nodes.add(node);
        Collections.sort(nodes);
        fireChange();
    }

    /**
     * Node equality is by number, so this removes the first node with that number; attached rods
     * are not touched here.
     */
    public void removeNode(Node node) {
        nodes.remove(node);
        fireChange();
    }

    public void addEdge(Rod edge) {
        edgeCounter++;
        edge.setNumber(edgeCounter);
        edges.add(edge);
        fireChange();
    }
    
    public void appendEdge(Rod edge){
        edgeCounter++;
        edge.setNumber(edgeCounter);
        edges.add(edge);
    }

    /**
     * Keeps the given number, leaves edgeCounter unchanged, and sorts the list by the rods'
     * natural order.
     */
    public void insertEdge(Rod edge, int number){
        edge.setNumber(number);
        edges.add(edge);
        Collections.sort(edges);
        fireChange();
    }
    
    /**
     * The rod is detached from its end nodes before it leaves the list.
     */
    public void removeEdge(Rod edge) {
        edge.detachFromNodes();
        edges.remove(edge);
        fireChange();
    }

    /**
     * notifyObservers does nothing unless setChanged was called first.
     */
    private void fireChange() {
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the live list, so callers that modify it skip numbering and notification.
     */
    public ArrayList<Node> getNodes() {
        return nodes;
    }

    public ArrayList<Rod> getEdges() {
        return edges;
    }

    public void addMaterial(NamedParameter material) {
        materials.add(material);
    }

    public boolean removeMaterial(NamedParameter section) {
        return materials.remove(section);
    }

    public ArrayList<NamedParameter> getMaterials() {
        return materials;
    }

    public Node getNodeByNumber(int number) {
        Node n;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            n = (Node) iter.next();
            if (n.getNumber() == number) {
                return n;
            }
        }
        return null;
    }

    /**
     * Matches the node's transient index, which is 0 for nodes just read from a stream.
     */
    public Node getNodeByIndex(int index) {
        Node n;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            n = (Node) iter.next();
            if (n.getIndex() == index) {
                return n;
            }
        }
        return null;
    }
    
    /**
     * Matches the public serial field, the same key that getNodeLinks stores for neighbours.
     */
    public Node getNodeByKey(int key) {
        Node n;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            n = (Node) iter.next();
            if (n.serial == key) {
                return n;
            }
        }
        return null;
    }

    public Rod getEdgeByNumber(int number) {
        Rod e;
        Iterator iter = edges.iterator();
        while (iter.hasNext()) {
            e = (Rod) iter.next();
            if (e.getNumber() == number) {
                return e;
            }
        }
        return null;
    }

    public NamedParameter getMaterialByName(String name) {
        NamedParameter material;
        Iterator iter = materials.iterator();
        while (iter.hasNext()) {
            material = (NamedParameter) iter.next();
            if (material.getName().equals(name)) {
                return material;
            }
        }
        return null;
    }

    /**
     * The largest rod force is passed to every rod, which scales its force diagram by it.
     */
    public void setMaxForce(double maxForce) {
        this.maxForce = maxForce;
        Rod edge;
        Iterator iter = edges.iterator();
        while (iter.hasNext()) {
            edge = (Rod) iter.next();
            edge.setMaxForce(maxForce);
        }
    }

    public void setMaxValue(double max) {
        maxValue = max;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double min) {
        minValue = min;
    }

    /**
     * Splits the range into eleven equal steps: min 0 and max 22 give 2. Call setMinValue and
     * setMaxValue first; equal bounds give a step of 0.
     */
    public void computeStep() {
        step = (maxValue - minValue) / 11.0d;
    }

    public double getStep() {
        return step;
    }

    /**
     * Uses the same 1e-4 tolerance as findOrAddNode but adds nothing.
     */
    public boolean isNodeUnique(Node node) {
        boolean out = true;
        double dx, dy;
        Node nn;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            nn = (Node) iter.next();
            if (nn == node) {
                continue;
            }
            dx = Math.abs(nn.getX() - node.getX());
            dy = Math.abs(nn.getY() - node.getY());
            if (dx < 1.0e-4 && dy < 1.0e-4) {
                out = false;
                break;
            }
        }
        return out;
    }

    /**
     * Two rods clash when they join the same node objects in either direction; nodes are compared
     * by identity, not by number.
     */
    public boolean isEdgeUnique(Rod rod) {
        boolean out = true;
        Rod edge;
        Iterator iter = edges.iterator();
        while (iter.hasNext()) {
            edge = (Rod) iter.next();
            if (edge != rod) {
                if ((edge.getStartNode() == rod.getStartNode()
                        && edge.getEndNode() == rod.getEndNode())
                        || (edge.getStartNode() == rod.getEndNode()
                        && edge.getEndNode() == rod.getStartNode())) {
                    out = false;
                    break;
                }
            }
        }
        return out;
    }

    public boolean isMaterialNameUnique(String name) {
        boolean out = true;
        NamedParameter material;
        Iterator iter = materials.iterator();
        while (iter.hasNext()) {
            material = (NamedParameter) iter.next();
            if (material.getName().equals(name)) {
                out = false;
                break;
            }
        }
        return out;
    }

    /**
     * Compares each rod's section by identity, so an equal but distinct material counts as unused.
     */
    public boolean isMaterialUnused(NamedParameter material) {
        boolean unused = true;
        Iterator iter = edges.iterator();
        Rod edge;
        while (iter.hasNext()) {
            edge = (Rod) iter.next();
            if (edge.getSection() == material) {
                unused = false;
                break;
            }
        }
        return unused;
    }

    /**
     * Writes the counts in the order nodes, rods, materials, then the objects in the order nodes,
     * materials, rods; readObject must read them in exactly these orders.
     */
    private void writeObject(ObjectOutputStream aStream) throws IOException {
        aStream.defaultWriteObject();
        aStream.writeInt(nodes.size());
        aStream.writeInt(edges.size());
        aStream.writeInt(materials.size());
        Node node;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            node = (Node) iter.next();
            aStream.writeObject(node);
        }
        NamedParameter material;
        iter = materials.iterator();
        while (iter.hasNext()) {
            material = (NamedParameter) iter.next();
            aStream.writeObject(material);
        }
        Rod edge;
        iter = edges.iterator();
        while (iter.hasNext()) {
            edge = (Rod) iter.next();
            aStream.writeObject(edge);
        }
    }

    private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
        aStream.defaultReadObject();
        int nodeCount = aStream.readInt();
        int edgeCount = aStream.readInt();
        int materialCount = aStream.readInt();
        nodes = new ArrayList<Node>();
        edges = new ArrayList<Rod>();
        materials = new ArrayList<NamedParameter>();
        int i;
        for (i = 0; i < nodeCount; i++) {
            nodes.add((Node) aStream.readObject());
        }
        for (i = 0; i < materialCount; i++) {
            materials.add((NamedParameter) aStream.readObject());
        }
        // edges are read last so their nodes and sections can be resolved
        for (i = 0; i < edgeCount; i++) {
            Rod edge = (Rod) aStream.readObject();
            // getStartNumber() and getEndNumber() are looked up as node numbers, and getLabel() as
            // a material name. Any failed lookup yields null.
            edge.setNodes(getNodeByNumber(edge.getStartNumber()), getNodeByNumber(edge.getEndNumber()));
            edge.setSection(getMaterialByName(edge.getLabel()));
            edges.add(edge);
        }
    }
    
    /**
     * Pre-sizes the lists before many appendNode or appendEdge calls.
     */
    public void ensureNodeCapacity(int capacity){
        nodes.ensureCapacity(capacity);
    }
    
    public void ensureEdgeCapacity(int capacity){
        edges.ensureCapacity(capacity);
    }

}
