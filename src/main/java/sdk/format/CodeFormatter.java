/*
 * Rewrites a compressed digit string into its long form by keeping the first character, spreading
 * six digits around a run of zeros and adding an optional eighth character. The class is abstract,
 * extends the ZXing UPC/EAN reader base and exposes two static ten-entry digit tables.
 */
package sdk.format;

public abstract class CodeFormatter extends com.google.zxing.oned.UPCEANReader {
   public static final int[] PATTERNS = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
   public static final int[][] PATTERN_SETS = new int[][]{new int[]{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, new int[]{7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};

   // Expands the six compressed digits of a code into the full-length form; the last of them selects where the zeros go.
   public static String expandCode(String input) {
      char[] digits = new char[6];
      // An input shorter than seven characters makes getChars throw
      // StringIndexOutOfBoundsException.
      input.getChars(1, 7, digits, 0);
      StringBuilder builder = new StringBuilder(12);
      builder.append(input.charAt(0));
      char last = digits[5];
      switch(last) {
      case '0':
      case '1':
      case '2':
         builder.append(digits, 0, 2);
         builder.append(last);
         builder.append("0000");
         builder.append(digits, 2, 3);
         break;
      case '3':
         builder.append(digits, 0, 3);
         builder.append("00000");
         builder.append(digits, 3, 2);
         break;
      case '4':
         builder.append(digits, 0, 4);
         builder.append("00000");
         builder.append(digits[4]);
         break;
      default:
         builder.append(digits, 0, 5);
         builder.append("0000");
         builder.append(last);
      }

      // Example: "01234565" gives digits 123456, and last '6' takes the default branch to build
      // "01234500006"; appending '5' gives "012345000065".
      if (input.length() >= 8) {
         builder.append(input.charAt(7));
      }

      return builder.toString();
   }
}
