package app.chunk;

import app.util.ChunkList;

class ChunkEmitter {

    void emit(ChunkList chunks) {
        // EmitState.done is read once, so changes to it during the writes below do not affect this
        // call.
        boolean done = EmitState.done;
        if (chunks.size() > 1) {
            Chunk first = (Chunk) chunks.get(0);
            Chunk second = (Chunk) chunks.get(1);
            // If the first chunk's start is shared with the second chunk, its end is written before its start.
            if (first.getStart() == second.getStart() ||
                    first.getStart() == second.getEnd()) {
                write(chunks, first.getEnd());
                // When done is false, each call writes at most one point.
                if (!done) {
                    return;
                }
            }
            write(chunks, first.getStart());
            if (!done) {
                return;
            }
        }
        // With exactly one chunk, only its end is written, never its start.
        if (chunks.size() == 1) {
            write(chunks, chunks.getFirst().getEnd());
        }
    }
}
