/*
 * One Md4Hasher is built once and reused for every argument; with no arguments nothing is printed.
 */
import java.nio.charset.StandardCharsets;

// Example caller: prints the hexDigest of each argument's UTF-8 bytes, one line each.
class HexDigestExample {
    public static void main(String[] args) {
        Md4Hasher hasher = new Md4Hasher();
        for (String arg : args) {
            System.out.println(hasher.hexDigest(arg.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
