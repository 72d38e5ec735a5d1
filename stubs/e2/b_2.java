// Stand-in for the JSON library's exception (e2.b_2).
package e2;

public class b_2 extends Exception {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
