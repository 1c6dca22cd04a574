/*
 * Non-null objects queued in a ring array whose length stays a power of two, so indexes wrap with
 * & (length - 1). offer writes at tail and poll reads at head. A null at head means the queue is
 * empty, which is why null elements are rejected. delete removes an element from the middle for
 * the iterator, shifting whichever side is shorter.
 */
package com.zenbevio.secure.async;

import java.util.Iterator;

/** 环形数组队列，容量为2的幂，满时加倍 */
class CircularBuffer {
   Object[] elements = new Object[16];
   int head;
   int tail;

   public void offer(Object element) {
      if (element == null)
         throw new NullPointerException();
      this.elements[this.tail] = element;
      // When tail wraps onto head, the array is full and is doubled at once, so head == tail
      // otherwise means empty.
      this.tail = (this.tail + 1 & this.elements.length - 1);
      if (this.tail == this.head)
         doubleCapacity();
   }

   public Object poll() {
      Object element = this.elements[this.head];
      if (element == null)
         return null;
      this.elements[this.head] = null;
      this.head = (this.head + 1 & this.elements.length - 1);
      return element;
   }

   public Iterator iterator() {
      return new CircularBufferIterator(this);
   }

   /** 删除index处元素；返回true表示其后元素前移（迭代器需回退） */
   boolean delete(int index) {
      int mask = this.elements.length - 1;
      // Example: length 16, head 2, tail 7, index 3 gives front 1 and back 4, so the element at 2
      // moves into 3 and head becomes 3; index 5 gives front 3 and back 2, so the element at 6
      // moves down and tail becomes 6.
      int front = index - this.head & mask;
      int back = this.tail - index & mask;
      if (front < back) {
         for (int i = index; i != this.head; i = i - 1 & mask)
            this.elements[i] = this.elements[i - 1 & mask];
         this.elements[this.head] = null;
         this.head = (this.head + 1 & mask);
         return false;
      }
      for (int i = index; i != (this.tail - 1 & mask); i = i + 1 & mask)
         this.elements[i] = this.elements[i + 1 & mask];
      this.tail = (this.tail - 1 & mask);
      this.elements[this.tail] = null;
      return true;
   }

   private void doubleCapacity() {
      int n = this.elements.length;
      // Example: n 16, head 5 gives right 11; slots 5 to 15 move to 0 to 10, slots 0 to 4 move to
      // 11 to 15, and tail becomes 16.
      int right = n - this.head;
      Object[] grown = new Object[n << 1];
      System.arraycopy(this.elements, this.head, grown, 0, right);
      System.arraycopy(this.elements, 0, grown, right, this.head);
      this.elements = grown;
      this.head = 0;
      this.tail = n;
   }
}
