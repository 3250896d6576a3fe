/*
 * Holds up to capacity entries of three shorts (first, second, group) in parallel arrays, where -1
 * in all three marks a free slot and count tracks occupied slots. add fills the first free slot
 * unless the table is full or the (first, second) pair is already present. remove shifts later
 * entries left to close the gap, while removeGroup clears matching slots in place and leaves
 * holes. contains and remove scan only the first count slots, whereas add and the group queries
 * scan the full capacity.
 */
import java.util.Random;

final class SlotTable {
   final short[] firstValues;
   final short[] secondValues;
   final short[] thirdValues;
   short capacity;
   int count;

   /**
    * Builds ten empty slots.
    */
   public SlotTable(Random random) {
      this.firstValues = new short[10];
      this.secondValues = new short[10];
      this.thirdValues = new short[10];
      this.count = 0;

      for(int i = 0; i < 10; ++i) {
         this.firstValues[i] = (short)-1;
         this.secondValues[i] = (short)-1;
         this.thirdValues[i] = (short)-1;
      }

      this.capacity = 10;
   }

   /**
    * capacity is cast to short, so size must fit in a short.
    */
   public SlotTable(int size) {
      this.firstValues = new short[size];
      this.secondValues = new short[size];
      this.thirdValues = new short[size];
      this.count = 0;

      for(int i = 0; i < size; ++i) {
         this.firstValues[i] = (short)-1;
         this.secondValues[i] = (short)-1;
         this.thirdValues[i] = (short)-1;
      }

      this.capacity = (short)size;
   }

   public final int add(int first, int second, int group) {
      // Returns 0 on success and -1 when full or a duplicate; note contains takes (second, first).
      if (this.count != this.capacity && !this.contains(second, first)) {
         // the entry takes the first free slot, which may be a hole left by removeGroup
         for(int i = 0; i < this.capacity; ++i) {
            if (this.firstValues[i] == -1) {
               this.firstValues[i] = (short)first;
               this.secondValues[i] = (short)second;
               this.thirdValues[i] = (short)group;
               ++this.count;
               return 0;
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   public final boolean contains(int second, int first) {
      // Only indices below count are checked, which assumes occupied entries are packed at the
      // front.
      for(int i = 0; i < this.count; ++i) {
         if (this.firstValues[i] == first && this.secondValues[i] == second) {
            return true;
         }
      }

      return false;
   }

   public final void remove(int second, int first) {
      int index = 0;
      int found = -1;

      // The loop keeps overwriting found, so the last matching index is the one removed.
      for(int i = 0; i < this.count; ++i) {
         if (this.firstValues[i] == first && this.secondValues[i] == second) {
            found = i;
         }
      }

      if (found != -1) {
         // Example: with count 3 and found 0, entries 1 and 2 move to 0 and 1, slot 2 is reset to
         // -1 and count becomes 2.
         for(index = found; index < this.count - 1; ++index) {
            this.firstValues[index] = this.firstValues[index + 1];
            this.secondValues[index] = this.secondValues[index + 1];
            this.thirdValues[index] = this.thirdValues[index + 1];
         }

         this.thirdValues[this.count - 1] = (short)-1;
         this.secondValues[this.count - 1] = (short)-1;
         this.firstValues[this.count - 1] = (short)-1;
         --this.count;
      }
   }

   public final int[] getEntry(int index) {
      int[] entry;
      (entry = new int[3])[0] = this.firstValues[index];
      entry[1] = this.secondValues[index];
      entry[2] = this.thirdValues[index];
      return entry;
   }

   /**
    * occurrence is zero-based: with groups [5, -1, 5], findByGroup(5, 1) returns the entry at
    * index 2; if there are too few matches, it returns {0, 0, 0}.
    */
   public final int[] findByGroup(int group, int occurrence) {
      int seen = 0;
      int[] entry = new int[3];
      entry[2] = entry[1] = entry[0] = 0;

      for(int i = 0; i < this.capacity; ++i) {
         if (this.thirdValues[i] == group) {
            if (seen == occurrence) {
               entry[0] = this.firstValues[i];
               entry[1] = this.secondValues[i];
               entry[2] = this.thirdValues[i];
               return entry;
            }

            ++seen;
         }
      }

      return entry;
   }

   public final int countByGroup(int group) {
      int total = 0;

      // Scans every slot, holes included, so free slots are skipped only because their group is
      // -1.
      for(int i = 0; i < this.capacity; ++i) {
         if (this.thirdValues[i] == group) {
            ++total;
         }
      }

      return total;
   }

   // clears matching entries in place without compacting the arrays
   public final void removeGroup(int group) {
      for(int i = 0; i < this.capacity; ++i) {
         if (this.thirdValues[i] == group) {
            this.firstValues[i] = (short)-1;
            this.secondValues[i] = (short)-1;
            this.thirdValues[i] = (short)-1;
            // count drops once per cleared slot, but the arrays are not compacted.
            --this.count;
         }
      }

   }
}
