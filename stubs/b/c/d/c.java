// Stand-in: the int holder the banded Cholesky routines report through (field a, the info code).
package b.c.d;

public class c {

    public int a;

    public c(int value) {
        a = value;
    }
}
