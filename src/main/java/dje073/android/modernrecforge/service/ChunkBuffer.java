/*
 * Keeps the captured chunks in arrival order behind the instance's own lock. Every method is
 * synchronized, so a push from the session thread and a pop or size call from another thread never
 * interleave inside the list. pop returns chunks in the order push added them.
 */
package dje073.android.modernrecforge.service;

import java.util.LinkedList;

/**
 * Thread-safe FIFO of the captured chunks. The session thread pushes each read, the encoder pump
 * pops the oldest, and FinalizeTask watches the size while the backlog drains. The chunks stay in
 * memory.
 */
class ChunkBuffer {
    private final LinkedList<WaveformData> chunks = new LinkedList<>();
    private final String folder; //folder of the target file
    private int chunkSize = 0; //size in bytes of one full read

    ChunkBuffer(String folder) {
        this.folder = folder;
    }

    synchronized void setChunkSize(int bytes) {
        chunkSize = bytes;
    }

    /**
     * Appends at the tail. The head is always the oldest chunk, and pop takes it from there.
     */
    synchronized void push(WaveformData chunk) {
        chunks.addLast(chunk);
    }

    /**
     * Removes and returns the oldest chunk. An empty buffer throws NoSuchElementException, which
     * the pump catches and treats as nothing to write on that pass.
     */
    synchronized WaveformData pop() {
        return chunks.removeFirst();
    }

    synchronized int size() {
        return chunks.size();
    }
}
