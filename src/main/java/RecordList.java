/*
 * Keeps a list of records in six parallel Vectors, one per field, where index i of each Vector
 * belongs to record i and count holds their shared length. Each integer field is stored as a
 * decimal string and parsed back by the accessors. add appends to all six, clear empties them, and
 * removeMatching either reports or deletes a record matched on id, key and second value, always
 * keeping the Vectors aligned. formatValue renders the first value with thousands separators.
 */
import java.util.Vector;

final class RecordList {
   /**
    * Every operation touches all six Vectors, so they and count must stay equal in length.
    */
   final Vector ids = new Vector();
   final Vector labels = new Vector();
   final Vector keys = new Vector();
   final Vector firstValues = new Vector();
   final Vector secondValues = new Vector();
   final Vector thirdValues = new Vector();
   int count = 0;

   public RecordList() {
   }

   public final void add(int id, String label, String key, int first, int second, int third) {
      // Integers are appended with an empty string to store them as text; the getters restore them
      // with Integer.parseInt.
      this.ids.addElement(id + "");
      this.labels.addElement(label);
      this.keys.addElement(key);
      this.firstValues.addElement(first + "");
      this.secondValues.addElement(second + "");
      this.thirdValues.addElement(third + "");
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   // first value plus offset, with thousands separators
   public final String formatValue(int index, int offset) {
      // Example: a first value of 1234567 with offset 0 gives "1234567", length 7, so it becomes
      // "1" + "," + "234" + "," + "567" = "1,234,567"; a result of -4500 becomes "4,500" then
      // "-4,500".
      Object prefix = null;
      int value = Integer.parseInt(this.firstValues.elementAt(index) + "") + offset;
      // The sign is dropped so the length counts digits only; it is put back on return, and texts
      // shorter than four digits pass through unchanged.
      String text = Math.abs(value) + "";
      switch(text.length()) {
      case 4:
         String head = text.substring(0, 1);
         prefix = head + ",";
         text = prefix + text.substring(1, 4);
         break;
      case 5:
         head = text.substring(0, 2);
         prefix = head + ",";
         text = prefix + text.substring(2, 5);
         break;
      case 6:
         head = text.substring(0, 3);
         prefix = head + ",";
         text = prefix + text.substring(3, 6);
         break;
      case 7:
         head = text.substring(0, 1);
         prefix = head + ",";
         String middle = prefix + text.substring(1, 4);
         prefix = middle + ",";
         text = prefix + text.substring(4, 7);
         break;
      case 8:
         head = text.substring(0, 2);
         prefix = head + ",";
         middle = prefix + text.substring(2, 5);
         prefix = middle + ",";
         text = prefix + text.substring(5, 8);
         break;
      case 9:
         head = text.substring(0, 3);
         prefix = head + ",";
         middle = prefix + text.substring(3, 6);
         prefix = middle + ",";
         text = prefix + text.substring(6, 9);
      }

      return value < 0 ? "-" + text : text;
   }

   public final int valueAt(int index) {
      return Integer.parseInt(this.firstValues.elementAt(index) + "");
   }

   /**
    * Reads the second value, whereas getId reads the ids Vector.
    */
   public final int idAt(int index) {
      return Integer.parseInt(this.secondValues.elementAt(index) + "");
   }

   public final String nameAt(int index) {
      return this.labels.elementAt(index) + "";
   }

   public final String statusOf(int index) {
      return this.keys.elementAt(index) + "";
   }

   public final int kindAt(int index) {
      return Integer.parseInt(this.thirdValues.elementAt(index) + "");
   }

   public final int getId(int index) {
      // An index at or past count yields -1 rather than an exception.
      return !(index >= this.count) ? Integer.parseInt(this.ids.elementAt(index) + "") : -1;
   }

   public final void clear() {
      this.thirdValues.removeAllElements();
      this.ids.removeAllElements();
      this.firstValues.removeAllElements();
      this.secondValues.removeAllElements();
      this.labels.removeAllElements();
      this.keys.removeAllElements();
      // trimToSize shrinks each backing array to the now empty size, releasing its memory.
      this.thirdValues.trimToSize();
      this.ids.trimToSize();
      this.firstValues.trimToSize();
      this.secondValues.trimToSize();
      this.labels.trimToSize();
      this.keys.trimToSize();
      this.count = 0;
   }

   /**
    * With checkOnly it returns true at the first match whose first value is -1 and removes
    * nothing; otherwise it deletes the first match and returns false.
    */
   public final boolean removeMatching(int id, String key, int second, boolean checkOnly) {
      int found = -1;

      for(int i = 0; i < this.count; ++i) {
         // A record matches only when id, second value and key all agree; key must not be null
         // since compareTo is called on it.
         if (Integer.parseInt(this.ids.elementAt(i) + "") == id && Integer.parseInt(this.secondValues.elementAt(i) + "") == second && key.compareTo(this.keys.elementAt(i) + "") == 0) {
            if (checkOnly && Integer.parseInt(this.firstValues.elementAt(i) + "") == -1) {
               return true;
            }

            if (!checkOnly) {
               found = i;
               // Jumping i to count ends the loop, so the first match is the one removed.
               i = this.count;
            }
         }
      }

      if (!checkOnly && found != -1) {
         this.thirdValues.removeElementAt(found);
         this.ids.removeElementAt(found);
         this.firstValues.removeElementAt(found);
         this.secondValues.removeElementAt(found);
         this.labels.removeElementAt(found);
         this.keys.removeElementAt(found);
         this.thirdValues.trimToSize();
         this.ids.trimToSize();
         this.firstValues.trimToSize();
         this.secondValues.trimToSize();
         this.labels.trimToSize();
         this.keys.trimToSize();
         --this.count;
      }

      return false;
   }
}
