/*
 * Walks a CircularBuffer from a snapshot of its head and tail, wrapping indices with a mask. next
 * throws ConcurrentModificationException if the owner's tail moved or the slot is null. remove
 * delegates to owner.delete, and when that returns true it steps head back one slot and rereads
 * tail.
 */
package com.zenbevio.secure.async;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class CircularBufferIterator
  implements Iterator
{
  final CircularBuffer owner;
  private int head;
  private int tail;
  private int lastReturned;

  CircularBufferIterator(CircularBuffer buffer)
  {
    this.owner = buffer;
    this.head = buffer.head;
    this.tail = buffer.tail;
    this.lastReturned = -1;
  }

  public boolean hasNext()
  {
    return this.head != this.tail;
  }

  public Object next()
  {
    if (this.head == this.tail)
      throw new NoSuchElementException();
    Object element = this.owner.elements[this.head];
    if ((this.owner.tail != this.tail) || (element == null))
      throw new ConcurrentModificationException();
    this.lastReturned = this.head;
    // the element array length is a power of two, so masking wraps the index
    this.head = (this.head + 1 & this.owner.elements.length - 1);
    return element;
  }

  public void remove()
  {
    if (this.lastReturned < 0)
      throw new IllegalStateException();
    if (this.owner.delete(this.lastReturned))
    {
      // With length 8 and head 0, (0 - 1) & 7 gives 7, so stepping back wraps to the last slot.
      this.head = (this.head - 1 & this.owner.elements.length - 1);
      this.tail = this.owner.tail;
    }
    this.lastReturned = -1;
  }
}
