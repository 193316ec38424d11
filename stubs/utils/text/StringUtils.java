/*
 * Stand-in for the outside utility utils.text.StringUtils that DistinguishRom imports; no
 * registry serves it, so only the member that the library calls is here.
 */
package utils.text;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
