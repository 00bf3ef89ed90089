/*
 * Encodes a string's bytes by splitting each group of three bytes into four 6-bit values and
 * mapping each value through a 64-entry lookup table. A final group of one or two bytes is
 * completed with the padding byte 61. A null input yields an empty string, and the bytes come from
 * the platform default charset.
 */
package com.tordevel.adtracking.sohu;

final class Base64Encoder {
  /**
   * Indexed by a 6-bit value from 0 to 63, so the order of entries alone fixes which output byte
   * each value becomes.
   */
  private static final byte[] ALPHABET = new byte[]{(byte) 65, (byte) 66,(byte) 67, (byte) 68, 
      (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, 
      (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, 
      (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, 
      (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, 
      (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, 
      (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, 
      (byte) 56, (byte) 57, (byte) 43, (byte) 47};
  
  public static String encode(String originData) {
    String encodedData = "";
    if (originData != null) {
      byte[] source = originData.getBytes();
      int len = source.length;
      // Four output bytes for every started group of three input bytes; for 5 input bytes, (5 + 2)
      // / 3 = 2 groups, and shifting left by 2 gives 8.
      int dlen = (len + 2) / 3 << 2;
      byte[] out = new byte[dlen];
      int sourceIndex = 0;

      int code;
      // Each pass consumes three bytes while more than two remain; masking with 0xff stops
      // negative bytes from sign-extending into a bad table index.
      for(code = 0; len > 2; len -= 3) {
        out[code++] = ALPHABET[((source[sourceIndex] & 0xff) >> 2)];
        out[code++] = ALPHABET[((source[sourceIndex] & 3) << 4) + ((source[(sourceIndex + 1)] & 0xff) >> 4)];
        out[code++] = ALPHABET[((source[(sourceIndex + 1)] & 15) << 2) + ((source[(sourceIndex + 2)] & 0xff) >> 6)];
        out[code++] = ALPHABET[(source[(sourceIndex + 2)] & 63)];
        sourceIndex += 3;
      }

      // One leftover byte gives two table bytes and two padding bytes; two leftover bytes give
      // three table bytes and one padding byte, so code always ends at dlen.
      if (len != 0) {
        out[code++] = ALPHABET[((source[sourceIndex] & 0xff) >> 2)];
        if (len > 1) {
          out[code++] = ALPHABET[((source[sourceIndex] & 3) << 4) + ((source[(sourceIndex + 1)] & 0xff) >> 4)];
          out[code++] = ALPHABET[((source[(sourceIndex + 1)] & 15) << 2)];
          out[code++] = 61;
        } else {
          out[code++] = ALPHABET[((source[sourceIndex] & 3) << 4)];
          out[code++] = 61;
          out[code++] = 61;
        }
      }

      encodedData = new String(out);
    }

    return encodedData;
  }
}
