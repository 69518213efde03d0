// Stand-in: banded Cholesky factorisation A = U^T * U, in place on the upper-band layout that
// com.teldevel.linalg.SymmetricBandMatrix documents: A(i,j) -> ab[off + kd + i - j + ldab * j].
// The first argument is passed on as given and is not interpreted.
package b.c.c;

import b.c.d.c;

public class a_2 {

    /**
     * Sets info.a to 0 on success, to j + 1 when the leading minor of order j + 1 is not positive
     * definite, and to a negative value for a bad argument.
     */
    public static void a(String uplo, int n, int kd, double[] ab, int off, int ldab, c info) {
        info.a = 0;
        if (n < 0) {
            info.a = -2;
        } else if (kd < 0) {
            info.a = -3;
        } else if (ldab < kd + 1) {
            info.a = -6;
        }
        if (info.a != 0) {
            return;
        }
        for (int j = 0; j < n; j++) {
            int first = Math.max(0, j - kd);
            // U(i,j) for i < j, then the pivot U(j,j)
            for (int i = first; i < j; i++) {
                double sum = ab[off + kd + i - j + ldab * j];
                for (int k = Math.max(first, i - kd); k < i; k++) {
                    sum -= ab[off + kd + k - i + ldab * i] * ab[off + kd + k - j + ldab * j];
                }
                ab[off + kd + i - j + ldab * j] = sum / ab[off + kd + ldab * i];
            }
            double diagonal = ab[off + kd + ldab * j];
            for (int k = first; k < j; k++) {
                double u = ab[off + kd + k - j + ldab * j];
                diagonal -= u * u;
            }
            if (diagonal <= 0 || Double.isNaN(diagonal)) {
                ab[off + kd + ldab * j] = diagonal;
                info.a = j + 1;
                return;
            }
            ab[off + kd + ldab * j] = Math.sqrt(diagonal);
        }
    }
}
