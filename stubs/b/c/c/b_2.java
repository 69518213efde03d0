// Stand-in: solves A * X = B with the banded Cholesky factor U from a_2 (A = U^T * U), in place on
// B (column major, leading dimension ldb). The first argument is passed on as given and is not
// interpreted.
package b.c.c;

import b.c.d.c;

public class b_2 {

    public static void a(String uplo, int n, int kd, int nrhs, double[] ab, int abOff, int ldab,
            double[] b, int bOff, int ldb, c info) {
        info.a = 0;
        if (n < 0) {
            info.a = -2;
        } else if (kd < 0) {
            info.a = -3;
        } else if (nrhs < 0) {
            info.a = -4;
        } else if (ldab < kd + 1) {
            info.a = -7;
        } else if (ldb < Math.max(1, n)) {
            info.a = -10;
        }
        if (info.a != 0) {
            return;
        }
        for (int col = 0; col < nrhs; col++) {
            int base = bOff + ldb * col;
            // forward: U^T * y = b
            for (int j = 0; j < n; j++) {
                double sum = b[base + j];
                for (int k = Math.max(0, j - kd); k < j; k++) {
                    sum -= ab[abOff + kd + k - j + ldab * j] * b[base + k];
                }
                b[base + j] = sum / ab[abOff + kd + ldab * j];
            }
            // backward: U * x = y
            for (int i = n - 1; i >= 0; i--) {
                double sum = b[base + i];
                for (int j = i + 1; j <= Math.min(n - 1, i + kd); j++) {
                    sum -= ab[abOff + kd + i - j + ldab * j] * b[base + j];
                }
                b[base + i] = sum / ab[abOff + kd + ldab * i];
            }
        }
    }
}
