/*
 * Wraps a required name as a value object: two instances are equal exactly when their names are
 * equal, and the hash XORs the name's hash with 1000003, so equal names always hash alike.
 */
package app.encoding;

import com.velratro.android.security.receiver.EnumConverters;

public final class Encoding {
   public final String mName;

   public Encoding(String name) {
      // Rejecting null here lets equals and hashCode dereference mName without checks.
      if (name == null) {
         throw new NullPointerException("name is null");
      } else {
         this.mName = name;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Encoding)) {
         return false;
      } else {
         String otherName = ((Encoding)other).mName;
         return this.mName.equals(otherName);
      }
   }

   @Override
   public final int hashCode() {
      return this.mName.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return EnumConverters.appendTwoStrings(new StringBuilder("Encoding{name=\""), this.mName, "\"}");
   }
}
