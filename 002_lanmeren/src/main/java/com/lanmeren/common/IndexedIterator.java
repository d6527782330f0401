/*
 * Wraps an iterator and counts the zero-based position of the last value returned. It keeps up to
 * backwardStep earlier values, so getValue can jump back inside that window or move forward by
 * advancing the source.
 */
package com.lanmeren.common;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexedIterator<E> implements Iterator<E>
{
    long index = -1;
    Iterator<E> source;
    E value;
    ArrayList<E> backwardBuffer;
    int backwardStep;

    public IndexedIterator(Iterator<E> source)
    {
        this(source, 0);

    }

    public IndexedIterator(Iterator<E> source, int backwardStep)
    {
        this.source = source;
        this.backwardStep = backwardStep;
        if (backwardStep > 0) {
            backwardBuffer = new ArrayList<E>();
        }
    }

    @Override
    public boolean hasNext()
    {
        return source.hasNext();
    }

    @Override
    public E next()
    {
        // Index starts at -1, so the first call buffers nothing; each later call pushes the
        // previous value and drops the oldest one past backwardStep.
        if (index++ >= 0 && backwardStep > 0) {
            backwardBuffer.add(value);
            if (backwardBuffer.size() > backwardStep) {
                backwardBuffer.remove(0);
            }
        }
        value = source.next();
        return value;
    }

    @Override
    public void remove()
    {
        source.remove();
    }

    public long getIndex()
    {
        return index;
    }

    /**
     * Get value at a index.
     */

    public E getValue(long index)
    {
        // Example with backwardStep 2 after reading a, b, c, d: index is 3 and the buffer holds b,
        // c, so getValue(1) gives backward 2 and buffer element 0, which is b; going back 3
        // throws.
        if (index < this.index) {
            int backward = (int) (this.index - index);
            if (backwardStep >= backward) {
                return backwardBuffer.get(backwardBuffer.size() - backward);
            } else {
                throw new RuntimeException("Unable move backward to index " + index + " cause current location is "
                        + this.index + " and maximun backward step is " + backwardStep);
            }
        }
        // Forward requests stop early if the source runs out, returning the last value read.
        while (hasNext()) {
            if (this.index >= index) {
                break;
            }
            next();
        }
        return value;
    }

}
