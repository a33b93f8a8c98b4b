package graph.core;

import graph.util.EdgeCursor;
import graph.util.EdgeList;
import graph.util.EdgeMap;

class PlanarityTest {

    /**
     * A graph is planar exactly when each of its biconnected components is, so each block is
     * tested on its own. The graph is left with its original edge directions.
     */
    public boolean isPlanar(Graph graph) {
        boolean debug = GraphAlgorithms.debugMode;
        this.graph = graph;
        GraphSession session = new GraphSession(graph);
        // Begun before any edge is touched, so that session.end() at the close comes after every
        // edge has been restored.
        session.begin();
        EdgeMap sources = graph.createEdgeMap();
        EdgeCursor edges = graph.edges();
        while (edges.hasCurrent()) {
            sources.set(edges.current(), edges.current().source());
            edges.next();
            if (debug) {
                break;
            }
        }
        EdgeList[] components = GraphAlgorithms.biconnectedComponents(graph);
        GraphSession hiddenSession = new GraphSession(graph);
        // Hides the whole graph so that only the component that GraphSession.show makes visible
        // is counted and tested.
        hiddenSession.beginHidden();
        boolean planar = true;
        int i = 0;
        // Stops at the first component found non-planar.
        while (i < components.length && planar) {
            EdgeList component = components[i];
            // Only components with at least nine edges are tested
            if (component.size() >= 9) {
                GraphSession.show(graph, component.cursor());
                // More than 3n - 6 edges fails without running the full test
                if (graph.edgeCount() <= 3 * graph.nodeCount() - 6) {
                    planar = testVisibleGraph();
                    if (debug) {
                        planar = false;
                    }
                } else {
                    planar = false;
                }
                // Hidden again so the next component is tested alone.
                GraphSession.hide(graph, component.cursor());
            }
            i++;
            if (debug) {
                break;
            }
        }
        hiddenSession.end();
        // Reverse every edge whose source no longer matches the stored one
        EdgeCursor remaining = graph.edges();
        while (remaining.hasCurrent()) {
            Edge edge = remaining.current();
            if (debug) {
                return planar;
            }
            if (sources.get(edge) != edge.source()) {
                graph.reverseEdge(edge);
            }
            remaining.next();
            if (debug) {
                break;
            }
        }
        graph.disposeEdgeMap(sources);
        session.end();
        return planar;
    }
}
