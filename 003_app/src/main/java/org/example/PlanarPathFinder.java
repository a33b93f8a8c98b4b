/*
 * Tests whether a graph is planar by recursion. It attaches every element under this finder's
 * mark. Then, for each element that is not fixed, it detaches the element, tests the reduced graph
 * with a recursive call and attaches it again, stopping at the first failure. Finally it detaches
 * all elements, runs the conflicts check if the result is still planar, and resets the graph.
 */
package org.example;

import org.graph.Cursor;
import org.graph.ElementList;
import org.graph.Graph;

class PlanarPathFinder {

    boolean isPlanar(Graph graph) {
        // The flag is read once, so this frame never sees a stop raised later; when set, only the
        // first element is attached.
        boolean stopped = RunFlags.stopped;
        reset(graph);
        trace(">>>isPlanar");
        ElementList elements = elementsOf(graph);
        Cursor cursor = elements.cursor();
        // attach every element before testing them one by one
        while (cursor.ok()) {
            ((Element) cursor.current()).attach(this.mark);
            cursor.next();
            if (stopped) {
                break;
            }
        }
        boolean planar = true;
        Cursor cursor1 = elements.cursor();
        // After a stop, state carries the current element's fixed flag into the last loop through
        // pending set to 1.
        boolean state = false;
        int pending;
        while (true) {
            scan: {
                if (cursor1.ok()) {
                    Element element = (Element) cursor1.current();
                    state = element.isFixed();
                    if (stopped) {
                        pending = 1;
                        break;
                    }
                    if (!state) {
                        // test the reduced graph with this element detached, then put it back
                        element.detach(this.mark);
                        trace("---findPath--");
                        planar = isPlanar(reduce(graph));
                        element.attach(this.mark);
                        if (!planar) {
                            break scan;
                        }
                    }
                    cursor1.next();
                    if (!stopped) {
                        continue;
                    }
                }
            }
            // Both a failed subtest and the end of the scan reach here, and the fresh cursor makes
            // detaching start from the first element.
            cursor1 = elements.cursor();
            pending = 0;
            break;
        }
        while (true) {
            if (pending != 0) {
                if (state) {
                    ((Element) cursor1.current()).detach(this.mark);
                    cursor1.next();
                    if (stopped) {
                        return planar;
                    }
                    if (!stopped) {
                        pending = 0;
                        continue;
                    }
                }
                if (planar) {
                    planar = !conflicts(graph, graph);
                }
                reset(graph);
                trace("<<<isPlanar " + planar);
                return planar;
            }
            // While elements remain, state is true and the next one is detached.
            state = cursor1.ok();
            pending = 1;
        }
    }
}
